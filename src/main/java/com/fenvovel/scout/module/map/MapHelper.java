/*
 * Runs the map screen for search results. It handles taps on the map, keeps a horizontal pager of
 * result cards in step with the annotations drawn on the map, and opens and closes the parking
 * card and the sliding results panel. Map engine callbacks and pager callbacks both enter here.
 * They read the search result container from the activity's intent, find views by id on the
 * activity, and push changes back to the map surface. Results are split into pages:
 * getPageAnnotations builds one page's annotations with header and tail flags, and
 * showPageAnnotationsOnMap replaces the map's entity annotations with that page and fits the map
 * around them. addEntityIntoPagerList installs the pager adapter and registers this object as the
 * page change listener. Three values are shared across calls: the last selected position, the item
 * the pager last rested on, and the parking card's collapsed height.
 */
package com.fenvovel.scout.module.map;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovel.HSPOIDetailsInfo;
import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapListener;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.engine.MapSelectedPickable;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.data.store.EducationTipsDao;
import com.fenvovel.scout.data.store.FirstLastMileDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchParam;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.spi.SPIScoutRouteManager;
import com.fenvovel.scout.module.spi.map.SPIScoutSearchManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.widget.animation.ResizeAnimation;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;
import com.fenvovel.scout.widget.swipelist.FilterViewPager;
import com.fenvovel.scout.widget.swipelist.SlidingUpPanelLayout;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;

class MapHelper implements GLMapListener, FilterViewPager.OnPageChangeListener {

	/**
	 * Host activity. Every view this class touches, and the intent that carries the search state,
	 * is reached through it.
	 */
	private MapActivity mapActivity = null;
	/**
	 * Set by addEntityIntoPagerList and read by the container's touch listener, which forwards
	 * touches to it.
	 */
	private FilterViewPager pager = null;
	/**
	 * Container around the pager. It stays null until addEntityIntoPagerList sets it, so until
	 * then onPageScrolled does nothing.
	 */
	private RelativeLayout viewPagerContainer = null;
	/**
	 * Position selected before the current one. onPageSelected compares against it to tell a
	 * backward swipe from a forward one. -1 means nothing has been selected yet, and
	 * addEntityIntoPagerList replaces that with its first current item.
	 */
	private int lastPageItemIndex = -1;
	/**
	 * Item the pager rested on at its previous idle stop. More results are requested only when the
	 * pager rests on the same last item twice in a row, so the first stop there only records the
	 * index.
	 */
	private int lastPageScrollItemIndex;
	public MapHelper(MapActivity activity) {
		mapActivity = activity;
	}

	@Override
	public void updateMapZoom(float zoomLevel) {
		// Passing false means the runnable posted by updateZoom looks up the map view but leaves
		// its zoom level as it is.
		updateZoom(zoomLevel, false);
	}

