/*
 * Restarts navigation from this screen's stored route. It removes the pages above NavPanel and
 * pops one more page, then pushes a new NavPanel built from the model's first route, entity and
 * request id. The push happens only when both the routes and the request id exist.
 */
package com.fenvovel.lahaina.screen;

import android.view.View;

import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.map.vo.Route;

class NavPanelClickListener implements View.OnClickListener{

    final DataMashupScreen.Presenter presenter;

    NavPanelClickListener (DataMashupScreen.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v)
    {
        PageManager.getPageManager().clearTop("NavPanel");
        PageManager.getPageManager().pop();

        if((presenter.screen.model.getmRoutes() != null) && (presenter.screen.model.getRequestId() != null))
        {
            // Unlike doNavigation, this NavPanel is built without the model's facets.
            NavPanelModel navPanelModel = new NavPanelModel((Route) presenter.screen.model.getmRoutes().get(0), presenter.screen.model.getEntity(), presenter.screen.model.getRequestId(), 0);
            PageManager.getPageManager().push("NavPanel", navPanelModel);
        }
    }
}
