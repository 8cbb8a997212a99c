/*
 * Home/work address setup page. On init the presenter loads the saved home and work entities from
 * the SPI service, shows each as a formatted address or a placeholder string, and shows a delete
 * button only for a saved address. Deleting clears the local field, removes the saved address, and
 * restores the placeholder. Setting an address pushes a Search page carrying a SETUPHOME or
 * SETUPWORK intent. onBack and onClose act only when setTransitionFlag returns true.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.view.SettingsSetupHomeWorkView;
import com.fenvovel.scout.util.AddressUtil;

import dagger.Provides;

@Layout(2131493034)
@WithModule(SettingsSetupHomeWorkScreen.Module.class)
public class SettingsSetupHomeWorkScreen extends Screen {

    @dagger.Module(addsTo = LahainaModule.class, injects = SettingsSetupHomeWorkView.class)
    public class Module {
        @Provides
        Presenter providePresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<SettingsSetupHomeWorkView> {
        /**
         * Start as empty entities and are replaced in onInit; null means no saved address.
         */
        Entity home = new Entity();
        Entity work = new Entity();

        @Override
        protected void onInit(Bundle params) {
            // Returns before resetTransitionFlag and before any address lookup when no view is
            // attached.
            if(!hasView()) {
                return;
            }
            resetTransitionFlag();

            home = getSPIService().getHomeAddress();
            work = getSPIService().getWorkAddress();

            // A null home shows the placeholder string and hides the delete button; work follows
            // the same rule below.
            if(home != null) {
                getView().setUpHomeText(AddressUtil.formulateAddress(home.getAddress()));
                getView().changeVisibilityDeleteHomeButton(true);
            } else {
                getView().setUpHomeText(TnApplication.application.getString(2131821775));
                getView().changeVisibilityDeleteHomeButton(false);
            }

            if (work != null) {
                getView().setUpWorkText(AddressUtil.formulateAddress(work.getAddress()));
                getView().changeVisibilityDeleteWorkButton(true);
            } else {
                getView().setUpWorkText(TnApplication.application.getString(2131821775));
                getView().changeVisibilityDeleteWorkButton(false);
            }
        }

        public void onBack() {
            if (setTransitionFlag()) {
                getPageManager().pop();
            }
        }

        public void onClose() {
            if (setTransitionFlag()) {
                if(getPageManager().hasPage("NavPanel")) {
                    getPageManager().clearTop("NavPanel");
                } else {
                    getPageManager().clearTop("Dashboard");
                }
            }
        }

        public void deleteWorkAddress() {
            // The field is cleared before removal so it matches the stored state, then the view
            // gets the same placeholder onInit shows for a missing address.
            work = null;
            getSPIService().removeWork();

            getView().setUpWorkText(TnApplication.application.getString(2131821775));
            getView().changeVisibilityDeleteWorkButton(false);
        }

        public void deleteHomeAddress() {
            home = null;
            getSPIService().removeHome();

            getView().setUpHomeText(TnApplication.application.getString(2131821775));
            getView().changeVisibilityDeleteHomeButton(false);
        }

        public void setUpHome() {
            // The pushed SearchModel's intent tells the search page which address to set; unlike
            // onBack, this push does not check setTransitionFlag.
            getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPHOME));
        }

        public void setUpWork() {
            getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPWORK));
        }
    }
}
