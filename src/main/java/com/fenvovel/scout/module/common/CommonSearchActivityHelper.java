/*
 * Drives a common search by writing its parameters into the hosting activity's intent extras,
 * keyed by the Keys names, and posting an async action named by CommonSearchActions. onPreExecute
 * then picks the progress dialog for that action from the same extras. After results change,
 * broadCastSearchResultsChange sends the intent's result container to other activities of this
 * app. The broadcast is tagged with the sender's class, so a receiver owned by that same class
 * skips it.
 */
package com.fenvovel.scout.module.common;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.data.store.TnDomainLogDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Common logic for requesting a common search from an activity: stores the search
 * parameters in the activity's intent and posts the async actions.
 */

public class CommonSearchActivityHelper
{
    /**
     * Each constant's name() is the action string passed to postAsync and cancelAsync, and
     * onPreExecute parses it back.
     */
    public enum CommonSearchActions
    {
        commonRequestCategory, commonRequestSponsorAds, commonRequestOrganicAds, commonRequestAddressValidation
    }
    
    /**
     * Constant names serve as intent extra keys, so renaming a constant changes the stored key.
     */
    public enum Keys
    {
        commonSearchOffset, commonSearchProgressDialog, commonRewrittenQuery, broadcastSender, searchAnchorLocation, commonSearchResultList,
        searchRankBy, searchRoutePoints, contact
    }


    /**
     * Category ids, as strings, whose searches leave the rank-by extra unset instead of getting
     * DISTANCE; they are matched against CategoryNode.getId() with equals.
     */
    public static final List<String> CATEGORIES_TO_SORT_BY_BEST_MATCH = new ArrayList<>();
    static
    {
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "248" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "221" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "446" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "595" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "641" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "4090" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "181" );
        
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "165" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "163" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "900163" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "231" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "240" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "253" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "261" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "229" );

        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "232" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "236" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "241" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "243" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "269" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "263" );
        
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "254" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "256" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "257" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "264" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "267" );
        CATEGORIES_TO_SORT_BY_BEST_MATCH.add( "588" );
    }

    private BaseFragmentActivity activity;

    public CommonSearchActivityHelper(BaseFragmentActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The shorter overloads pass null for the rewritten query, anchor location and route points.
     */
    public void requestSearch(CategoryNode searchCategory, int offset, boolean showProgress)
    {
        requestSearch(searchCategory, null, offset, showProgress, null);
    }

    public void requestSearch(CategoryNode searchCategory, String rewrittenQuery, int offset, boolean showProgress)
    {
        requestSearch(searchCategory, rewrittenQuery, offset, showProgress, null);
    }
    
    public void requestSearch(CategoryNode searchCategory, String rewrittenQuery, int offset, boolean showProgress, ArrayList<LatLon> routePoints)
    {
        requestSearch(searchCategory, rewrittenQuery, null, offset, showProgress, routePoints);
    }
    
    /**
     * Stores each parameter in the activity's intent, then re-posts the category action. A null
     * rewrittenQuery or location leaves any earlier value of that extra in place, while
     * routePoints is always written, even as null.
     */
    public void requestSearch(CategoryNode searchCategory, String rewrittenQuery, Entity location, int offset, boolean showProgress, ArrayList<LatLon> routePoints)
    {
        Intent intent = this.activity.getIntent();
        
        // rank by distance unless a rank is already set or the category sorts by best match
        if ( TextUtils.isEmpty( intent.getStringExtra( CommonSearchActivityHelper.Keys.searchRankBy.name() ) ) )
        {
            // A null category never counts as best-match, so it gets DISTANCE. Because the check
            // above reads the intent, a rank stored by an earlier call stays in force for later
            // categories.
            boolean isBestMatchCategory = ( ( searchCategory != null ) && CommonSearchActivityHelper.CATEGORIES_TO_SORT_BY_BEST_MATCH.contains( searchCategory.getId() ) );
            if ( ! isBestMatchCategory )
            {
                intent.putExtra( CommonSearchActivityHelper.Keys.searchRankBy.name(), "DISTANCE" );
            }
        }
        
        intent.putExtra(CommonSearchActivityHelper.Keys.commonSearchOffset.name(), offset);
        // Offset 0 starts a fresh search: reported events are cleared and the stored result
        // container is reset. Other offsets leave both untouched.
        if (offset == 0) {
            CommonSearchResultContainer container = intent.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
            if (container != null) {
                TnDomainLogDao.getInstance().clearEventReported();
                container.reset();
            }
        }

        if (rewrittenQuery != null)
        {
            intent.putExtra(CommonSearchActivityHelper.Keys.commonRewrittenQuery.name(), rewrittenQuery);
        }
        intent.putExtra(BaseFragmentActivity.CommonKeys.searchCategory.name(), searchCategory);
        intent.putExtra( CommonSearchActivityHelper.Keys.commonSearchProgressDialog.name(), showProgress );
        intent.putExtra( CommonSearchActivityHelper.Keys.searchRoutePoints.name(), routePoints );
        if (location != null) {
            intent.putExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name(), location);
        }

        this.activity.cancelAsync(CommonSearchActions.commonRequestCategory.name());
        this.activity.postAsync(CommonSearchActions.commonRequestCategory.name());
    }
    
    //validate address
    public void requestValidateAddress(Contact contact)
    {
        // The contact goes into the intent under the contact key before the validation action is
        // posted; unlike searches, nothing is cancelled first.
        this.activity.getIntent().putExtra( CommonSearchActivityHelper.Keys.contact.name(), contact );
        this.activity.postAsync( CommonSearchActions.commonRequestAddressValidation.name() );
    }
    
    //update UI for loading
    public boolean onPreExecute( String action )
    {
        // Shows the dialog matching the posted action and always returns true; valueOf throws
        // IllegalArgumentException for a name outside CommonSearchActions.
        Intent intent = this.activity.getIntent();
        switch ( CommonSearchActions.valueOf( action ) )
        {
            case commonRequestAddressValidation:
                this.activity.showProgressDialog( action, this.activity.getString( 2131821924 ), true );
                break;
            case commonRequestCategory:
                // The dialog flag defaults to true when no search stored it. With no category no
                // dialog appears, and an empty or null label picks the message without a label.
                boolean showProgress = intent.getBooleanExtra(CommonSearchActivityHelper.Keys.commonSearchProgressDialog.name(), true);
                CategoryNode category = intent.getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
                if ( showProgress && ( category != null ) )
                {
                    if ( ( category.getLabel() != null ) && !category.getLabel().isEmpty() )
                    {
                        this.activity.showProgressDialog(action, this.activity.getString(2131821620, category.getLabel()),
                                true);
                    }
                    else
                    {
                        this.activity.showProgressDialog(action, this.activity.getString(2131821619), true);
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }
    //update UI for loading end

    public void broadCastSearchResultsChange()
    {
        // Copies the result container from the activity's intent into a broadcast limited to this
        // app's package; the cast selects the Parcelable overload of putExtra.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.fenvovel.commonsearch.ads");
        broadcastIntent.setPackage(this.activity.getPackageName());
        broadcastIntent.putExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name(), (Parcelable) this.activity.getIntent()
                .getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name()));
        // The sender's class name lets handlers owned by the same activity class ignore this
        // broadcast.
        broadcastIntent.putExtra(CommonSearchActivityHelper.Keys.broadcastSender.name(), this.activity.getClass().getName());
        // The shared static container is cleared before sending; receiving handlers store the new
        // one when the broadcast arrives.
        CommonSearchBroadcastHandler.clearCurrentCommonSearchResultContainer();
        this.activity.sendBroadcast(broadcastIntent);
    }

}
