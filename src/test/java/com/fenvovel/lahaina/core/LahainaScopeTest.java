package com.fenvovel.lahaina.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.fenvovel.data.SchedulerProvider;
import com.fenvovel.lahaina.core.mortar.MortarContextFactory;
import com.fenvovel.lahaina.core.mortar.WithModule;

import javax.inject.Inject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dagger.ObjectGraph;
import mortar.MortarScope;
import mortar.ViewPresenter;
import mortar.bundler.BundleServiceRunner;
import mortar.dagger1support.ObjectGraphService;

/** H9: the HU's Mortar root scope holds the LahainaModule graph; a page's scope injects from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LahainaScopeTest {

    /** A page view as the HU views are: injected from its context's graph, by reflection. */
    static class Injected extends View {
        @Inject SchedulerProvider schedulerProvider;

        Injected(Context context) {
            super(context);
            ObjectGraphService.inject(context, this);
        }
    }

    /** A page module as the screens declare theirs. */
    @dagger.Module(injects = Injected.class, addsTo = LahainaModule.class, library = true)
    public static class PageModule {
    }

    /** A page object with its module. */
    @WithModule(PageModule.class)
    static class Page {
    }

    /** A presenter as the HU pages' presenters are. */
    static class PagePresenter extends ViewPresenter<View> {
        boolean loaded;

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            loaded = true;
        }
    }

    private Context rootContext() {
        MortarScope root = MortarScope.buildRootScope()
                .withService(ObjectGraphService.SERVICE_NAME, ObjectGraph.create(new LahainaModule()))
                .build("Root");
        return root.createContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageScopeInjectsFromRootModuleAndIsTornDown() {
        Context root = rootContext();
        Context first = MortarContextFactory.setUpContext(new Page(), root);
        Injected a = new Injected(first);
        assertNotNull(a.schedulerProvider.io());

        // the next page of the same class replaces the first one's scope
        Context second = MortarContextFactory.setUpContext(new Page(), root);
        assertTrue(MortarScope.getScope(first).isDestroyed());
        Injected b = new Injected(second);
        assertSame(a.schedulerProvider, b.schedulerProvider);

        MortarScope pageScope = MortarScope.getScope(second);
        MortarContextFactory.tearDownContext(second);
        assertTrue(pageScope.isDestroyed());
        assertFalse(MortarScope.getScope(root).isDestroyed());
    }

    @Test
    public void presenterLoadsInThePageScopeOfTheHuActivityScope() {
        Context root = rootContext();
        // the scope HUActivity builds for its views
        MortarScope huActivity = MortarScope.getScope(root).buildChild()
                .withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())
                .build("HUActivity");
        Context page = MortarContextFactory.setUpContext(new Page(), huActivity.createContext(root));

        PagePresenter presenter = new PagePresenter();
        View view = new View(page);
        presenter.takeView(view);
        assertTrue(presenter.loaded);
        presenter.dropView(view);
    }
}
