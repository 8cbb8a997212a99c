/*
 * Renders one page of the map's mini place-card pager for a single map annotation. newInstance
 * stores the annotation and display state on a retained instance. onCreateView then either
 * inflates a plain "more" page or builds the full card from the search result the annotation
 * carries, filled as a sponsored ad or an organic result, and starts a background thread for car
 * and walk ETAs when a parked-car location is stored. While the fragment is resumed it listens for
 * connectivity changes to enable or disable the drive and call buttons, and onClickDelegate routes
 * taps to route planning, favorites, calling, sharing, a popup menu, issue reporting or the review
 * page.
 */
package com.fenvovel.scout.module.map;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.ad.vo.RichAdvertisement;
import com.fenvovel.ad.vo.SearchAdvertisement;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.data.store.FirstLastMileDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.BaseFragment;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.place.PlaceHelper;
import com.fenvovel.scout.module.share.ShareMainListActivity;
import com.fenvovel.scout.module.spi.SPIScoutRouteManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.FacetsUtil;
import com.fenvovel.scout.util.StringConverter;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;
import com.fenvovel.scout.widget.swipelist.SlidingUpPanelLayout;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapMiniPoiPageItemFragment extends BaseFragment implements View.OnClickListener, TnConnectivityListener {
	/**
	 * Bundle key names for saved state; only the annotation is written and read back.
	 */
	enum Keys {
		annotation
	}

	/**
	 * Source of all card data: a GLMapMoreAnnotation selects the "more" layout, a
	 * GLMapEntityAnnotation carries the CommonSearchResult, and any other kind yields no search
	 * result, so onClickDelegate ignores clicks.
	 */
	private GLMapAnnotation annotation;
	/**
	 * Set in onCreateView; updateMiniBarVisibility, showGasPrices and updateIconViewStatus return
	 * early while it is null, because they can be called before the view exists.
	 */
	private View rootView;

	// ads data
	private CommonSearchResult searchResult;
	private CategoryNode searchCat;

	private String searchRequestId;

	// position for logging
	private int position;
	/**
	 * Panel state at creation: COLLAPSED shows the mini title bar, any other value shows the full
	 * buttons, and null leaves the layout as inflated.
	 */
	private SlidingUpPanelLayout.SlideState slideState;

	/**
	 * Fields are assigned directly instead of through an arguments bundle; setRetainInstance(true)
	 * keeps this same object, and so these fields, across configuration changes, while
	 * onSaveInstanceState also saves the annotation for a rebuilt fragment.
	 */
	public static MapMiniPoiPageItemFragment newInstance(GLMapAnnotation anno, int position, SlidingUpPanelLayout.SlideState slideState, CategoryNode searchCat,
			String searchRequestId) {
		MapMiniPoiPageItemFragment f = new MapMiniPoiPageItemFragment();
		f.annotation = anno;
		f.position = position;
		f.slideState = slideState;
		f.searchCat = searchCat;
		f.searchRequestId = searchRequestId;
		f.setRetainInstance(true);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; it stays null unless the annotation is a
		// GLMapEntityAnnotation.
		searchResult = getSearchResult();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the annotation only when the field is empty, since a retained instance still
		// holds it.
		if (annotation == null && savedInstanceState != null && savedInstanceState.containsKey(Keys.annotation.name())) {
			annotation = savedInstanceState.getParcelable(Keys.annotation.name());
		}
		// The "more" page gets its own layout with no listeners, ETA lookup or data binding.
		if (annotation != null && annotation instanceof MapMiniPoiPagerAdapter.GLMapMoreAnnotation) {
			rootView = inflater.inflate(R.layout.mapmini_poi_page_more, null);
		} else {
			rootView = inflater.inflate(R.layout.mapmini_poi_page, null);
			// Both calls look up views in rootView, so they must follow the inflate above.
			registerEventListener();
			setupPlaceCardMiniBar();
			// Read again because the annotation may have just been restored from the bundle, after
			// onCreate ran with a null field.
			searchResult = getSearchResult();

			// The ETA row is shown only when a parked-car location is stored; the three route
			// lookups run on a TnThread, and the results are posted back with runOnUiThread
			// because only the UI thread may touch the views.
			LinearLayout drivingInformationProvider = ((LinearLayout) (rootView.findViewById(R.id.driveButtons)));
			if (drivingInformationProvider != null && FirstLastMileDao.getInstance().hasCarParkingLocation()) {
				drivingInformationProvider.setVisibility(View.VISIBLE);
				new TnThread("MAP_MINI_POI_PAGE_ITEM_FRAGMENT", new Runnable() {
					@Override
					public void run() {
						SPIScoutRouteManager spiScoutRouteManager = new SPIScoutRouteManager();
						final Entity parkedCarLocation = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();

						// With no stored parking entity, a bare Entity is built whose only data is
						// the stored Location copied into its rooftop geocode.
						Entity parkedCarEntity = parkedCarLocation;
						if (parkedCarEntity == null) {
							Location carLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();
							parkedCarEntity = new Entity();
							LatLon latLon = new LatLon();
							latLon.setLat(carLocation.getLatitude());
							latLon.setLon(carLocation.getLongitude());
							parkedCarEntity.setRooftopGeocode(new LatLon());
							parkedCarEntity.setRooftopGeocode(latLon);
						}

						// The ETAs are divided by 60 and labeled " mins", so they are treated as
						// seconds: a carEta of 754 gives 754 / 60 = 12 by integer division, shown
						// as "(12 mins)".
						final Long carEta = spiScoutRouteManager.getEtaToEntity(searchResult.getEntity(), RouteStyle.Fastest);
						final Long walkEta = spiScoutRouteManager.getEtaToEntity(parkedCarEntity, RouteStyle.Pedestrian);
						final Long carEtaFromParkedCar = spiScoutRouteManager.getEtaFromToEntity(parkedCarEntity, searchResult.getEntity(), RouteStyle.Fastest);

						// The fragment may be detached by the time the lookups return; a null
						// activity skips the UI update entirely.
						final Activity activity = getActivity();
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									if (carEta != null) {
										TextView carDriveTextView = (TextView) rootView.findViewById(R.id.carDriveText);
										if (carDriveTextView != null) {
											String driveEta = activity.getResources().getString(R.string.mini_poi_car);
											carDriveTextView.setText(driveEta + " (" + (int) (carEta / 60) + " mins)");
										}
									}
									TextView pedestrianTextView = (TextView) rootView.findViewById(R.id.pedestrianPlusCarDriveText);
									// If either leg is missing, the combined walk-plus-drive
									// button is made unclickable and greyed out instead of showing
									// a partial sum; otherwise, for example, walk 300 plus drive
									// 900 gives 1200 / 60 = 20 mins.
									if (carEtaFromParkedCar == null || walkEta == null) {
										LinearLayout pedestrianCarDetailButton = (LinearLayout) rootView.findViewById(R.id.parkingDetailsNavPedestrianPlusCar);
										pedestrianCarDetailButton.setClickable(false);
										pedestrianCarDetailButton.setBackgroundColor(activity.getResources().getColor(R.color.place_detail_item_background_gray));
									} else if (pedestrianTextView != null) {
										String pedePlusDriveEta = activity.getResources().getString(R.string.mini_poi_car);
										pedestrianTextView.setText(pedePlusDriveEta + " (" + (int) ((carEtaFromParkedCar + walkEta) / 60) + " mins)");
									}
								}
							});
						}
					}
				}).start();
			}

			// A sponsored ad shows the ads icon and fills from the SearchAdvertisement; an organic
			// result hides the icon; any other data type leaves the card as inflated.
			if (searchResult != null) {
				View adsIcon = rootView.findViewById(R.id.placeDetail0AdsIcon);
				if (searchResult.isSponsorAdsType()) {
					adsIcon.setVisibility(View.VISIBLE);
					updateAdsItemUI(rootView, (SearchAdvertisement) searchResult.getData(), searchResult.getUserItem());
				} else if (searchResult.isEntityResultWithOrganicAdsType()) {
					adsIcon.setVisibility(View.GONE);
					updateNormalItemUI(rootView, (EntityResultWithOrganicAds) searchResult.getData(), searchResult.getUserItem());
				}

			}
		}

		return rootView;
	}

	// ///////////////////////
	// UI RELATED
	// ///////////////////////

	private void registerEventListener() {
		// Every view registered here has a case in onClickDelegate; the rating row is registered
		// separately in showRatingReview, only when a review facet exists.
		rootView.findViewById(R.id.placeDetail0Drive).setOnClickListener(this);
		rootView.findViewById(R.id.placeDetail0Like).setOnClickListener(this);
		rootView.findViewById(R.id.placeDetail0Call).setOnClickListener(this);
		rootView.findViewById(R.id.placeDetail0Share).setOnClickListener(this);
		rootView.findViewById(R.id.placeDetail0MiniMore).setOnClickListener(this);
		rootView.findViewById(R.id.placeDetail0MiniLike).setOnClickListener(this);
		rootView.findViewById(R.id.place_detail_report_issue).setOnClickListener(this);
	}

	private void setupPlaceCardMiniBar() {
		// Does nothing when the state is unknown or the layout has no mini title container.
		View titleMiniContainer = rootView.findViewById(R.id.placeDetail0TitleMiniContainer);
		if (slideState != null && titleMiniContainer != null) {
			if (slideState == SlidingUpPanelLayout.SlideState.COLLAPSED) {
				updateMiniBarVisibility(true);
			} else {
				updateMiniBarVisibility(false);
			}
		}
	}

	/**
	 * Called only from updateNormalItemUI, so the search result data is the organic
	 * EntityResultWithOrganicAds type that this cast expects.
	 */
	private void processAvailableFacets() {
		if (searchResult != null) {
			EntityResultWithOrganicAds ads = (EntityResultWithOrganicAds)searchResult.getData();
			SearchResult result = ads.getSearchResult();
			ArrayList<Facet> facets = result.getFacets();
			if (result != null && facets != null) {
				showGasPrices(facets);
				showRatingReview(facets);
			}
		}
	}

	private void showRatingReview(List<Facet> facets) {
		// Without a review facet the rating row stays as inflated; otherwise the review URL is
		// stored in the view tag for onClickYelpReviews, and the click listener is attached only
		// in this case.
		ReviewRatingItem reviewRatingItem = FacetsUtil.getReviewRatingFacets(facets);
		View detailsRatingReview = rootView.findViewById(R.id.placeDetails_rating_review);
		ImageView yelpStars = (ImageView) rootView.findViewById(R.id.yelp_stars);
		TextView yelpReviews = (TextView) rootView.findViewById(R.id.yelp_reviews);
		if (reviewRatingItem != null) {
			detailsRatingReview.setVisibility(View.VISIBLE);
			int resId = LahainaUtils.getImageForRating(reviewRatingItem.getAverageStars());
			yelpStars.setImageResource(resId);

			String reviews = getResources().getString(R.string.place_detail_yelp_reviews, reviewRatingItem.getTotalReviews());
			yelpReviews.setText(reviews);
			detailsRatingReview.setTag(reviewRatingItem.getUrl());
			detailsRatingReview.setOnClickListener(this);
		}
	}

	/**
	 * Strips a leading "+1" from external POI numbers, then groups as 3-3-rest: "+14155550123"
	 * gives "4155550123" and then "415-555-0123"; under 6 characters the number is kept as is,
	 * exactly 6 gives "123-456-", and a null entity or number gives "".
	 */
	private String formatPhoneNumber(Entity entity) {
		StringBuilder builder = new StringBuilder();
		if (entity != null && entity.getPhoneNumber() != null) {
			String phone = entity.getPhoneNumber();
			if (EntityUtil.isExternalPOI(entity) && phone.startsWith("+1")) {
				phone = phone.substring(2);
			}
			if (phone.length() < 6) {
				builder.append(phone);
			} else {
				builder.append(phone.substring(0, 3)).append("-").append(phone.substring(3, 6)).append("-").append(phone.substring(6));
			}
		}
		return builder.toString();
	}

	/**
	 * Only the first GAS_PRICES facet that holds a "price" array is shown, because of the break
	 * after its loop; gas types other than the four known ones are skipped, and each value is
	 * formatted to two decimals, so "3.459" becomes "3.46".
	 */
	private void showGasPrices(List<Facet> facets) {
		if (rootView == null) {
			return;
		}

		for (Facet facet : facets) {
			if ("GAS_PRICES".equals(facet.getType()) && facet.getFacetData() != null) {
				JSONObject priceData = null;
				try {
					priceData = new JSONObject(facet.getFacetData());
					if (priceData.has("price")) {
						LinearLayout llGasPrices = (LinearLayout) rootView.findViewById(R.id.place_details_gas_prices);
						View tvGasPrice = null;
						String gasPrice = null;
						String gasType = null;
						if (llGasPrices.getVisibility() == View.GONE) {
							llGasPrices.setVisibility(View.VISIBLE);
						}
						JSONArray priceArray = priceData.getJSONArray("price");
						int priceLenth = priceArray.length();
						for (int i = 0; i < priceLenth; i++) {
							JSONObject price = priceArray.getJSONObject(i);
							gasType = price.getString("gas_type");
							JSONObject array = price.getJSONObject("price");
							gasPrice = String.format("%.2f", Float.valueOf(array.getString("value")));
							String symbol = array.getString("symbol");
							if ("Regular".equalsIgnoreCase(gasType)) {
								tvGasPrice = rootView.findViewById(R.id.place_detail_gasprices_regular);
							} else if ("Plus".equalsIgnoreCase(gasType)) {
								tvGasPrice = rootView.findViewById(R.id.place_detail_gasprices_plus);
							} else if ("Premium".equalsIgnoreCase(gasType)) {
								tvGasPrice = rootView.findViewById(R.id.place_detail_gasprices_premium);
							} else if ("Diesel".equalsIgnoreCase(gasType)) {
								tvGasPrice = rootView.findViewById(R.id.place_detail_gasprices_diesel);
							} else {
								continue;
							}
							// Both the price view and its parent are made visible, since either
							// may start hidden in the layout.
							tvGasPrice.setVisibility(View.VISIBLE);
							// show gas type
							((View) tvGasPrice.getParent()).setVisibility(View.VISIBLE);
							((TextView) tvGasPrice).setText(Html.fromHtml("<font color=\"#999ba1\">" + gasType + ": <font color=\"#000000\">"
									+ symbol + gasPrice));
						}
						// Reached only after a complete parse; a JSONException skips the break and
						// is logged, and the loop moves on to the next facet.
						break;
					}
				} catch (JSONException e) {
					TnLog.log(LogEnum.LogPriority.warn, LahainaUtils.class, "parse price failed.", e);
				}
			}
		}
	}

	/**
	 * Passing true shows the mini title bar and hides the button row and address/telephone block;
	 * false does the reverse; a layout without the mini container is left untouched.
	 */
	public void updateMiniBarVisibility(boolean show) {
		if (rootView == null) {
			return;
		}
		View titleMiniContainer = rootView.findViewById(R.id.placeDetail0TitleMiniContainer);

		View buttonContainer = rootView.findViewById(R.id.placeDetail0Buttons);
		View addressPhoneInfo = rootView.findViewById(R.id.placeDetail0AddressTelephone);

		if (titleMiniContainer == null) {
			return;
		}
		titleMiniContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		buttonContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		addressPhoneInfo.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Name priority: the saved user item's name, then the name of the first FAVORITE item stored
	 * for the entity, then the ad's business name, else ""; updateAdsItemUI passes a null entity,
	 * so the favorites lookup is skipped for ads.
	 */
	private String getPlaceDisplayName(SearchAdvertisement data, UserItem userItem, Entity entity) {
		if (userItem != null && userItem.getItem() != null && !TextUtils.isEmpty(userItem.getItem().getName())) {
			return userItem.getItem().getName();
		}

		if (entity != null) {
			List<Item> itemList = UserItemDao.getInstance().getItems(entity, SystemMarker.FAVORITE);
			Item item = null;
			if (itemList != null && !itemList.isEmpty()) {
				item = itemList.get(0);
			}
			if (item != null && !TextUtils.isEmpty(item.getName())) {
				return item.getName();
			}
		}

		if (data != null) {
			return data.getBusinessName();
		}

		return "";
	}

	/**
	 * Fills the card with the data of a sponsored ad.
	 * 
	 * @param rootView
	 * @param data
	 * @param userItem
	 */
	private void updateAdsItemUI(View rootView, SearchAdvertisement data, UserItem userItem) {
		if (data == null) { // sanity check
			return;
		}

		TextView placeDetail0BrandName = (TextView) rootView.findViewById(R.id.placeDetail0BrandName);
		String brandname = getPlaceDisplayName(data, userItem, null);
		fillTextView(placeDetail0BrandName, brandname);

		TextView placeDetail0ItemAddress = (TextView) rootView.findViewById(R.id.placeDetail0ItemAddress);
		// For ads the address slot shows the tag line, or the fixed "Sponsored Listing" text, and
		// the category slot shows the ad's city.
		String displayAddress = TextUtils.isEmpty(data.getTagLine()) ? "Sponsored Listing" : data.getTagLine();

		fillTextView(placeDetail0ItemAddress, displayAddress);
		TextView placeDetail0ItemCategory = (TextView) rootView.findViewById(R.id.placeDetail0ItemCategory);
		fillTextView(placeDetail0ItemCategory, (data.getAddress() != null ? data.getAddress().getCity() : null));

		// likes
		View placeDetail0MiniLike = rootView.findViewById(R.id.placeDetail0MiniLike);
		// Like controls are cleared and disabled for sponsored ads, so they cannot be added to
		// favorites from this card.
		placeDetail0MiniLike.setSelected(false);
		placeDetail0MiniLike.setEnabled(false);
		placeDetail0MiniLike.setClickable(false);
		View placeDetail0Like = rootView.findViewById(R.id.placeDetail0Like);
		placeDetail0Like.setSelected(false);
		placeDetail0Like.setEnabled(false);
		placeDetail0Like.setClickable(false);

		Location currLocation = TnLocationManager.getInstance().getLastKnownLocation();

		// Uses the ad's own distance when it is positive; zero or negative falls back to the
		// distance between the ad geocode and the last known location.
		int distanceInMetres = data.getDistanceInMetres();
		if (distanceInMetres <= 0) {
			// caculate distance from current location with geocode of this ads.
			distanceInMetres = DistanceUtil.getDistance(data.getGeocode(), currLocation);
		}

		String distanceString = StringConverter.getInstance().convertDistance(getActivity().getApplication(), distanceInMetres,
				UserProfileDao.getInstance().getUnitsType());
		// A non-empty converted distance D is shown as "(D)"; an empty one stays empty, so
		// fillTextView blanks the view.
		if (distanceString != null && distanceString.length() > 0) {
			distanceString = "(" + distanceString + ")";
		}

		TextView placeDetail0DriveDistance = (TextView) rootView.findViewById(R.id.placeDetail0DriveDistance);
		fillTextView(placeDetail0DriveDistance, distanceString);

		boolean showMenu = false;
		boolean showDeals = false;
		// The deals and menu badges come from the ad's facet types; the separator is shown only
		// when the category view ended up with text.
		for (Facet facet : data.getFacets()) {
			if ("DEALS".equals(facet.getType())) {
				showDeals = true;
			} else if ("MENU".equals(facet.getType())) {
				showMenu = true;
			}
		}

		View adsCouponContainer = rootView.findViewById(R.id.placeDetail0AdsCouponContainer);
		View placeDetail0AdsItemDeals = rootView.findViewById(R.id.placeDetail0AdsItemDeals);
		View placeDetail0AdsItemMenu = rootView.findViewById(R.id.placeDetail0AdsItemMenu);
		View placeDetail0AdsItemSeparator = rootView.findViewById(R.id.placeDetail0AdsItemSeparator);

		adsCouponContainer.setVisibility((showMenu || showDeals) ? View.VISIBLE : View.GONE);
		placeDetail0AdsItemMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		placeDetail0AdsItemDeals.setVisibility(showDeals ? View.VISIBLE : View.GONE);

		placeDetail0AdsItemSeparator.setVisibility(TextUtils.isEmpty(placeDetail0ItemCategory.getText()) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Fills the card with the data of an organic search result.
	 * 
	 * @param rootView
	 * @param ads
	 * @param userItem
	 */
	private void updateNormalItemUI(View rootView, EntityResultWithOrganicAds ads, UserItem userItem) {
		if (ads == null) { // sanity check
			return;
		}

		// With no search result or no entity, the card keeps its inflated content.
		Entity entity = null;
		if (ads.getSearchResult() != null) {
			entity = ads.getSearchResult().getEntity();
		}

		if (entity == null) { // sanity check
			return;
		}

		View placeDetail0MiniLike = rootView.findViewById(R.id.placeDetail0MiniLike);
		View placeDetail0Like = rootView.findViewById(R.id.placeDetail0Like);

		// Both like views mirror whether the entity is already stored as a FAVORITE item.
		if (UserItemDao.getInstance().isExist(entity, SystemMarker.FAVORITE)) {
			placeDetail0MiniLike.setSelected(true);
			placeDetail0Like.setSelected(true);
		} else {
			placeDetail0MiniLike.setSelected(false);
			placeDetail0Like.setSelected(false);
		}

		// for gas station, add price info.
		boolean validPrice = false;
		String price = PlaceHelper.getPriceFromSearchResult(ads.getSearchResult());
		if (price != null && price.trim().length() > 0) {
			validPrice = true;
		}

		if (price != null && price.length() > 0) {
			price = "(" + price + ")";
		}
		// Holds the category name from AddressUtil.extractCategoryName, shown in the category slot
		// when there is no valid price.
		final String address = AddressUtil.extractCategoryName(entity);

		TextView placeDetail0BrandName = (TextView) rootView.findViewById(R.id.placeDetail0BrandName);
		String brandname = "";
		Item userItemObj = null;
		if (userItem != null && (userItemObj = userItem.getItem()) != null) {
			brandname = userItemObj.getName();
		}
		// brandname equals null, then use the default name of entity.
		if (TextUtils.isEmpty(brandname)) {
			brandname = AddressUtil.displayPoiNameWithLabel(entity);
		}

		fillTextView(placeDetail0BrandName, brandname);

		TextView placeDetail0ItemAddress = (TextView) rootView.findViewById(R.id.placeDetail0ItemAddress);
		String displayAddress = AddressUtil.displayAddressOnListAndCard(entity);

		fillTextView(placeDetail0ItemAddress, displayAddress);
		TextView placeDetail0ItemCategory = (TextView) rootView.findViewById(R.id.placeDetail0ItemCategory);

		TextView placeDetail0DriveDistance = (TextView) rootView.findViewById(R.id.placeDetail0DriveDistance);
		// Gas category: the category slot gets the distance and the distance slot gets the price
		// when one is valid, else the category name and the distance. Other categories: the
		// category slot gets the price or the category name, and the distance slot always gets the
		// distance.
		boolean showPriceAtCategory = PlaceHelper.isGasCategory(entity);
		Location currLocation = TnLocationManager.getInstance().getLastKnownLocation();
		int distance = DistanceUtil.getDistance(EntityUtil.getNavLocationForEntity(entity).getLatLon(), currLocation);
		String distanceString = StringConverter.getInstance().convertDistance(getActivity().getApplication(), distance,
				UserProfileDao.getInstance().getUnitsType());
		if (distanceString != null && distanceString.length() > 0) {
			distanceString = "(" + distanceString + ")";
		}
		if (showPriceAtCategory) {
			fillTextView(placeDetail0ItemCategory, validPrice ? distanceString : address);
			fillTextView(placeDetail0DriveDistance, validPrice ? ("$" + price) : distanceString);
		} else {
			fillTextView(placeDetail0ItemCategory, validPrice ? ("$" + price) : address);
			fillTextView(placeDetail0DriveDistance, distanceString);
		}

		// use rich ads fill ads info anyway.
		boolean hasValidTagline = false;
		boolean showMenu = false;
		boolean showDeals = false;
		RichAdvertisement adsInfo = ads.getRichAdvertisement();
		if (adsInfo != null) {
			if (adsInfo.getTagLine() != null && adsInfo.getTagLine().trim().length() > 0) {
				fillTextView(placeDetail0ItemAddress, adsInfo.getTagLine());
				hasValidTagline = true;
			}

			if (hasValidTagline && adsInfo.getFacets() != null && adsInfo.getFacets().size() > 0) {
				for (Facet facet : adsInfo.getFacets()) {
					if ("DEALS".equals(facet.getType())) {
						showDeals = true;
					} else if ("MENU".equals(facet.getType())) {
						showMenu = true;
					}
				}
			}
		}

		View adsCouponContainer = rootView.findViewById(R.id.placeDetail0AdsCouponContainer);
		View placeDetail0AdsItemDeals = rootView.findViewById(R.id.placeDetail0AdsItemDeals);
		View placeDetail0AdsItemMenu = rootView.findViewById(R.id.placeDetail0AdsItemMenu);
		View placeDetail0AdsItemSeparator = rootView.findViewById(R.id.placeDetail0AdsItemSeparator);

		adsCouponContainer.setVisibility((showMenu || showDeals) ? View.VISIBLE : View.GONE);
		placeDetail0AdsItemMenu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
		placeDetail0AdsItemDeals.setVisibility(showDeals ? View.VISIBLE : View.GONE);
		placeDetail0AdsItemSeparator.setVisibility(TextUtils.isEmpty(placeDetail0ItemCategory.getText()) ? View.GONE : View.VISIBLE);

		// The expanded address block shows the same address with its first comma turned into a
		// line break, for example "1 Main St, Springfield" becomes "1 Main St" and " Springfield"
		// on two lines.
		TextView address11 = (TextView) rootView.findViewById(R.id.place_detail_address);
		TextView telephone = (TextView) rootView.findViewById(R.id.place_detail_telephone);
		displayAddress = AddressUtil.displayAddressOnListAndCard(entity);
		fillTextView(address11, displayAddress.replaceFirst(",", "\n"));
		fillTextView(telephone, formatPhoneNumber(entity));

		// Runs after the base fields so the gas-price and rating rows are added to an already
		// filled card.
		processAvailableFacets();
	}

	/**
	 * Null or blank text clears the view, so a missing value never leaves the layout's placeholder
	 * text showing.
	 */
	private void fillTextView(TextView view, String text) {
		if (text != null && text.trim().length() > 0) {
			view.setText(text);
		} else {
			view.setText("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The connectivity listener is held only while resumed, pairing with the addListener call
		// in onResume.
		TnConnectivityManager.getInstance().removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Icons are refreshed on resume because connectivity may have changed while no listener
		// was registered.
		TnConnectivityManager.getInstance().addListener(this);
		updateIconViewStatus();
	}

	@Override
	public void updateConnectivityStatus(boolean isNetworkAvailable, boolean isWiFiConnected) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateIconViewStatus();
				}
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The annotation is saved as a Parcelable so onCreateView can restore it when the field is
		// empty.
		savedInstanceState.putParcelable(Keys.annotation.name(), annotation);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * True only for the pager's trailing "more" page, the one inflated without place data.
	 */
	public boolean isMore() {
		return annotation != null && annotation instanceof MapMiniPoiPagerAdapter.GLMapMoreAnnotation;
	}

	@Override
	protected void onClickDelegate(View v) {
		// Clicks are ignored unless the annotation is an entity annotation, the only kind that
		// supplies searchResult.
		if (v != null && annotation instanceof GLMapEntityAnnotation) {
			switch (v.getId()) {
			case R.id.placeDetail0Drive:
				// Clears cached POI details and marks the route trigger as a route request before
				// opening route planning with the entity and any organic facets.
				TnApplication.application.clearPOIDetailsInfo();
				LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);

				SearchResult result = null;
				// Only organic result data carries a search result and its facets; a sponsored
				// result drives to its entity alone, as the result list does.
				if (this.searchResult.getData() instanceof EntityResultWithOrganicAds) {
					result = ((EntityResultWithOrganicAds) this.searchResult.getData()).getSearchResult();
				}
				TnAudioPlayer.getInstance();
				RoutePlanningActivity.execute(getActivity(), searchResult.getEntity(), null, null, result == null ? null : result.getFacets());
				break;
			case R.id.placeDetail0Like:
			case R.id.placeDetail0MiniLike: {
				// Both like views are toggled and the new state is read back from one of them:
				// selected adds a FAVORITE item with the result's facets and logs the event,
				// deselected removes the item.
				if (searchResult != null && searchResult.getEntity() != null) {
					View placeDetail0MiniLike = getView().findViewById(R.id.placeDetail0MiniLike);
					View placeDetail0Like = getView().findViewById(R.id.placeDetail0Like);

					placeDetail0Like.setSelected(!placeDetail0Like.isSelected());
					placeDetail0MiniLike.setSelected(!placeDetail0MiniLike.isSelected());

					boolean isFavroties = placeDetail0Like.isSelected();
					Entity entity = searchResult.getEntity();
					final SearchResult resultWithOrganicAds1 = ((EntityResultWithOrganicAds) searchResult.getData()).getSearchResult();
					ArrayList<Facet> facets = new ArrayList<Facet>();
					if (resultWithOrganicAds1 != null) {
						facets = resultWithOrganicAds1.getFacets();
					}

					if (isFavroties) {
						UserItemDao.getInstance().addUserItem(entity, SystemMarker.FAVORITE, facets);
						logEntityAndAdEvent(EntityLogEventType.AddToMyPlaces, AdEventType.details, "DetailView");
					} else {
						UserItemDao.getInstance().removeUserItem(entity);
					}
				}
			}
				break;
			case R.id.placeDetail0Call:
				doPlaceCall();
				break;
			case R.id.placeDetail0Share:
				doPlaceShare();
				break;
			case R.id.placeDetail0MiniMore:
				showPopupMenu(v);
				break;
			case R.id.place_detail_report_issue:
				doReportAnIssue();
				break;
			case R.id.placeDetails_rating_review:
				onClickYelpReviews(v);
				break;
			}
		}
	}

	/**
	 * The call button and the call menu item are enabled only when a phone number exists and
	 * calling is possible, as checked in updateIconViewStatus and showPopupMenu.
	 */
	private void doPlaceCall() {
		LahainaUtils.callNumber(getActivity(), searchResult.getEntity().getPhoneNumber());
	}

	private void doPlaceShare() {
		ShareMainListActivity.execute(getActivity(), searchResult.getEntity());
	}

	/**
	 * The entity travels in the hosting activity's intent extras, so it must be put there before
	 * the reportAnIssue action is posted.
	 */
	private void doReportAnIssue() {
		Entity entity = searchResult.getEntity();
		getActivity().getIntent().putExtra(BaseFragmentActivity.CommonKeys.entity.name(), entity);
		postAsync(MapActivity.Actions.reportAnIssue.name());
	}

	/**
	 * Call is removed without a callable phone number, Report is kept only for POI entities, and
	 * label and delete are always removed; each handled item returns true, and any other item
	 * returns false.
	 */
	private void showPopupMenu(View anchor) {
		final PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
		popupMenu.getMenuInflater().inflate(R.menu.placedetail0_menu, popupMenu.getMenu());

		boolean enabled = TnConnectivityManager.getInstance().isPhoneCallable();
		if (searchResult == null || searchResult.getEntity() == null || TextUtils.isEmpty(searchResult.getEntity().getPhoneNumber()) || !enabled) {
			popupMenu.getMenu().removeItem(R.id.placeDetail0MenuCall);
		}

		if (searchResult == null || searchResult.getEntity() == null || !EntityType.POI.equals(searchResult.getEntity().getEntityType())) {
			popupMenu.getMenu().removeItem(R.id.placeDetail0MenuReport);
		}

		// label and delete are not offered on the mini card
		popupMenu.getMenu().removeItem(R.id.placeDetail0MenuAddLabel);
		popupMenu.getMenu().removeItem(R.id.placeDetail0MenuDelete);

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.placeDetail0MenuCall:
					popupMenu.setOnDismissListener(null);
					doPlaceCall();
					return true;
				case R.id.placeDetail0MenuShare:
					popupMenu.setOnDismissListener(null);
					doPlaceShare();
					return true;

				case R.id.placeDetail0MenuReport:
					popupMenu.setOnDismissListener(null);
					doReportAnIssue();
					return true;
				}
				return false;
			}
		});
		popupMenu.show();
	}

	/**
	 * The tag is the review URL stored by showRatingReview; its app-scheme prefix is rewritten to
	 * a web address and opened in a new task.
	 */
	private void onClickYelpReviews(View v) {
		String url = (String) v.getTag();
		String convertedUrl = url.replace("yelp://", "http://www.yelp.com");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(convertedUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Drive is enabled when either network or Wi-Fi is available; Call needs both a callable phone
	 * and a non-empty number.
	 */
	private void updateIconViewStatus() {
		if (rootView == null) {
			return;
		}
		boolean networkAvailable = TnConnectivityManager.getInstance().isNetworkAvailable();
		boolean wifiConnected = TnConnectivityManager.getInstance().isWifiAvailable();
		View placeDetail0Drive = rootView.findViewById(R.id.placeDetail0Drive);
		if (placeDetail0Drive != null) {
			if (!networkAvailable && !wifiConnected) {
				placeDetail0Drive.setEnabled(false);
				placeDetail0Drive.setClickable(false);
			} else {
				placeDetail0Drive.setEnabled(true);
				placeDetail0Drive.setClickable(true);
			}
		}
		boolean enabled = TnConnectivityManager.getInstance().isPhoneCallable();
		boolean hasPhoneNumber = searchResult != null && searchResult.getEntity() != null && !TextUtils.isEmpty(searchResult.getEntity().getPhoneNumber());
		View placeDetail0Call = rootView.findViewById(R.id.placeDetail0Call);
		if (placeDetail0Call != null) {
			if (!enabled || !hasPhoneNumber) {
				placeDetail0Call.setEnabled(false);
				placeDetail0Call.setClickable(false);
			} else {
				placeDetail0Call.setEnabled(true);
				placeDetail0Call.setClickable(true);
			}
		}
	}

	/**
	 * This card uses no model: both async hooks do nothing, and onPreExecute returns true for
	 * every action.
	 */
	@Override
	protected BaseModel createModel() {
		return null;
	}

	@Override
	public void onPostExecuteSuccessful(String action) {
	}

	@Override
	public boolean onPreExecute(String action) {
		return true;
	}

	/**
	 * Returns null for a null or non-entity annotation, including the "more" page.
	 */
	public CommonSearchResult getSearchResult() {
		if (annotation != null && annotation instanceof GLMapEntityAnnotation) {
			return ((GLMapEntityAnnotation) annotation).getSearchResult();
		}
		return null;
	}

	/**
	 * The request ID is read from the hosting activity's intent, and the page position is passed
	 * so the event records where the card sat in the pager.
	 */
	private void logEntityAndAdEvent(EntityLogEventType entityType, AdEventType adType, String poiType) {
		String requestId = getActivity().getIntent().getStringExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name());
		TnDomainLogHelper.logEntityAndAdEvent(searchResult, position, entityType, adType, poiType, requestId);
	}
}
