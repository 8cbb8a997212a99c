/*
 * Turns the mixed results of a place search into list rows of three kinds: sponsored ads,
 * gas-category entities and other entities. Results are copied from the owner's
 * searchResultContainer intent extra when the adapter is built and again on every
 * notifyDataSetChanged. An empty result list still yields one row, which is either a no-result
 * message or an empty placeholder, depending on setShowNoResult. Entity rows show a display name,
 * an address, a distance and either a rating or a category or price, plus any organic ad label
 * with menu and deal icons.
 */
package com.fenvovel.scout.module.place.list;

import android.content.res.Resources;
import android.location.Location;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.ad.vo.RichAdvertisement;
import com.fenvovel.ad.vo.SearchAdvertisement;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.CommonSearchParam;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.place.PlaceHelper;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.CategoryUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;

class PlaceListAdapter extends BaseAdapter implements ListAdapter {

    /**
     * The activity that supplies the intent extras, the inflater context, the strings and the
     * application used for distance formatting.
     */
    private PlaceListActivity owner;
    
    /**
     * A local copy of the container's mixed results, cleared and refilled in notifyDataSetChanged.
     */
    private ArrayList<CommonSearchResult> searchResults = 
        new ArrayList<CommonSearchResult>();
    
    /**
     * Decides whether the single row shown for an empty result list is the no-result message or a
     * blank view.
     */
    private boolean showNoResult;
    
    public PlaceListAdapter(PlaceListActivity context) {
        owner = context;
        
        CommonSearchResultContainer searchResultContainer = 
            owner.getIntent().getParcelableExtra(
                BaseFragmentActivity.CommonKeys.searchResultContainer.name());
        
        if (searchResultContainer != null) {
            searchResults.addAll(searchResultContainer.getMixedSearchResults());
        }
    }
    
    public void setShowNoResult(boolean showNoResult) {
        this.showNoResult = showNoResult;
    }
    
    public int getCount() {
        // Returns 1 for an empty list so there is always a row; getItem returns null for that row,
        // and getView treats null as the no-result case.
        return searchResults.size() != 0 ? searchResults.size() : 1;
    }

