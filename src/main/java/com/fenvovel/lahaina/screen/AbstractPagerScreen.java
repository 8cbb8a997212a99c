/*
 * An abstract pager screen. Its presenter passes a static PageViewInfo to PagerView when it
 * initialises, and it handles item clicks, back and close. Subclasses fill pageViewInfo in their
 * constructors. Because the field is static, the screen constructed last decides what any pager
 * view shows. The Module returns the screen's lazily created presenter, so every injection gets
 * the same instance.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.PageItem;
import com.fenvovel.lahaina.model.PageViewInfo;
import com.fenvovel.lahaina.view.PagerView;

import dagger.Provides;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(2131493019)
@WithModule(AbstractPagerScreen.Module.class)
public abstract class  AbstractPagerScreen extends Screen {
	/**
	 * Shared by all instances and subclasses: each subclass constructor overwrites it.
	 */
	protected static PageViewInfo pageViewInfo;
	final static public int PAGE_ITEM_STATE_ONE = 0;
	final static public int PAGE_ITEM_STATE_TWO = 1;
	final static public int PAGE_ITEM_STATE_THREE = 2;
	final static public int NO_STATE = -1;
	
	static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
	Presenter presenter = null;

	/**
	 * Subclasses may assign presenter first, as AddWayPointScreen does, and then their own
	 * Presenter is returned here.
	 */
	public Presenter getPresenter(){
		if(presenter ==null)
			presenter = new Presenter();
		return presenter;
	}

	public class Presenter extends LahainaPresenter<PagerView> {
		@Override
		public void onInit(Bundle savedInstanceState) {
			PagerView pv = getView();
			pv.setPageViewInfo(pageViewInfo);
		}

		public void onItemClicked(PageItem item) {
			logger.debug(getClass().getName() +
					" OnItemClicked");
		}
		
		public void onBack() {
			// pop runs only when setTransitionFlag returns true; otherwise the back request is
			// dropped.
			if(setTransitionFlag()){
				getPageManager().pop();
			}
		}
		
		public void onClose() {
			if(setTransitionFlag()){
				getPageManager().clearTop("Dashboard");
			}
		}

	}
	
	

	/**
	 * A non-static inner class, so each Module instance is tied to one screen and providePresenter
	 * returns that screen's presenter.
	 */
	@dagger.Module(addsTo = LahainaModule.class, injects = PagerView.class, library = true)
	public class Module {
		@Provides
		Presenter providePresenter() {
			return getPresenter();
		}
	}

}
