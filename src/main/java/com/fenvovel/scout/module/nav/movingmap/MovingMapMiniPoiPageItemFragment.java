/*
 * Draws one page of the moving map's mini POI pager from a map annotation and a day/night color. A
 * GLMapMoreAnnotation gets a "more" page. Any other annotation gets a card with its name, gas
 * price, address or review rating, and distance. newInstance sets the annotation and color,
 * onSaveInstanceState saves them, and onCreateView reads them back when the annotation field is
 * empty. Tapping the drive button records the POI in DashboardDao, differently depending on the
 * activity's isArrived extra, then posts startDetour to MovingMapActivity.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.GLMapSurfaceView.MapColor;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.store.UserProfileDao.UnitsType;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragment;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.place.PlaceHelper;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;

/**
 * MovingMapMiniPoiPageItemFragment provides the user interface for one page of
 * the mini POI pager shown on the moving map
 * 
 **/
public class MovingMapMiniPoiPageItemFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * onCreateView treats anything that is not a GLMapMoreAnnotation as a GLMapEntityAnnotation
	 * and casts it; any other type throws ClassCastException there.
	 */
	private GLMapAnnotation annotation;
	private GLMapSurfaceView.MapColor mapColor;

	public static MovingMapMiniPoiPageItemFragment newInstance(GLMapAnnotation annotation,
			GLMapSurfaceView.MapColor mapColor) {
		MovingMapMiniPoiPageItemFragment fragment = new MovingMapMiniPoiPageItemFragment();
		fragment.annotation = annotation;
		fragment.mapColor = mapColor;
		// A retained fragment keeps these fields when its activity is recreated, so the
		// saved-state path is needed only when the fragment itself is rebuilt.
		fragment.setRetainInstance(true);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(Keys.annotation.name(), annotation);
		// A null color is saved as a null string; the restore turns a null or empty value into
		// day.
		outState.putString(Keys.mapColor.name(), (mapColor==null?null:mapColor.name()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores only when the field is empty, so retained values take precedence. The color is
		// read back only together with the annotation.
		if(annotation==null && savedInstanceState!=null && savedInstanceState.containsKey(Keys.annotation.name())){
			annotation = savedInstanceState.getParcelable(Keys.annotation.name());
			String value = savedInstanceState.getString(Keys.mapColor.name());
			// Example: a saved null gives "day", and valueOf returns MapColor.day.
			mapColor = MapColor.valueOf(value==null||value.isEmpty()?MapColor.day.name():value);
		}
		if (annotation instanceof MovingMapMiniPoiPagerAdapter.GLMapMoreAnnotation) {
			View view = inflater.inflate(R.layout.movingmap_0_minipoi_0_more,
					null);
			if (mapColor != null) {
				view.findViewById(R.id.movingMap0MiniPoi0MoreSeparatorView)
						.setSelected(mapColor != MapColor.day);
				view.findViewById(R.id.movingMap0MiniPoi0MoreContainerView)
						.setBackgroundResource(
								mapColor == MapColor.day ? R.drawable.nav_item_basic_background
										: R.drawable.nav_item_basic_night_background);
				((TextView) view.findViewById(R.id.movingMap0MiniPoi0MoreTextView))
						.setTextColor(mapColor == MapColor.day ? getResources()
								.getColor(R.color.search_cell_text_color)
								: getResources().getColor(
										R.color.search_cell_text_color_night));
			}
			return view;
		} else {
			// This local shadows the field and holds the same object after the cast.
			GLMapEntityAnnotation annotation = (GLMapEntityAnnotation) this.annotation;
			View view = inflater.inflate(R.layout.movingmap_0_minipoi_0_item,
					null);
			CommonSearchResult searchResult = annotation.getSearchResult();
			View itemContainerView = view
					.findViewById(R.id.movingMap0MiniPoi0ItemContainerView);
			View itemSeparatorTopView = view
					.findViewById(R.id.movingMap0MiniPoi0ItemSeparatorTopView);
			View itemSeparatorLeftView = view
					.findViewById(R.id.movingMap0MiniPoi0ItemSeparatorLeftView);
			View itemSeparatorRightView = view
					.findViewById(R.id.movingMap0MiniPoi0ItemSeparatorRightView);

			TextView priceView = (TextView) view.findViewById(R.id.movingMap0Minipoi0ItemPrice);
			String price = null;
			// Only organic-ads results carry a price; other results leave it null, and the price
			// view is hidden.
			if(searchResult.isEntityResultWithOrganicAdsType()){
				price = PlaceHelper.getPriceFromSearchResult(((EntityResultWithOrganicAds)searchResult.getData()).getSearchResult());
			}
			// The price shows only when it is non-empty and the entity is in a gas category.
			if(price!=null && price.length()>0 && PlaceHelper.isGasCategory(searchResult.getEntity())){
				priceView.setVisibility(View.VISIBLE);
				SpannableString spannableString = new SpannableString( price);
				// Raises the last character at half size. Example: "3.459" shows the trailing 9 as
				// a small superscript.
				spannableString.setSpan(new SuperscriptSpan(), price.length()-1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new RelativeSizeSpan(0.5f), price.length()-1, price.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceView.setText(spannableString);
			}else{
				priceView.setVisibility(View.GONE);
			}
			
			TextView labelView = (TextView) view
					.findViewById(R.id.movingMap0MiniPoi0ItemLabelView);
			// Uses the entity name when it is non-null and non-empty; otherwise the street address
			// becomes the title.
			labelView.setText((searchResult.getEntity().getName() != null && !searchResult
					.getEntity().getName().isEmpty()) ? searchResult
					.getEntity().getName() : AddressUtil
					.extractStreetAddress(searchResult.getEntity()));
			TextView addressView = (TextView) view
					.findViewById(R.id.movingMap0MiniPoi0ItemAddressView);
			addressView.setText(AddressUtil.formulateAddress(searchResult
					.getEntity().getAddress()));
			LinearLayout providerInfo = (LinearLayout) view.findViewById(R.id.movingMap0MiniPoi0provider0info);
			// obtain the yelp reviews facet info
			ReviewRatingItem yelpInfo = searchResult.isEntityResultWithOrganicAdsType() ? FacetsUtil
					.getReviewRatingFacets(((EntityResultWithOrganicAds) searchResult
							.getData()).getSearchResult()) : null;
			ImageView yelpRatingStarIcon = (ImageView) view
					.findViewById(R.id.yelp_stars);
			TextView yelpReviewsView = (TextView) view
					.findViewById(R.id.yelp_reviews);
			// show yelp info only when yelp provider info is provided
			if (yelpInfo != null) {
				// With a rating, the provider row replaces the address line. Without one, both
				// keep their layout visibility.
				addressView.setVisibility(View.GONE);
				providerInfo.setVisibility(View.VISIBLE);
				yelpRatingStarIcon.setImageResource(LahainaUtils
						.getImageForRating(yelpInfo.getAverageStars()));
				yelpReviewsView.setText(getResources().getString(
						R.string.yelp_reviews, yelpInfo.getTotalReviews()));
				// A null mapColor is not day, so this picks the night color, unlike the block
				// below, which skips styling when the color is null.
				yelpReviewsView
						.setTextColor(mapColor == MapColor.day ? getResources()
								.getColor(R.color.search_header_text_color) : getResources()
								.getColor(R.color.search_cell_milesaway_text_color_night));
			}

			// Day/night styling applies only once a color is known; a null color leaves the layout
			// defaults.
			if (mapColor != null) {
				itemSeparatorTopView.setSelected(mapColor != MapColor.day);
				itemSeparatorLeftView.setSelected(mapColor != MapColor.day);
				itemSeparatorRightView.setSelected(mapColor != MapColor.day);
				itemContainerView
						.setBackgroundResource(mapColor == MapColor.day ? R.drawable.nav_item_basic_background
								: R.drawable.nav_item_basic_night_background);
				labelView.setTextColor(mapColor == MapColor.day ? getResources().getColor(
						R.color.search_cell_text_color) : getResources().getColor(
						R.color.search_cell_text_color_night));
				addressView.setTextColor(mapColor == MapColor.day ? getResources().getColor(
						R.color.search_cell_text_color) : getResources().getColor(
						R.color.search_cell_text_color_night));
			}

			TextView driveView = (TextView) view
					.findViewById(R.id.movingMap0MiniPoi0ItemDriveViewText);
			// Distance from the entity's navigation location to the last known device location.
			int distance = DistanceUtil.getDistance(EntityUtil.getNavLocationForEntity(
					searchResult.getEntity()).getLatLon(), TnLocationManager.getInstance()
					.getLastKnownLocation());
			// A distance of 0 or less leaves the drive text unset; otherwise it is shown in the
			// user's chosen units.
			if (distance > 0) {
				UnitsType units = UserProfileDao.getInstance().getUnitsType();
				driveView.setText(StringConverter.getInstance()
						.convertDistance(getActivity().getApplication(), distance, units));
			}

			// Only the drive button gets this fragment as its click listener.
			view.findViewById(R.id.movingMap0MiniPoi0ItemDriveView).setOnClickListener(this);

			return view;
		}
	}

	@Override
	protected void onClickDelegate(View view) {
		// "More" pages and null views are ignored.
		if (view != null && annotation instanceof GLMapEntityAnnotation) {
			GLMapEntityAnnotation annotation = (GLMapEntityAnnotation) this.annotation;
			if (view.getId() == R.id.movingMap0MiniPoi0ItemDriveView) {
				MovingMapActivity activity = (MovingMapActivity) getActivity();
				
				// After arrival, the POI becomes the new trip destination and the last trip time
				// is set to now. During a trip, navigation is logged as paused and the POI is
				// stored as a detour destination. Both paths then log the click and post
				// startDetour.
				if(activity.getIntent().getBooleanExtra(MovingMapActivity.Keys.isArrived.name(), false)){
					DashboardDao.getInstance().setLastTripDestBeforeDetour(annotation.getSearchResult().getEntity());
					DashboardDao.getInstance().setLastUpdated(0);
					DashboardDao.getInstance().setLastTripTime(System.currentTimeMillis());
				}else{
					((MovingMapActivity) getActivity()).logNavigationPause();
					DashboardDao.getInstance().setLastTripDetourDest(annotation.getSearchResult().getEntity());
				}
				
				KontagentLogger.INSTANCE.addCustomEvent("Navigation", "POI_Detour_Click");
				activity.postAsync(MovingMapActivity.Actions.startDetour.name());
			}
		}
	}

	/**
	 * The fragment has no model of its own: no pre-execute handling, no post-execute work and a
	 * null model.
	 */
	@Override
	public boolean onPreExecute(String action) {
		return false;
	}

	@Override
	public void onPostExecuteSuccessful(String action) {
	}

	@Override
	protected BaseModel createModel() {
		return null;
	}

	/**
	 * The constant names are the bundle keys, so renaming a constant changes the key used in saved
	 * state.
	 */
	static enum Keys {

		annotation, 
		
		mapColor,
	}

}