    /**
     * Returns true when the touch is handled. It returns false for touch types not listed, and for
     * a long press made while zoomed in past the default level. A traffic pickable takes
     * precedence over an annotation.
     */
    @Override
    public boolean onMapUIEvent(GLMapAnnotation.TouchType typeTouchType, MapSelectedPickable pickable, GLMapAnnotation annotation) {
        // Any touch-down puts the map back into pan-and-zoom interaction, whatever is under the
        // finger.
        if (typeTouchType == GLMapAnnotation.TouchType.down) {
            ((GLMapSurfaceView)mapActivity.findViewById(R.id.commonMapSurfaceView)).setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
        }
        if (pickable != null) {
            switch (typeTouchType) {
                case click:
                    int resid;
                    // Picks the dialog caption. Speed trap and speed camera share one caption, a
                    // traffic camera has its own, and anything else gets the generic incident
                    // caption. equalsIgnoreCase(null) is false, so a null incident type falls
                    // through to the incident caption.
                    if (!"SPEED TRAP".equalsIgnoreCase(pickable.getIncidentType()) && !"SPEED CAMERA".equalsIgnoreCase(pickable.getIncidentType())) {
                        if ("TRAFFIC CAMERA".equalsIgnoreCase(pickable.getIncidentType())) {
                            resid = R.string.dialog_traffic_camera;
                        } else {
                            resid = R.string.dialog_incident;
                        }
                    } else {
                        resid = R.string.dialog_speed_camera;
                    }
                    // Builds the body text from the cross street, then a newline only if the cross
                    // street has non-blank text, then the message. "Main St" plus "Accident" gives
                    // "Main St\nAccident". A cross street of "  " gives "  Accident", with no
                    // newline added.
                    String details = pickable.getCrossStreet();
                    if (details == null) {
                        details = "";
                    }
                    if (!details.trim().isEmpty()) {
                        details += "\n";
                    }
                    if (pickable.getMessage() != null) {
                        details += pickable.getMessage();
                    }
                    
                    // showMessage posts the dialog onto the UI thread, so this branch needs no
                    // thread switch of its own.
                    showMessage("trafficDetails", MapEngineAsset.getInstance().getIncidentBitmap(pickable.getIncidentType()), resid,
                            details);
                    break;
                case longClick:
                    GLMapSurfaceView surfaceView = (GLMapSurfaceView)mapActivity.findViewById(R.id.commonMapSurfaceView);
            		// A long press geocodes only when the current zoom level is not above the
            		// default. Otherwise the event is returned unhandled.
            		if(surfaceView.getZoomLevel() > surfaceView.getDefaultZoomLevel()){
            			return false;
            		}
                    LatLon geocodeLatLon = new LatLon();
                    geocodeLatLon.setLat(pickable.getLat());
                    geocodeLatLon.setLon(pickable.getLon());
                    // The pressed coordinate is carried on the activity intent under the
                    // geocodeLatLon key, and it is stored there before the requestGeocode action
                    // is posted.
                    mapActivity.getIntent().putExtra(MapActivity.Keys.geocodeLatLon.name(), geocodeLatLon);
                    mapActivity.postAsync(MapActivity.Actions.requestGeocode.name());
                    break;
                default:
                    return false;
            }
        } else {
            switch (typeTouchType) {
                case click:
                    if (annotation != null) {
                        // Showing cards and moving the pager change views, so this work is posted
                        // to the UI thread.
                        mapActivity.runOnUiThread(new Runnable() {
                        
                            @Override
                            public void run() {
                            	// A parking annotation opens the parking card, expanding it only
                            	// if it is not yet visible, and then fills it. Any other
                            	// annotation opens the results panel and moves the pager to it.
                            	// isShown is read before the panel is shown, so a first tap only
                            	// selects the item.
                            	if(annotation.getId() == R.id.map_annotation_parking){
                            		View view = mapActivity.findViewById(R.id.staticMapParkingPoiContainer);
                                	if(view.getVisibility() != View.VISIBLE){
                                		showParkingContainer();
                                	}
                                	setParkingContainerInfo(annotation, view);
                            	}else{
                            		boolean isShown = mapActivity.findViewById(R.id.staticMapMiniPoiContainer).getVisibility() == View.VISIBLE;
                            		if(!isShown){ 
                            			showPoiMiniContainer();
                            		}                            		
                            		movePagerToAnnotationItem(annotation, isShown);
                            	}
                            }
                        });
                    } else {
                        GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
                        // A tap on empty map closes both cards only while the surface reports
                        // Integer.MAX_VALUE as the highlighted annotation id.
                        if (mapSurfaceView.getHighlightAnnotationId() == Integer.MAX_VALUE) {
                            mapActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                	hideParkingContainer();
                                    hidePoiMiniContainer();
                                }
                            });
                        }
                    }
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Expands only from GONE, and only up to the height hideParkingContainer last recorded, which
     * is 0 before the first hide. It also closes the results panel and shows the drive buttons, so
     * the two cards are not left open together.
     */
    void showParkingContainer(){
    	View view = mapActivity.findViewById(R.id.staticMapParkingPoiContainer);
    	if(view.getVisibility() == View.GONE){
    		ResizeAnimation.verticalExpand(view, targetHeight);
    		LinearLayout parkingBottomButtons = (LinearLayout)mapActivity.findViewById(R.id.driveButtons);
    		hidePoiMiniContainer();
    		parkingBottomButtons.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * Only VISIBLE counts as shown. INVISIBLE and GONE both count as hidden.
     */
    boolean isParkingContainerShown(){
    	return mapActivity.findViewById(R.id.staticMapParkingPoiContainer).getVisibility() == View.VISIBLE;
    }
    /**
     * Height of the parking card, measured when it is collapsed and reused as the target when it
     * is expanded again.
     */
    private int targetHeight = 0;
    /**
     * Acts only when the card is visible. The height is measured before collapsing so that the
     * next expand returns the card to the same size.
     */
    void hideParkingContainer(){
    	View view = mapActivity.findViewById(R.id.staticMapParkingPoiContainer);
    	if(view.getVisibility() == View.VISIBLE){
    		targetHeight = view.getMeasuredHeight();
    		ResizeAnimation.verticalCollapse(view, targetHeight);
    	}
    }
	/**
	 * Centres the map on the parking spot at default zoom 4 and disables the call button. It then
	 * fills the card in two parts. Driving and walking ETAs are fetched on a background thread.
	 * Name, address, favourite state and time since parking come either from the cached parking
	 * entity at once, or from a reverse geocode on a second thread when nothing is cached.
	 */
	private void setParkingContainerInfo(final GLMapAnnotation mapParkingAnnotation,final View parkingPoiContainer) {
		View callButton = parkingPoiContainer.findViewById(R.id.placeDetail0Call);
		callButton.setClickable(false);
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
		mapSurfaceView.moveTo(mapParkingAnnotation.getLocation());
		mapSurfaceView.setDefaultZoomLevel(4.0f);
		
		// Route ETA lookups run off the UI thread. Their results are applied in a runnable posted
		// back to the activity.
		new TnThread("MAP_HELPER_SET_PARKING_CONTAINER", new Runnable() {
			
			@Override
			public void run() {
				SPIScoutRouteManager manager = new SPIScoutRouteManager();
				Entity entity = new Entity();
				entity.setRooftopGeocode(mapParkingAnnotation.getLocation());
				// ETAs are in seconds and are shown as whole minutes by integer division. For
				// example, 754 s becomes 12 mins.
				final Long carEtaTime = manager.getEtaToEntity(entity, RouteStyle.Fastest);// in second
				final Long pedestrianEtaTime = manager.getEtaToEntity(entity, RouteStyle.Pedestrian);
				mapActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A null car ETA leaves the car label's existing text as it is.
						if(carEtaTime != null){
							TextView carDrive = (TextView)parkingPoiContainer.findViewById(R.id.carDriveText);
							if(carDrive != null){
								carDrive.setText(mapActivity.getResources().getString(R.string.map_drive)+" ("+((int)(carEtaTime / 60))+" mins)");
							}
						}
						// When there is a walking ETA, its label is set. When there is none, the
						// pedestrian-plus-car option is made unclickable and given the unselected
						// button colour.
						if(pedestrianEtaTime != null){
							TextView pedestrianViewDrive = (TextView)parkingPoiContainer.findViewById(R.id.pedestrianPlusCarDriveText);
							if(pedestrianViewDrive != null){
								pedestrianViewDrive.setText(mapActivity.getResources().getString(R.string.map_drive)+" ("+((int)(pedestrianEtaTime / 60))+" mins)");
							}
						}else{
							LinearLayout layout = (LinearLayout)parkingPoiContainer.findViewById(R.id.parkingDetailsNavPedestrianPlusCar);
							layout.setClickable(false);
							layout.setBackgroundColor(mapActivity.getResources().getColor(R.color.drive_unselected_button_color));
						}
					}
				});
			}
		}).start();
		// Both values come from the same DAO. The entity decides which branch fills the card, and
		// the location supplies the time since parking.
		final Entity parkingEntityNew = FirstLastMileDao.getInstance().getLastMileCarParkingEntity();
		final Location parkingLocation = FirstLastMileDao.getInstance().getLastMileCarParkingLocation();
		if(parkingEntityNew == null){
			new TnThread("MAP_HELPER_SET_PARKING_CONTAINER_REVERSE", new Runnable() {
				
				@Override
				public void run() {
					SPIScoutSearchManager searchManager = new SPIScoutSearchManager();
					// If the reverse lookup returns null, nothing is stored and the card keeps its
					// previous text.
					final Entity reversedParking = searchManager.reverseLocation(parkingLocation);
					if(reversedParking != null) {
						// The reversed entity is stored back in the DAO before the UI is updated
						// from it.
						FirstLastMileDao.getInstance().setLastMileCarParkingEntity(reversedParking,false);
						mapActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								parkingPoiContainer.findViewById(R.id.placeDetail0Like).setSelected(UserItemDao.getInstance().isExist(reversedParking, SystemMarker.FAVORITE));
								if(parkingLocation != null){
									// Time since the location fix, in whole seconds. A fix taken
									// 90,500 ms ago gives 90.
									int seconds = (int)((System.currentTimeMillis() - parkingLocation.getTime())/1000);
									((TextView)parkingPoiContainer.findViewById(R.id.parkingLocationSavedTimeTV)).setText(LahainaUtils.formatDuration(seconds));
								}
								String name = reversedParking.getName();
								if (!TextUtils.isEmpty(name)) {
									TextView nameTextView = (TextView) parkingPoiContainer.findViewById(R.id.staticMap0MiniPoi0ItemLabelViewPortrait);
									if (nameTextView != null) {
										nameTextView.setText(name);
										nameTextView.setVisibility(View.VISIBLE);
									}
								}

								// The address comes first and the phone number follows on a new
								// line. With no address, the phone number stands alone. A label
								// that stays empty is left hidden.
								String address = AddressUtil.formulateAddress(reversedParking.getAddress());
								if (reversedParking.getPhoneNumber() != null) {
									if (address == null) {
										address = reversedParking.getPhoneNumber();
									} else {
										address += "\n" + reversedParking.getPhoneNumber();
									}
								}
								if (!TextUtils.isEmpty(address)) {
									TextView addressTextView = (TextView) parkingPoiContainer.findViewById(R.id.staticMap0MiniPoi0ItemAddressViewPortrait);
									if (addressTextView != null) {
										addressTextView.setText(address);
										addressTextView.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					}
				}
			}).start();
		}else{
			// With a cached entity, the same fields are filled immediately on the calling thread,
			// which here is the UI runnable from onMapUIEvent.
			parkingPoiContainer.findViewById(R.id.placeDetail0Like).setSelected(UserItemDao.getInstance().isExist(parkingEntityNew, SystemMarker.FAVORITE));
			if(parkingLocation != null){
				int seconds = (int)((System.currentTimeMillis() - parkingLocation.getTime())/1000);
				((TextView)parkingPoiContainer.findViewById(R.id.parkingLocationSavedTimeTV)).setText(LahainaUtils.formatDuration(seconds));
			}
			String name = parkingEntityNew.getName();
			if (!TextUtils.isEmpty(name)) {
				TextView nameTextView = (TextView) parkingPoiContainer.findViewById(R.id.staticMap0MiniPoi0ItemLabelViewPortrait);
				if (nameTextView != null) {
					nameTextView.setText(name);
					nameTextView.setVisibility(View.VISIBLE);
				}
			}

			// Same address and phone rule as the reverse-geocode branch: "1 Main St" plus a phone
			// number gives two lines.
			String address = AddressUtil.formulateAddress(parkingEntityNew.getAddress());
			if (parkingEntityNew.getPhoneNumber() != null) {
				if (address == null) {
					address = parkingEntityNew.getPhoneNumber();
				} else {
					address += "\n" + parkingEntityNew.getPhoneNumber();
				}
			}
			if (!TextUtils.isEmpty(address)) {
				TextView addressTextView = (TextView) parkingPoiContainer.findViewById(R.id.staticMap0MiniPoi0ItemAddressViewPortrait);
				if (addressTextView != null) {
					addressTextView.setText(address);
					addressTextView.setVisibility(View.VISIBLE);
				}
			}
		}		
	}

	@Override
	public void onMapLoadStatusChanged(final GLMapSurfaceView.MapLoadStatus mapLoadStatus) {
		// Acts only when the render surface is created. The map starts on the last known device
		// location, unless the intent carries results whose first entity has a rooftop geocode. It
		// then enables pan-and-zoom multitouch, loads the view config and turns off 3D buildings.
		if (mapLoadStatus == GLMapSurfaceView.MapLoadStatus.createRender) {
			GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
			Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
			CommonSearchResultContainer searchResultContainer = mapActivity.getIntent().getParcelableExtra(
					BaseFragmentActivity.CommonKeys.searchResultContainer.name());
			if (searchResultContainer != null && searchResultContainer.getMixedSearchResults() != null) {
				ArrayList<CommonSearchResult> results = searchResultContainer.getMixedSearchResults();
				if (results != null && !results.isEmpty()) {
					Entity entity = results.get(0).getEntity();
					if (entity != null && entity.getRooftopGeocode() != null) {
						// A new Location replaces the device fix, so centring on the first result
						// never changes the location manager's own object.
						lastKnownLocation = new Location("address");
						lastKnownLocation.setLatitude(entity.getRooftopGeocode().getLat());
						lastKnownLocation.setLongitude(entity.getRooftopGeocode().getLon());
					}
					// An analytics event is logged once per map creation whenever the result list
					// is non-empty, even if the first entity has no geocode.
					KontagentLogger.INSTANCE.addCustomEvent("Map", "Searchresults_Page_Displayed");
				}
			}
			LatLon location = new LatLon();
			location.setLat(lastKnownLocation.getLatitude());
			location.setLon(lastKnownLocation.getLongitude());
			mapSurfaceView.moveTo(location);
			mapSurfaceView.setMultiTouchMode(GLMapSurfaceView.MultiTouchMode.panAndZoom);
			mapSurfaceView.addMapConfig("config_map_view.json");
			mapSurfaceView.disable3DBuilding();
		}
	}

	/**
	 * Pushes the panel's slide state to the pager adapter. It does nothing when there is no
	 * adapter, when the state is null, or when the adapter already has that state.
	 */
	public void setPlaceCardMiniBarVisibility(SlidingUpPanelLayout.SlideState slideState) {
		FilterViewPager pager = (FilterViewPager) mapActivity.findViewById(R.id.staticMap0MiniPoiViewPager);

		MapMiniPoiPagerAdapter adapter = (MapMiniPoiPagerAdapter) pager.getAdapter();
		if (adapter == null || slideState == null) {
			return;
		}

		if (adapter.getSlideState().equals(slideState)) {
			return;
		}

		adapter.setSlideState(slideState);
	}
	
	/**
	 * Keeps only the entity annotations from the adapter, in pager order. It returns an empty list
	 * when there is no adapter.
	 */
	public ArrayList<GLMapEntityAnnotation> getAnnotationsInMap() {
		ArrayList<GLMapEntityAnnotation> entityAnnotationList = new ArrayList<GLMapEntityAnnotation>();

		MapMiniPoiPagerAdapter adapter = (MapMiniPoiPagerAdapter) ((FilterViewPager) mapActivity
				.findViewById(R.id.staticMap0MiniPoiViewPager)).getAdapter();
		if (adapter != null && adapter.getAnnotations() != null) {
			for (GLMapAnnotation annotation : adapter.getAnnotations()) {
				if (annotation instanceof GLMapEntityAnnotation) {
					entityAnnotationList.add((GLMapEntityAnnotation) annotation);
				}
			}
		}

		return entityAnnotationList;
	}
	
	/**
	 * Returns the annotation at the pager's current index when that index is in range and holds an
	 * entity annotation, and null otherwise.
	 */
	public GLMapEntityAnnotation getCurrentAnnotationInMap() {
		FilterViewPager pager = (FilterViewPager) mapActivity.findViewById(R.id.staticMap0MiniPoiViewPager);
		MapMiniPoiPagerAdapter adapter = (MapMiniPoiPagerAdapter) pager.getAdapter();
		if (adapter != null && adapter.getAnnotations() != null) {
			ArrayList<GLMapAnnotation> annotations = adapter.getAnnotations();
			if (annotations.size() > pager.getCurrentItem()) {
				GLMapAnnotation annotation = annotations.get(pager.getCurrentItem());
				if (annotation instanceof GLMapEntityAnnotation) {
					return (GLMapEntityAnnotation) annotation;
				}
			}
		}
		return null;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
        // While the pager scrolls, the surrounding container is invalidated on every step so that
        // it redraws along with the cards.
        if (viewPagerContainer != null)
        {
            mapActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    viewPagerContainer.invalidate();
                }
            });
        }
	}

	@Override
	public void onPageSelected(int position) {
	    if (
	        mapActivity.findViewById(R.id.staticMap0SwipeAcrossTipsContainer).getVisibility() == View.VISIBLE
        ) {
	        // when user scroll the adapter manually, we need to hide the tips directly
	        EducationTipsDao.getInstance().setEducationTipsShown("2131297770", true);
	        mapActivity.checkEducationTipsPanel(R.id.staticMap0SwipeAcrossTipsContainer);
	    }

		SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);
		if (!slidingLayout.isPaneVisible()) {
			return;
		}
		// The selected index is kept on the intent, and getCurrentItemIndex reads it back when the
		// pager is rebuilt.
		mapActivity.getIntent().putExtra(MapActivity.Keys.placeResultCurrentIndex.name(), position);
		CommonSearchResultContainer searchResultContainer = mapActivity.getIntent().getParcelableExtra(
				BaseFragmentActivity.CommonKeys.searchResultContainer.name());
		// Positions at or past the result count log no impression.
		if( position < searchResultContainer.getMixedSearchResults().size()){
			CommonSearchModelHelper.logEntityAndAdEvent(mapActivity.getIntent(), position, EntityLogEventType.Impression, AdEventType.impression, "MapView",searchResultContainer.getMixedSearchResults());
		}
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
		MapMiniPoiPagerAdapter miniPoiPagerAdapter = (MapMiniPoiPagerAdapter) ((FilterViewPager) mapActivity
				.findViewById(R.id.staticMap0MiniPoiViewPager)).getAdapter();
		ArrayList<GLMapAnnotation> currentAnnotationList = miniPoiPagerAdapter.getAnnotations();
		GLMapAnnotation annotaiton = currentAnnotationList.get(position);
		if(annotaiton instanceof GLMapEntityAnnotation){
			GLMapEntityAnnotation entityAnnotaiton = (GLMapEntityAnnotation)annotaiton;
			boolean hasCenter = false;
			// Going backwards onto a page tail means the swipe has entered the previous page. The
			// loop walks back to that page's header, inserting at the front to keep the order. For
			// example, moving from 10 to 9 where the page is 5–9 collects [5,6,7,8,9].
			if(position < lastPageItemIndex){
				if(entityAnnotaiton.isPageTail() && position > 0){
					ArrayList<GLMapEntityAnnotation> otherPageAnnotationList = new ArrayList<GLMapEntityAnnotation>();
					for(int i=position;i>=0;i--){
						GLMapAnnotation ann = currentAnnotationList.get(i);
						if(ann instanceof GLMapEntityAnnotation){
							otherPageAnnotationList.add(0,(GLMapEntityAnnotation)ann);
							if(((GLMapEntityAnnotation)ann).isPageHeader()){
								break;
							}
						}
					}
					Region center = showPageAnnotationsOnMap(otherPageAnnotationList,entityAnnotaiton);
					if (center != null) {
						// The second argument is true when the item lies outside the region just
						// fitted.
						mapSurfaceView.setHighlightAnnotation(entityAnnotaiton.getId(),!isAnnotationShownOnMap(center, entityAnnotaiton));
						hasCenter = true;
					}
				}
				// When no page change drew a region, visibility is tested against the current
				// viewport instead.
				if(!hasCenter && mapSurfaceView != null){
					mapSurfaceView.setHighlightAnnotation(entityAnnotaiton.getId(),!isAnnotationShownOnMap(mapSurfaceView, entityAnnotaiton));
                }
                // always set the interaction mode to pan and zoom
                if (mapSurfaceView != null) {
                    mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
                }
				
				// In the anchored state the map recentres on this item alone, with no spread, and
				// is offset to sit above the panel.
				if (slidingLayout.getSlideState() == SlidingUpPanelLayout.SlideState.ANCHORED) {
					moveAnnotations(null, entityAnnotaiton);
				}
			}else if(position > lastPageItemIndex){
				// Going forward onto a page header means the swipe has entered the next page. The
				// loop collects items forward until a tail is found, or until the list ends.
				if(entityAnnotaiton.isPageHeader() && position < currentAnnotationList.size()){
					ArrayList<GLMapEntityAnnotation> otherPageAnnotationList = new ArrayList<GLMapEntityAnnotation>();
					for(int i=position;i<currentAnnotationList.size();i++){
						GLMapAnnotation ann = currentAnnotationList.get(i);
						if(ann instanceof GLMapEntityAnnotation){
							otherPageAnnotationList.add((GLMapEntityAnnotation)ann);
							if(((GLMapEntityAnnotation)ann).isPageTail()){
								break;
							}
						}
					}
					Region center = showPageAnnotationsOnMap(otherPageAnnotationList,entityAnnotaiton);
					if (center != null) {
						mapSurfaceView.setHighlightAnnotation(entityAnnotaiton.getId(),!isAnnotationShownOnMap(center, entityAnnotaiton));
						hasCenter = true;
					}
				}
				if(!hasCenter && mapSurfaceView != null){
					mapSurfaceView.setHighlightAnnotation(entityAnnotaiton.getId(),!isAnnotationShownOnMap(mapSurfaceView, entityAnnotaiton));
                }
                // always set the interaction mode to pan and zoom
                if (mapSurfaceView != null) {
                    mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
                }
				if (slidingLayout.getSlideState() == SlidingUpPanelLayout.SlideState.ANCHORED) {
					moveAnnotations(null,entityAnnotaiton);
				}
			}
			// Publishes the selected item's details app-wide. This also happens when the position
			// did not change.
			setupHSPOIDetailsInfo(((GLMapEntityAnnotation)annotaiton).getSearchResult());
		}
        // Updated only after the hidden-panel check has passed, so selections made while the panel
        // is hidden are not recorded.
        lastPageItemIndex = position;
	}

    /**
     * An organic-ads wrapper is unwrapped and built from its inner result's entity and facets. Any
     * other result is built from its entity alone. A null result leaves the app's current details
     * unchanged.
     */
    public void setupHSPOIDetailsInfo(CommonSearchResult searchResult) {
        if (searchResult != null) {
            HSPOIDetailsInfo hsPoiDetailsInfo = null;
            if (searchResult.isEntityResultWithOrganicAdsType()) {
                EntityResultWithOrganicAds entityResultWithOrganicAds = (EntityResultWithOrganicAds)searchResult.getData();
                hsPoiDetailsInfo = new HSPOIDetailsInfo(
                    entityResultWithOrganicAds.getSearchResult().getEntity(),
                    entityResultWithOrganicAds.getSearchResult().getFacets()
                );
            } else {
                hsPoiDetailsInfo = new HSPOIDetailsInfo(searchResult.getEntity());
            }
            TnApplication.application.setHSPoiDetailsInfo(hsPoiDetailsInfo);
        }
    }

	/**
	 * Centres the map on entityAnnotation and shows a box around it. The half-size of the box is
	 * the largest latitude and longitude distance from the target to any non-ad annotation in the
	 * list. A null or empty list gives zero spread, so the box shrinks to the point itself. The
	 * map is then shifted vertically if the panel is anchored.
	 */
	public void moveAnnotations(ArrayList<GLMapEntityAnnotation> entityAnnotationlist, GLMapEntityAnnotation entityAnnotation) {
		if(entityAnnotation == null || entityAnnotation.getLocation() == null){
			return;
		}

		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
		LatLon location = entityAnnotation.getLocation();
		
		double maxDeltaLat = 0;
		double maxDeltaLon = 0;
		if (entityAnnotationlist != null && !entityAnnotationlist.isEmpty()) {			
			for(GLMapEntityAnnotation annotation : entityAnnotationlist){
				if (annotation.getSearchResult() != null && !annotation.isAds()) {
					// Example: target (10, 20), other annotation (10.5, 19.8). The deltas are 0.5
					// and 0.2, so the box is latitudes 9.5–10.5 and longitudes 19.8–20.2.
					double deltaLat = Math.abs(location.getLat()
							- annotation.getSearchResult().getEntity().getRooftopGeocode().getLat());
					double deltaLon = Math.abs(location.getLon()
							- annotation.getSearchResult().getEntity().getRooftopGeocode().getLon());
					if (maxDeltaLat < deltaLat) {
						maxDeltaLat = deltaLat;
					}
					if (maxDeltaLon < deltaLon) {
						maxDeltaLon = deltaLon;
					}
				}
			}
		}
		mapSurfaceView.moveTo(location, 0);
		if (location != null)
			mapSurfaceView.showRegion(location.getLat() + maxDeltaLat, location.getLon() - maxDeltaLon, location.getLat()
					- maxDeltaLat, location.getLon() + maxDeltaLon,calculateMapSurfaceViewRect(mapSurfaceView));
		
		
		double offsetScale = 0.0;

		SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);
		if (slidingLayout != null) {

			boolean isPlaceCardPaneVisible = slidingLayout.isPaneVisible();
			if (isPlaceCardPaneVisible) {

				if (SlidingUpPanelLayout.SlideState.ANCHORED.equals(slidingLayout.getSlideState())) {
					int parentHeight = mapActivity.getSlidePanelHeight();
					// With a map of 1000 px, a panel of 200 px and an anchor of 0.6, anchorHeight
					// is 800 × 0.4 = 320. The offset is then 520 / 1000 = 0.52, assuming a
					// measured height of 1000. The sum is cast to int before dividing, which drops
					// fractional pixels.
					float anchorHeight = (mapSurfaceView.getHeight() - parentHeight) * (1 - mapActivity.getSlideAnchor());

					offsetScale = (double)(int)(parentHeight + anchorHeight) / (double)mapSurfaceView.getMeasuredHeight();
				}
			}
		}
		
		// The offset is reset to 0 unless the panel is both visible and anchored.
		mapSurfaceView.setMapViewVerticalOffset(offsetScale);
	}

	/**
	 * Callback method to be invoked when the scroll state of the pager view changes.
	 * Loads the next page of results when the last item is reached while idle.
	 * 
	 * @param state : The new scroll state, 0 when idle.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);
		// State 0 is the idle state. Loading is considered only while the results panel is
		// showing.
		if(state == 0 && slidingLayout.isPaneVisible()){
			FilterViewPager filterViewPager = (FilterViewPager) mapActivity
					.findViewById(R.id.staticMap0MiniPoiViewPager);
			MapMiniPoiPagerAdapter adapter = ((MapMiniPoiPagerAdapter) filterViewPager.getAdapter());
			// Nothing is requested while the adapter already holds a "more" annotation. This early
			// return also skips updating lastPageScrollItemIndex.
			if(adapter.hasMoreAnnotation()){
				return;
			}
			ArrayList<GLMapAnnotation> currentAnnotationList = adapter.getAnnotations();
			CommonSearchResultContainer searchResultContainer = mapActivity.getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
			int currentItem = filterViewPager.getCurrentItem();
			ArrayList<CommonSearchResult> results = searchResultContainer.getMixedSearchResults();
			// An item beyond the loaded results ends the check without recording the index.
			if(results == null || currentItem > results.size() -1 ){
				return;
			}
			CommonSearchResult result = results.get(currentItem);
			CategoryNode category = (CategoryNode)mapActivity.getIntent().getParcelableExtra(
					BaseFragmentActivity.CommonKeys.searchCategory.name());
			// Loading needs four things: fewer results loaded than the server total, a second rest
			// on the same item, that item being the adapter's last, and some network.
			if(searchResultContainer.getCountOfSearchResults() < searchResultContainer.getSearchResultTotalCount()
					&& currentItem == lastPageScrollItemIndex &&  currentItem == currentAnnotationList.size() - 1
					&& (TnConnectivityManager.getInstance().isNetworkAvailable() || TnConnectivityManager.getInstance().isWifiAvailable())){
				int currentCountOfSearchResults = searchResultContainer.getCountOfSearchResults();
				if(category != null 
						&& currentCountOfSearchResults < searchResultContainer.getSearchResultTotalCount() 
						&& currentCountOfSearchResults < CommonSearchParam.getInstance().getMaxNumberOfResults()){
					// The next request starts at the number of results already loaded. The adapter
					// gains a "more" entry, and the pager jumps to the new last entry without
					// animation.
					mapActivity.getCommonSearchActivityHelper().requestSearch(category,searchResultContainer.getRewrittenQuery(), searchResultContainer.getCountOfSearchResults(),false);
					adapter.addMoreAnnotation();
					adapter.notifyDataSetChanged();
					filterViewPager.setCurrentItem(filterViewPager.getAdapter().getCount() -1,false);
				}
			}
			// Records where the pager came to rest, for comparison at the next idle stop.
			lastPageScrollItemIndex = currentItem;
		}
	}
	
	private boolean isAnnotationShownOnMap(GLMapSurfaceView mapView,GLMapEntityAnnotation annotation){
		// The viewport corners are taken at screen (0, 10) and (width, height). The item counts as
		// shown when its latitude lies between the two corner latitudes and its longitude between
		// the two corner longitudes. Any null returns false.
		double[] nwLatLon = mapView.getLatLon(0, 10);
		double[] seLatLon = mapView.getLatLon(mapView.getWidth(), mapView.getHeight());
		if(annotation == null || nwLatLon == null || seLatLon == null || annotation.getLocation() == null || annotation.getLocation().getLat() > nwLatLon[0] || annotation.getLocation().getLat() < seLatLon[0] || annotation.getLocation().getLon() < nwLatLon[1] || annotation.getLocation().getLon() > seLatLon[1]){
			return false;
		}else{
			return true;
		}
	}
	
	private boolean isAnnotationShownOnMap(Region mapRegion,GLMapEntityAnnotation annotation){
		// Edges are inclusive, so an item exactly on the region's border counts as shown. In the
		// anchored case the region is a single point, so only the selected item itself is inside.
		if(annotation.getLocation().getLat() > mapRegion.maxLat || annotation.getLocation().getLat() < mapRegion.minLat || annotation.getLocation().getLon() < mapRegion.minLon || annotation.getLocation().getLon() > mapRegion.maxLon){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Entity annotations only. If the tapped item is already the pager's current item, is
	 * highlighted, the panel was already shown and the network is up, a detail click is logged and
	 * the details screen opens. Otherwise the pager jumps to it without animation and its details
	 * are published.
	 */
	private void movePagerToAnnotationItem(GLMapAnnotation annotationSelected,boolean allowShowDetail){
		if(!(annotationSelected instanceof GLMapEntityAnnotation)){
			return;
		}
		FilterViewPager pager = (FilterViewPager) mapActivity.findViewById(R.id.staticMap0MiniPoiViewPager);
		MapMiniPoiPagerAdapter adapter = ((MapMiniPoiPagerAdapter) pager.getAdapter());
		int index = adapter.indexOf(annotationSelected);
		if(pager.getCurrentItem() == index && annotationSelected.isHighlight() && allowShowDetail && TnConnectivityManager.getInstance()
				.isNetworkAvailable()){
			CommonSearchResultContainer searchResultContainer = mapActivity.getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
			ArrayList<CommonSearchResult> results = searchResultContainer.getMixedSearchResults();
			// The annotation id is passed where the logger and executeForResult take their index
			// argument.
			CommonSearchModelHelper.logEntityAndAdEvent(mapActivity.getIntent(), annotationSelected.getId(), EntityLogEventType.Detail, AdEventType.click, "MapView",results);
			CategoryNode category = (CategoryNode)mapActivity.getIntent().getParcelableExtra(
					BaseFragmentActivity.CommonKeys.searchCategory.name());
			String requestId = mapActivity.getIntent().getStringExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name());
			MapActivity.executeForResult(mapActivity, category, requestId, annotationSelected.getId(), searchResultContainer,true,1,false,false);
		}else{
			pager.setCurrentItem(index, false);
			if (annotationSelected != null) {
            	setupHSPOIDetailsInfo(((GLMapEntityAnnotation)annotationSelected).getSearchResult());
            }
		}
	}

	void showPoiMiniContainer() {
		// The pane is shown only if hidden, with the first-layout flag set before showPane. The
		// provider badge is then repositioned for the new state.
		SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);
		if (!slidingLayout.isPaneVisible()) {
			slidingLayout.setFirstLayout(true);
			slidingLayout.showPane();
		}
		updateMapProviderPosition();
	}
    void hidePoiMiniContainer() {
        // In the expanded or anchored state the current item is un-highlighted and the pane
        // collapses, which leaves it visible. In any other state the pane is hidden and the map
        // offset is reset. Either way the provider badge is shown with its zoom padding, and the
        // app-wide POI details are cleared.
        SlidingUpPanelLayout slidingLayout = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);
        if (slidingLayout.isPaneVisible()) {
        	GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
            if (slidingLayout.getSlideState() == SlidingUpPanelLayout.SlideState.EXPANDED
                    || slidingLayout.getSlideState() == SlidingUpPanelLayout.SlideState.ANCHORED) {
            	GLMapEntityAnnotation annotation = getCurrentAnnotationInMap();
            	if (annotation != null) {
            		mapSurfaceView.setHighlightAnnotation(annotation.getId(), false);
                }
            	slidingLayout.collapsePane();
            }else{
            	slidingLayout.hidePane();
            	mapSurfaceView.setMapViewVerticalOffset(0.0);
            }
        }
        View mapProvider=mapActivity.findViewById(R.id.staticMap0LocalIconContainer);
        mapProvider.setVisibility(View.VISIBLE);
        mapProvider.setPadding(
                mapProvider.getPaddingLeft(),
                mapProvider.getPaddingTop(),
                mapProvider.getPaddingRight(),
                mapActivity.getResources().getDimensionPixelOffset(R.dimen.map_provider_padding_bottom_zoom)
        );
        TnApplication.application.clearPOIDetailsInfo();
    }

	void updateMapProviderPosition() {
		// The provider badge is hidden only when the panel is expanded. Its bottom padding follows
		// the panel. Anchored gives panel height plus (map − panel) × (1 − anchor): 200 + 800 ×
		// 0.4 = 520. Collapsed gives panel height alone. Hidden or other states give 0.
		View provider = mapActivity.findViewById(R.id.staticMap0LocalIconContainer);
		SlidingUpPanelLayout slidePanel = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);
		if (provider == null || slidePanel == null) {
			return;
		}

		SlidingUpPanelLayout.SlideState currentSlideState = slidePanel.getSlideState();

		provider.setVisibility(SlidingUpPanelLayout.SlideState.EXPANDED.equals(currentSlideState) ? View.GONE : View.VISIBLE);

		int bottomPadding = 0;
		if (slidePanel.isPaneVisible()) {
			if (SlidingUpPanelLayout.SlideState.ANCHORED.equals(currentSlideState)) {
				GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
				int viewportHeight = mapSurfaceView.getHeight();
				int parentHeight = mapActivity.getSlidePanelHeight();
				int anchorHeight = (int) ((viewportHeight - parentHeight) * (1 - mapActivity.getSlideAnchor()));
				bottomPadding = parentHeight + anchorHeight;
			} else if (SlidingUpPanelLayout.SlideState.COLLAPSED.equals(currentSlideState)) {
				bottomPadding = mapActivity.getSlidePanelHeight();
			}
		}

		provider.setPadding(provider.getPaddingLeft(), 
				provider.getPaddingTop(), 
				provider.getPaddingRight(),
				bottomPadding);
	}
	
	private void showMessage(final String id, final Bitmap bmp, final int captionResId, final String message) {
        // The dialog is shown on the UI thread with an empty title, a close button and the given
        // caption. The int array literal is passed as it stands.
        this.mapActivity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                MapHelper.this.mapActivity.showMessageDialog(id, bmp, "", captionResId, message, R.string.dialog_close,
                        new int[] { 2131821376 }, true);
            }
        });
    }
	
    @Override
    public void onMapFrameUpdate() {
        
    }

    @Override
    public void onMapUIGesture(GLMapSurfaceView.GestureType gesture) {
        
    }

    @Override
    public void onMapDeclinationChanged(double degree) {
        
    }
    /**
     * Does nothing for a null or empty container. When the adapter is empty, it first fills it
     * with each page up to getPageIndex. It then removes any "more" entry and appends the current
     * page. The current item is highlighted and its page shown, its impression is logged, and the
     * pager is moved to it.
     */
    void addEntityIntoPagerList(final CommonSearchResultContainer resultContainer, final int currentIndex, final boolean isLoadMore) {
		if (resultContainer == null || resultContainer.isEmpty()) {
			return;
		}
		pager = (FilterViewPager) mapActivity.findViewById(R.id.staticMap0MiniPoiViewPager);
		pager.setPageMargin(mapActivity.getResources().getDimensionPixelOffset(R.dimen.mini_map_poi_card_margin));
		// Keeps up to three cards on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		RelativeLayout container = (RelativeLayout) mapActivity.findViewById(R.id.staticMap0MiniPoiContainer);
		this.viewPagerContainer = container;
		// Touches on the surrounding container are forwarded to the pager, so swipes in the card
		// margins also move it.
		container.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return pager.dispatchTouchEvent(motionEvent);
			}
		});
		if(isLoadMore){
			// A load-more call clears the mini POI pager through the activity before results are
			// added.
			mapActivity.clearMiniPoiPager();
		}
		MapMiniPoiPagerAdapter adapter = (MapMiniPoiPagerAdapter) pager.getAdapter();
		if (adapter == null) {
			adapter = new MapMiniPoiPagerAdapter(mapActivity);
			// An exception from setAdapter is printed and ignored. Because setOnPageChangeListener
			// comes after it in the same try, the listener is then not registered.
			try {
				pager.setAdapter(adapter);
				pager.setOnPageChangeListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		ArrayList<CommonSearchResult> results = resultContainer.getMixedSearchResults();
		int totalMixedPageCount = resultContainer.getPageIndex();
		// Starts from the index stored on the intent, or the page start. An explicit currentIndex
		// overrides this only when it is positive, so 0 never overrides.
		int current = getCurrentItemIndex(pager,resultContainer);
		if(currentIndex > 0){
			current = currentIndex;
		}
		if (adapter.getCount() <= 0 && totalMixedPageCount > 0) {
			for (int pageIndex = 0; pageIndex < totalMixedPageCount; pageIndex++) {
				// Each page spans from its start index up to the next page's start. With pages
				// starting at 0, 10 and 20, a current item of 13 falls in page 1 at offset 3.
				int from = resultContainer.getStartIndexOfPage(pageIndex);
				int to = resultContainer.getStartIndexOfPage((pageIndex + 1));
				ArrayList<GLMapEntityAnnotation> annotations = getPageAnnotations(from,
						CommonSearchParam.getInstance().getPageSize(),results);
				adapter.addAnnotations(annotations);
				
				int offsetInPage = current - from;
				// Only the page that contains the current item is highlighted and drawn on the
				// map.
				if (current >= from && current < to && offsetInPage < annotations.size()) {
					GLMapEntityAnnotation annotation = annotations.get(offsetInPage);
					annotation.setIsHighlight(true);
					showPageAnnotationsOnMap(annotations, annotation);
				}
			}
		}
		// The current page is built and appended after any pages added by the loop above.
		int indexOfPageFrom = resultContainer.getStartIndexOfCurrentPage();
		ArrayList<GLMapEntityAnnotation> annotations = getPageAnnotations(indexOfPageFrom,
				CommonSearchParam.getInstance().getPageSize(),results);
		
		if(adapter.hasMoreAnnotation()){
			adapter.removeMoreAnnotation();
		}
		adapter.addAnnotations(annotations);
		int adapterSize = adapter.getCount();

		
		// highlight the current annotation and show its page on the map
		int offsetInPage = current - indexOfPageFrom;
		// The highlight is applied only when the offset falls inside both the adapter and this
		// page's list.
		if (current >= indexOfPageFrom && offsetInPage < adapterSize && offsetInPage < annotations.size()) {
			GLMapEntityAnnotation annotation = annotations.get(offsetInPage);
			annotation.setIsHighlight(true);
			showPageAnnotationsOnMap(annotations, annotation);
		}			

		
		adapter.notifyDataSetChanged();


		// The impression is logged for the item the pager is about to show.
		CommonSearchModelHelper.logEntityAndAdEvent(mapActivity.getIntent(), current, EntityLogEventType.Impression, AdEventType.impression, "MapView",results);
		pager.setCurrentItem(current);

		// Sets the starting point for onPageSelected only once. Later calls keep whatever it has
		// recorded.
		if (lastPageItemIndex < 0) {
			lastPageItemIndex = current;
		}
	}
	
	/**
	 * Returns -1 whenever the pager has no adapter, even if the intent holds an index. Otherwise
	 * it returns the stored index, or, when there is none, the start index excluding ads. That is
	 * the first page's start when the adapter is empty, and the current page's start otherwise.
	 */
	public int getCurrentItemIndex(FilterViewPager pager,CommonSearchResultContainer container) {
		int currentItemIndex = -1;
		currentItemIndex = mapActivity.getIntent().getIntExtra(MapActivity.Keys.placeResultCurrentIndex.name(), -1);
		if (pager.getAdapter() != null) {
			int startIndex = 0;
			if (pager.getAdapter().getCount() <= 0) {
				startIndex = container.getStartIndexOfPageExcludeAds(0);
			} else {
				startIndex = container.getStartIndexOfCurrentPageExcludeAds();
			}

			if (currentItemIndex < 0) {
				currentItemIndex = startIndex;
			}
			return currentItemIndex;
		}

		return -1;
	}
	
    /**
     * Builds one page starting at from. The loop stops at the end of the list, or once count
     * organic-ads results have been counted. Every result gets an annotation, so a page can hold
     * more than count items. The ad flag is true only for sponsor ads that are not organic-ads
     * wrappers. The first result's details are also published.
     */
    ArrayList<GLMapEntityAnnotation> getPageAnnotations(int from, int count,ArrayList<CommonSearchResult> results) {
        ArrayList<GLMapEntityAnnotation> list = new ArrayList<GLMapEntityAnnotation>();
        int i = from;
        int num = 0;
        // Example: with count 2 and results [organic, sponsor, organic, organic], indices 0, 1 and
        // 2 are added, then the loop stops because num has reached 2. If no result is an
        // organic-ads wrapper, the page runs to the end of the list.
        for (i = from; i < results.size() && num < count; i++) {
            CommonSearchResult result = results.get(i);
            if(i == from){
                setupHSPOIDetailsInfo(result);
            }
            if (result.isEntityResultWithOrganicAdsType()) {
                num++;
            }
            list.add(new GLMapEntityAnnotation(mapActivity, i, result, result.isEntityResultWithOrganicAdsType() ? false : result.isSponsorAdsType()));

        }
        // The first and last items are flagged as page header and tail. onPageSelected uses these
        // flags to find page boundaries.
        if (list.isEmpty() == false) {
            GLMapEntityAnnotation first = list.get(0);
            first.setPageHeader(true);
            GLMapEntityAnnotation tail = list.get(list.size() - 1);
            tail.setPageTail(true);
        }
        return list;
    }
	
	/**
	 * Bounding box in degrees. showPageAnnotationsOnMap returns it, and isAnnotationShownOnMap
	 * tests against it. The anchored branch builds one whose min and max are the same point.
	 */
	static class Region {
		public Region(double minLat, double minLon, double maxLat, double maxLon){
			this.minLat = minLat;
			this.minLon = minLon;
			this.maxLat = maxLat;
			this.maxLon = maxLon;
		}
		double minLat;
		double minLon;
		double maxLat;
		double maxLon;
	}
	
	/**
	 * Replaces the entity annotations on the map with the given page of annotations
	 * and moves the map so that they are visible.
	 * 
	 * @param newAnnotationList
	 *            annotations of the page to show on the map.
	 * @param selectedAnnotation
	 *            annotation of the current item in the ViewPager.
	 * @return the region shown on the map, or null if none was set.
	 */
	Region showPageAnnotationsOnMap(ArrayList<GLMapEntityAnnotation> newAnnotationList,GLMapEntityAnnotation selectedAnnotation) {

		// Only entity annotations are removed. Other annotations on the surface stay where they
		// are.
		GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
		GLMapEntityAnnotation moveAnnotation = null;
		
		if(mapSurfaceView.getAnnotations() != null){
			// remove the entity annotations already on the map
			ArrayList<GLMapAnnotation> list = new ArrayList<GLMapAnnotation>(mapSurfaceView.getAnnotations());
			for(GLMapAnnotation annotation : list){
				if(annotation instanceof GLMapEntityAnnotation){
					mapSurfaceView.removeAnnotation(annotation);
				}
			}
		}
		double maxDeltaLat = 0;
		double maxDeltaLon = 0;

		LatLon firstloc = null;
		
		double deltaLat;
		double deltaLon;
		
		for (GLMapEntityAnnotation annotation : newAnnotationList) {
			// Results without a rooftop geocode are skipped and never added. Ads are added to the
			// map but are not counted toward the extent.
			if(annotation.getSearchResult() == null || annotation.getSearchResult().getEntity().getRooftopGeocode() == null){
				continue;
			}
			mapSurfaceView.addAnnotation(annotation);
			if(annotation.isAds()){
				continue;
			}
			// The extent is measured from the first non-ad location, not from a centre. For
			// example, with first (10, 20) and others at (10.2, 20.1) and (9.9, 20.3), the deltas
			// are 0.2 and 0.3, giving a box of 9.8–10.2 and 19.7–20.3.
			if (firstloc == null) {
				firstloc = annotation.getSearchResult().getEntity().getRooftopGeocode();
			}			
			deltaLat = Math.abs(firstloc.getLat()
					- annotation.getSearchResult().getEntity().getRooftopGeocode().getLat());
			deltaLon = Math.abs(firstloc.getLon()
					- annotation.getSearchResult().getEntity().getRooftopGeocode().getLon());
			if (maxDeltaLat < deltaLat) {
				maxDeltaLat = deltaLat;
			}
			if (maxDeltaLon < deltaLon) {
				maxDeltaLon = deltaLon;
			}
		}
		
		Region center = null;
		if (firstloc != null) {
			// When not anchored, the box is fitted only if the list has more than one entry,
			// counting ads and skipped items. The map then moves to the first non-ad annotation.
			// If all entries are ads, the loop ends on the last one.
			if(((SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout)).getSlideState() != SlidingUpPanelLayout.SlideState.ANCHORED){
				// fit all annotations when there is more than one
				if (newAnnotationList.size() > 1) {// update zoom level
					center = new Region(firstloc.getLat() - maxDeltaLat, firstloc.getLon() - maxDeltaLon, 
							firstloc.getLat() + maxDeltaLat, firstloc.getLon()+ maxDeltaLon); 
					mapSurfaceView.showRegion(firstloc.getLat() + maxDeltaLat, firstloc.getLon() - maxDeltaLon, firstloc.getLat()
							- maxDeltaLat, firstloc.getLon() + maxDeltaLon,calculateMapSurfaceViewRect(mapSurfaceView));
				}

                mapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
                for (int i=0; i < newAnnotationList.size(); ++i) {
                    moveAnnotation = newAnnotationList.get(i);
                    if (moveAnnotation != null && !moveAnnotation.isAds()) {
                        break;
                    }
                }
                if (moveAnnotation == null && newAnnotationList.size() > 0 && newAnnotationList.get(0) != null) {
                    moveAnnotation = newAnnotationList.get(0);
                }
                if (moveAnnotation != null) {
                    mapSurfaceView.moveTo(moveAnnotation.getSearchResult().getEntity().getRooftopGeocode());
                }
			}else{
				// When anchored, the region is just the selected item's point, and the map moves
				// to it. This branch needs a non-null selectedAnnotation.
				double currentLat = selectedAnnotation.getLocation().getLat();
				double currentLon = selectedAnnotation.getLocation().getLon();
				Rect rect = this.calculateMapSurfaceViewRect(mapSurfaceView);
				double northLat = currentLat;
				double northLon = currentLon;
				mapSurfaceView.showRegion(northLat, northLon, currentLat, currentLon,rect);
				center = new Region(northLat, northLon, currentLat, currentLon); 
				mapSurfaceView.moveTo(selectedAnnotation.getLocation());
			}
		}
		
		return center;

	}
    
    /**
     * Returns the part of the map not covered by the panel. Hidden or expanded keeps the full
     * height. Anchored uses (height − panel) × anchor: (1000 − 200) × 0.6 = 480. Collapsed gives
     * height − panel = 800. The anchored case multiplies by anchor, while the offset code uses (1
     * − anchor).
     */
    private Rect calculateMapSurfaceViewRect(GLMapSurfaceView mapSurfaceView) {
        Rect rect = null;
        int newheight = mapSurfaceView.getHeight();
        SlidingUpPanelLayout panelLayout = (SlidingUpPanelLayout) mapActivity.findViewById(R.id.sliding_layout);

        if (panelLayout != null) {

            int parentHeight = mapActivity.getSlidePanelHeight();

            if (!panelLayout.isPaneVisible()) {
                newheight = mapSurfaceView.getHeight();
            } else if (SlidingUpPanelLayout.SlideState.ANCHORED.equals(panelLayout.getSlideState())) {

                newheight = (int)((mapSurfaceView.getHeight()- parentHeight)* mapActivity.getSlideAnchor());

            } else if (SlidingUpPanelLayout.SlideState.COLLAPSED.equals(panelLayout.getSlideState())) {

                newheight = (mapSurfaceView.getHeight() - parentHeight);
            } 
        }
        rect = new Rect(0, 0, mapSurfaceView.getWidth(), newheight);
        return rect;
    }
   
	/**
	 * Posts to the UI thread. The zoom level is set, with the flag true, only when needUpdateZoom
	 * is set.
	 */
	void updateZoom(final float zoomLevel, final boolean needUpdateZoom){
		
		mapActivity.runOnUiThread(new Runnable() {
			
			public void run() {
				GLMapSurfaceView mapSurfaceView = (GLMapSurfaceView) mapActivity.findViewById(R.id.commonMapSurfaceView);
				if (needUpdateZoom)
					mapSurfaceView.setZoomLevel(zoomLevel,true);
			}
		});

	}
}
