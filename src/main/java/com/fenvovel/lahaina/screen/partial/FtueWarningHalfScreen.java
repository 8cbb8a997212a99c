/*
 * Describes a half-size warning screen laid out from ftuewarning_half_view, whose Dagger module
 * hands FtueWarningHalfView a newly built Presenter. When the screen transition finishes, the
 * presenter sets the cursor pattern and hides the map, and gotoFullScreen asks DataMashupManager
 * to switch to its full mode.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;

import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.view.partial.FtueWarningHalfView;

import dagger.Provides;

@Layout(R.layout.ftuewarning_half_view)
@WithModule(FtueWarningHalfScreen.Module.class)
public class FtueWarningHalfScreen extends Screen {

    @dagger.Module(
            addsTo = LahainaModule.class,
            injects = FtueWarningHalfView.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter getPresenter() {
            return new Presenter();
        }
    }

    public class Presenter extends LahainaPresenter<FtueWarningHalfView> {
        @Override
        protected void onInit(Bundle savedInstanceState) {

        }

        @Override
        public void onTransitionCompleted() {
            // The base transition handling runs first; only then are the cursor pattern CP_C and
            // the hidden map applied, with this presenter passed as the caller.
            super.onTransitionCompleted();
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            mapview.setMapVisibility(this, false);
        }

        public void gotoFullScreen() {
            // Skips the full-screen request when getContext() returns null.
            if (getContext() != null) {
                DataMashupManager.getDataMashupManager().invokeFull();
            }
        }
    }
}
