package com.fenvovel.scout.module.common;

import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.dsr.DsrActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.movingmap.MovingMapActivity;
import com.fenvovel.scout.module.onebox.OneboxActivity;
import com.fenvovel.scout.module.place.board.PlaceBoardActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Enum presents the originator which started the current search.
 *
 */
public enum CommonSearchOriginator {
    // search from onebox 
    Onebox,
    // search from dashboard category list 
    DashboardCategorySearch,
    // contacts result
    Contacts,
    // local suggestion
    LocalSuggestion,
    // search history
    SearchHistory,
    // nearby category search
    NearbyCategorySearch,
    // from category list page
    CategorySearch,
    // "Did you mean" suggestion
    DidYouMean,
    // search from dsr
    DSR,
    // cloud-given suggestion
    CloudSuggestion,
    // search from address board page
    AddressBoard,
    // search is from profile page category search
    Profile,
    // start fenvovel scout from other Apps
    AppLinks,
    /**
     * Unlike the other constants, this one and AppLinks are matched against contextClass by their
     * enum names, not by an activity class name.
     */
    DWF,
    // cannot infer in which page this search happens
    Unknown;

    /**
     * Originators that start inside the onebox page; a onebox search already tagged with one of
     * these keeps that tag instead of becoming Onebox.
     */
    private static List<CommonSearchOriginator> oneboxOriginators
        = new ArrayList<CommonSearchOriginator>();

    static {
        oneboxOriginators.add(DidYouMean);
        oneboxOriginators.add(SearchHistory);
        oneboxOriginators.add(CloudSuggestion);
        oneboxOriginators.add(Contacts);
    }

    /**
     * Maps the calling page's class name to an originator and, for most pages, records it and ctx
     * in the search session. An unrecognised contextClass returns Unknown and leaves the session
     * unchanged.
     */
    public static CommonSearchOriginator searchOriginatorFromClass(
        ServiceContext ctx, String contextClass, int pageIndex)
        throws JSONException {
        // searching from onebox
        // if the originator is one of the above, just keep it;
        // otherwise reset to the "Onebox" originator.
        if (OneboxActivity.class.getName().equals(contextClass)) {
            String orig = SearchSessionDao.getInstance()
                .getSearchOriginator();
            // valueOf throws IllegalArgumentException if the stored string is not a constant name.
            // A null or empty value maps to Unknown, which is not in the list, so it resets to
            // Onebox.
            CommonSearchOriginator newOrig = CommonSearchOriginator
                .valueOf((orig == null || orig.length() == 0) ? Unknown.name()
                                                              : orig);
            if (!oneboxOriginators.contains(newOrig)) {
                newOrig = Onebox;
                // The session is written only on reset; a kept originator keeps the service
                // context stored with it.
                SearchSessionDao.getInstance()
                    .setSearchOriginator(newOrig.name());
                SearchSessionDao.getInstance()
                    .setSearchServiceContext(ctx);
            }
            return newOrig;
        }
        // search from dashboard category page
        else if (DashboardActivity.class.getName().equals(contextClass)) {
            CommonSearchOriginator newOrig = DashboardCategorySearch;
            SearchSessionDao.getInstance()
                .setSearchOriginator(newOrig.name());
            SearchSessionDao.getInstance()
                .setSearchServiceContext(ctx);
            return newOrig;
        }
        // trying to search from DSR
        else if (DsrActivity.class.getName()
            .equals(contextClass)) {
            CommonSearchOriginator newOrig = DSR;
            SearchSessionDao.getInstance()
                .setSearchOriginator(newOrig.name());
            SearchSessionDao.getInstance()
                .setSearchServiceContext(ctx);
            return newOrig;
        }
        // trying to search from nearby category page
        else if (PlaceBoardActivity.class.getName()
            .equals(contextClass)) {
            CommonSearchOriginator newOrig = NearbyCategorySearch;
            SearchSessionDao.getInstance()
                .setSearchOriginator(newOrig.name());
            SearchSessionDao.getInstance()
                .setSearchServiceContext(ctx);
            return newOrig;
        } else if (PlaceListActivity.class.getName()
                       .equals(contextClass)
                   || MapActivity.class.getName()
                           .equals(contextClass)
                   || AddressCaptureActivity.class.getName()
                           .equals(contextClass)
                   || MovingMapActivity.class.getName()
                           .equals(contextClass)) {
            // keep the current originator and go on.
            String orig = SearchSessionDao.getInstance()
                .getSearchOriginator();
            if (orig == null || orig.length() == 0) {
                orig = Unknown.name();
            }
            // store the service context for the first page when none is set yet.
            if (pageIndex == 0
                && SearchSessionDao.getInstance()
                .getSearchServiceContext() == null) {
                SearchSessionDao.getInstance()
                    .setSearchServiceContext(ctx);
            }
            // Throws IllegalArgumentException if the stored string is not a constant name.
            return valueOf(orig);
        } else if (AppLinks.name()
                       .equals(contextClass)) {
            // Only the context is stored here; the session's originator name stays whatever it was
            // before.
            SearchSessionDao.getInstance()
                .setSearchServiceContext(ctx);
            return AppLinks;
        } else if (DWF.name()
                       .equals(contextClass)) {
            SearchSessionDao.getInstance()
                .setSearchServiceContext(ctx);
            return DWF;
        } else {
            return Unknown;
        }
    }
}