    public Object getItem(int position) {
        Object item = searchResults.size() != 0 ?  searchResults.get(position) : null;
        return item;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public int getViewTypeCount()
    {
        // Matches the three values returned by getItemViewType (0, 1 and 2), so a recycled view is
        // offered only to a row of the same kind.
        return 3;
    }
    
    /**
     * Sponsored ads give 2 and gas entities give 1; all other rows, including the empty
     * placeholder, give BaseAdapter's default of 0.
     */
    public int getItemViewType(int position)
    {
        CommonSearchResult mixedSearchResult = (CommonSearchResult) getItem(position);
        if(mixedSearchResult != null && mixedSearchResult.isSponsorAdsType()) {
            return 2;
        }
        if(mixedSearchResult != null && PlaceHelper.isGasCategory(mixedSearchResult.getEntity())) {
            return 1;
        }
        return super.getItemViewType(position);
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        View newView = view;
        final CommonSearchResult mixedSearchResult = (CommonSearchResult) getItem(position);
        
        if(mixedSearchResult != null) {
            if (mixedSearchResult.isSponsorAdsType()) {
                // A recycled view is kept only if it holds the ads layout's root view.
                if (newView == null || newView.findViewById(R.id.placeList0AdsItem) == null) {
                    newView = LayoutInflater.from(owner).inflate(2131493157, null);
                }
                SearchAdvertisement ad = (SearchAdvertisement) mixedSearchResult.getData();
                updateAdsItemUI(newView, ad, position);
            } else if(mixedSearchResult.isEntityResultWithOrganicAdsType()) {
                // Both entity layouts are checked by the same root id; getItemViewType keeps gas
                // and non-gas rows in separate recycling pools, so the layout choice below matters
                // only when a view is newly inflated.
                if(newView == null || newView.findViewById(R.id.placeList0NormalItem) == null) {
                    if(PlaceHelper.isGasCategory(mixedSearchResult.getEntity())) {
                        newView = LayoutInflater.from(owner).inflate(2131493162, null);
                    }
                    else {
                        newView = LayoutInflater.from(owner).inflate(2131493161, null);
                    }
                }
                EntityResultWithOrganicAds entityResult = (EntityResultWithOrganicAds) mixedSearchResult.getData();
                updateNormalItemUI(newView, entityResult);
            }
        } else {
            // The no-result row is inflated again each time instead of recycled; its second line
            // names the searched category when the searchCategory extra is present.
            if (showNoResult) {
                newView =
                    LayoutInflater.from(owner)
                        .inflate(2131492925, null);
                ImageView searchImage =
                    (ImageView) newView.findViewById(R.id.searchImageView);
                searchImage.setVisibility(View.VISIBLE);
                CategoryNode searchCategory = 
                    owner.getIntent().getParcelableExtra(
                        BaseFragmentActivity.CommonKeys.searchCategory.name());
                if (searchCategory != null) {
                    String categoryLabel = searchCategory.getLabel();
                    TextView noResultText = 
                        (TextView) newView
                            .findViewById(R.id.commonNoResultSecondLine);
                    noResultText.setText(owner.getString(
                        2131821343, categoryLabel));
                }
                
            } else {
                // An empty layout fills the single required row with nothing visible while
                // showNoResult is false.
                newView = new LinearLayout(owner);
            }
        }
        
        return newView;
    }
    
    @Override
    public void notifyDataSetChanged() {
        // Re-reads the container from the intent before notifying, so any results added to it
        // since the last refresh are shown. The container is used without a null check here, so it
        // must be present.
        CommonSearchResultContainer searchResultContainer =
            (CommonSearchResultContainer) owner.getIntent().getParcelableExtra(
                BaseFragmentActivity.CommonKeys.searchResultContainer.name());
        
        searchResults.clear();
        searchResults.addAll(searchResultContainer.getMixedSearchResults());
        
        super.notifyDataSetChanged();
    }
    
    /**
     * maps a list position to the index of the sponsored ad within its page
     */
    private int getAdsIndexPos(int position) {
        // A page holds pageSize results plus the sponsored ads. The index is the page number times
        // the ads per page, plus the offset within the page. Example: pageSize 10 and 2 ads per
        // page give pages of 12; position 13 is page 1, offset 1, so the index is 1*2+1 = 3.
        int pageCustomizedSize = CommonSearchParam.getInstance().getPageSize()
            + CommonSearchParam.getInstance().getNumberOfSponsorAdsPerPage();
        int pageIndex = position / pageCustomizedSize;
        int posInPage = position % pageCustomizedSize;
        int adsIndex = pageIndex
            * CommonSearchParam.getInstance().getNumberOfSponsorAdsPerPage()
            + posInPage;
        return adsIndex;
    }
    
    private void updateAdsItemUI(View newView, SearchAdvertisement ad, int position) {
    	
        TextView adsIndexPosText =
            (TextView) newView.findViewById(R.id.placeList0AdsItemNumberIndicator);
        TextView adsBrandNameText =
            (TextView)newView.findViewById(R.id.placeList0AdsItemBrandName);
        TextView adsDescText =
            (TextView) newView.findViewById(R.id.placeList0AdsItemDesc);
        TextView adsAddrText =
            (TextView) newView.findViewById(R.id.placeList0AdsItemAddress);
        TextView adsDistText =
            (TextView) newView.findViewById(R.id.placeList0AdsItemDistance);
        
        ImageView menu = (ImageView)newView.findViewById(R.id.placeList0AdsItemMenu);
        ImageView deals = (ImageView)newView.findViewById(R.id.placeList0AdsItemDeals);
        
        // set indexed pos for ads
        adsIndexPosText.setText(String.valueOf((char) ('A' + this.getAdsIndexPos(position))));
        
        String busName = ad.getBusinessName();
        if (busName != null && ad.getBusinessName().length() > 0) {
            // show brandName for ADS
        	adsBrandNameText.setText(ad.getBusinessName());
        	adsBrandNameText.setVisibility(View.VISIBLE);
        } else {
            // hide it, no need update its content
            adsBrandNameText.setVisibility(View.GONE);
        }
        // for generic info
        adsAddrText.setText(AddressUtil.formulateAddress(ad.getAddress()));
        String summary = ad.getSummary();
        if(TextUtils.isEmpty(summary)) {
        	summary = "Sponsored Listing";
        }
        adsDescText.setText(summary);
        
        // always refresh the distance
        Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
        // A positive distance from the ad is used as is; otherwise it is computed from the ad's
        // geocode and the last known location.
        int distance = ad.getDistanceInMetres();
        if(distance <= 0) {
            distance = DistanceUtil.getDistance(ad.getGeocode(), currentLocation);
        }
        adsDistText.setText(StringConverter.getInstance().convertDistance(
            owner.getApplication(), distance, UserProfileDao.getInstance().getUnitsType()));
        
        //show facets info
        boolean hasMenu = false;
        boolean hasDeal = false;
        // Any DEALS facet turns on the deals icon and any MENU facet turns on the menu icon; both
        // are hidden when no facet of that type is present.
        for(Facet facet : ad.getFacets()){
        	if("DEALS".equals(facet.getType())){
        		hasDeal = true;
        	} else if ("MENU".equals(facet.getType())){
        		hasMenu = true;
        	}
        }
        menu.setVisibility(hasMenu ? View.VISIBLE : View.GONE);
        deals.setVisibility(hasDeal ? View.VISIBLE : View.GONE);
    }
    
    private void updateNormalItemUI(View newView, EntityResultWithOrganicAds entityResult) {
        SearchResult searchResult = entityResult.getSearchResult();
        RichAdvertisement richAd = entityResult.getRichAdvertisement();
        TextView brandNameText =
          (TextView)newView.findViewById(R.id.placeList0NormalItemBrandName);
        TextView addrText = (TextView) newView.findViewById(R.id.placeList0NormalItemAddress);
        TextView catText =
            (TextView) newView.findViewById(R.id.placeList0NormalItemCategory);
        TextView distText =
            (TextView) newView.findViewById(R.id.placeList0NormalItemDistance);
        TextView numberText =
            (TextView) newView.findViewById(R.id.placeList0NormalItemNumberIndicator);
        LinearLayout rateReviewLayout =
            (LinearLayout)newView.findViewById(R.id.search_rating_review);
        TextView reviwCountText =
            (TextView)newView.findViewById(R.id.yelp_reviews);
        ImageView ratingStarImage =
            (ImageView)newView.findViewById(R.id.yelp_stars);
        
        Entity entity = searchResult.getEntity();
        String priceString = PlaceHelper.getPriceFromSearchResult(searchResult);
        
        String displayName = displayNameForEntity(entity);
        if(displayName != null && displayName.length() > 0) {
            brandNameText.setVisibility(View.VISIBLE);
            brandNameText.setText(displayName);
        }
        else 
            brandNameText.setVisibility(View.GONE);
        
        boolean isGas = PlaceHelper.isGasCategory(entity);
        String entityDesc = AddressUtil.formulateAddress(entity.getAddress());
        // show rating review if have
        ReviewRatingItem reviewRatingFacet = FacetsUtil.getReviewRatingFacets(searchResult); 
        // With a rating facet, the category line gives way to stars and a review count, and gas
        // rows show only the street address. Without one, gas rows move the full address onto two
        // lines at its first comma: "1 Main St, Springfield" becomes "1 Main St" and "
        // Springfield".
        if(reviewRatingFacet != null) {
            addrText.setText(isGas ? AddressUtil.extractStreetAddress(entity) : entityDesc);
            catText.setVisibility(View.GONE);
            rateReviewLayout.setVisibility(View.VISIBLE);
            Resources resource = owner.getResources();
            String reviewDesc = resource.getString(2131821584, reviewRatingFacet.getTotalReviews());
            reviwCountText.setText(reviewDesc);
            // LahainaUtils.getImageForRating turns the average star count into the drawable id
            // shown beside the review count.
            int ratingStartIconId = LahainaUtils.getImageForRating(reviewRatingFacet.getAverageStars());
            ratingStarImage.setImageResource(ratingStartIconId);
        }
        else {
            addrText.setText(isGas ? entityDesc.replaceFirst(",", "\n") : entityDesc);
            catText.setVisibility(View.VISIBLE);
            rateReviewLayout.setVisibility(View.GONE);
        }
        
        // always refresh the distance
        Location currentLocation = TnLocationManager.getInstance().getLastKnownLocation();
        // The same fallback as for ads applies: a non-positive distance from the result is
        // replaced by one computed from the entity's rooftop geocode.
        int distance = searchResult.getDistance();
        if(distance <= 0) {
            distance = DistanceUtil.getDistance(
                entity.getRooftopGeocode(), currentLocation);
        }
        distText.setText(StringConverter.getInstance().convertDistance(
            owner.getApplication(), distance, UserProfileDao.getInstance().getUnitsType()));
        
        // Gas rows put the price in the number slot, with its last character drawn as a half-size
        // superscript; "3.459" shows its final "9" raised and smaller. Without a price the slot
        // shows five spaces.
        if(PlaceHelper.isGasCategory(entity)) {
            if(priceString != null && priceString.length() > 0) {
                SpannableString beautifiedPrice = new SpannableString(priceString);
                beautifiedPrice.setSpan(new SuperscriptSpan(), priceString.length() - 1, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                beautifiedPrice.setSpan(new RelativeSizeSpan(0.5f), priceString.length() - 1, priceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                numberText.setText(beautifiedPrice);
            }
            else {
                numberText.setText("     ");
            }
        }
        else {
            // Other rows are numbered from the original index that PlaceListModel assigns, plus
            // one, so index 0 shows "1". Sponsored ads are given no such index.
            numberText.setText("" + (entityResult.getOriginalIndex() + 1));
            if(priceString != null && priceString.length() > 0) {
                // A price takes the category line; without a price, the preferred category's label
                // is shown if it is non-empty.
                catText.setText(priceString);
            }
            else {
                // no pricing information , show category instead
                if(!entity.getCategories().isEmpty()) {
                    CategoryNode preferredNode = CategoryUtil.preferredCategory(entity.getCategories());
                    if(preferredNode != null && !TextUtils.isEmpty(preferredNode.getLabel())) {
                        catText.setText(preferredNode.getLabel());
                    }
                }
            }
        }
        
        updateOrganicAdsDisplay(newView, richAd);
    }
    
    /**
     * The rich ad's label decides everything here. A non-empty label shows the description and the
     * padding, with the menu and deal icons following the ad's facets. With no ad or an empty
     * label, all four views are hidden.
     */
    private void updateOrganicAdsDisplay(View view, RichAdvertisement richAd) {
        // show organic ads if have
        ImageView menu = (ImageView)view.findViewById(R.id.placeList0NormalItemMenu);
        ImageView deals = (ImageView)view.findViewById(R.id.placeList0NormalItemDeals);
        View padding = view.findViewById(R.id.placeList0NormalPaddingView);
        TextView desc = (TextView) view.findViewById(R.id.placeList0NormalItemDesc);
        String description = (richAd == null) ? "" : richAd.getLabel();
        if(description != null && description.length() > 0) {
            desc.setText(description);
            desc.setVisibility(View.VISIBLE);
            boolean hasMenu = hasMenu(richAd);
            boolean hasDeal = hasDeals(richAd);
            menu.setVisibility(hasMenu ? View.VISIBLE : View.GONE);
            deals.setVisibility(hasDeal ? View.VISIBLE : View.GONE);
            padding.setVisibility(View.VISIBLE);
        }
        else {
            desc.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
            deals.setVisibility(View.GONE);
            padding.setVisibility(View.GONE);
        }
    }
    
    /**
     * Prefers, in order: the name of the first FAVORITE item saved for the entity, the entity
     * name, the street, the city, then a default string resource. It returns null only when the
     * entity is null.
     */
    private String displayNameForEntity(Entity entity) {
        String displayString = null;
        
        if (entity != null) {
            ArrayList<Item> favItems = UserItemDao.getInstance().getItems(
                entity, SystemMarker.FAVORITE);
            
            Item favItem = null;
            if(favItems != null && !favItems.isEmpty()) {
                favItem = favItems.get(0);
            }
            
            if(favItem != null && !TextUtils.isEmpty(favItem.getName())) {
                displayString = favItem.getName();
            }
            
            if(TextUtils.isEmpty(displayString)) {
                String street;
                displayString = entity.getName();
                
                // name is empty, fall back to street, city or a default label
                if (displayString == null || displayString.length() <= 0) {
                    street = AddressUtil.extractStreetAddress(entity);
                    String cityInfo = AddressUtil.extractCityAddress(entity);
                    if (street.length() > 0) {
                        displayString = street;
                    } else if (cityInfo.length() > 0) {
                        displayString = cityInfo;
                    } else {
                        displayString = owner.getString(2131820614);
                    }
                }
            }
        }

        return displayString;
    }
    
    private boolean hasMenu(RichAdvertisement ad){
    	return hasFacetType(ad, "MENU");
    }
    
    private boolean hasDeals(RichAdvertisement ad){
    	return hasFacetType(ad, "DEALS");
    }
    
    /**
     * Returns true when any facet's type equals the given type, and false for a null ad or a null
     * or empty facet list.
     */
    private boolean hasFacetType(RichAdvertisement ad,String type){
    	if(ad == null) return false;
    	if(ad.getFacets()!= null && ad.getFacets().size()>0){
    		for(Facet facet: ad.getFacets()){
    			if(type.equals(facet.getType())) return true;
    		}
    	}
    	return false;
    }
}
