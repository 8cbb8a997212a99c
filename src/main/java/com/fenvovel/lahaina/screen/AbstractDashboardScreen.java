/*
 * Keeps the dashboard's card list on the map up to date. The inner presenter builds resume-trip,
 * calendar-event, favourite and home/work cards, hands them to the shared MapCardsManager
 * singleton, and registers several of them with ETAService so their traffic text can be filled in.
 * Card refreshes are posted to the main looper. They run when a page transition completes, when
 * the cards controller is clicked, or when the calendar reports a change. Card clicks are
 * dispatched by card type to handlers that set route logging fields and then either request
 * directions and push a navigation page or open the Favorites or Search page. ETAService is
 * resumed on init and after transitions, and paused before the dashboard hands over to another
 * page.
 */
package com.fenvovel.lahaina.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.calendar.CalendarEvent;
import com.fenvovel.core.calendar.CalendarManager;
import com.fenvovel.core.calendar.CalendarStatusListener;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.lahaina.AppStartupEventsLogger;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.EntityComparatorHelper;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.mapcards.MapCardsManager;
import com.fenvovel.lahaina.mapcards.MapEventCard;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.resourcesmanagers.HUCardsResourceManager;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants.RouteDestinationType;
import com.fenvovel.scout.log.LogshedConstants.RouteTriggerType;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.FavoritesLog;
import com.fenvovel.scout.log.analytics.ResumeRouteLog.ResumeRouteAction;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for dashboard screens; the card handling and click handling shown here live in the inner
 * Presenter class.
 */
public abstract class AbstractDashboardScreen extends Screen {

    /**
     * Single static logger shared by every dashboard screen and presenter instance, named by a
     * fixed tag string rather than by class.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * updateCalendarEventsCards registers whatever this outer field holds as the calendar
     * listener, not the presenter that runs the update, so calendar callbacks reach the instance
     * stored here.
     */
    protected AbstractDashboardScreen.Presenter presenter = null;

    /**
     * Card logic for the dashboard. It shares MapCardsManager's card list with every other user of
     * that singleton, so cards are found by their type number, except the resume-trip card, which
     * is looked for only at index 0.
     */
    public class Presenter<V extends View> extends LahainaPresenter<V>
            implements CalendarStatusListener, MapCardsManager.MapCardsClickListener {

        protected Entity home = new Entity();
        protected Entity work = new Entity();
        private int stage = 1;
        /**
         * Main-looper handler used only by the drive-mode hide timer, so the hide task always runs
         * on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Created once and then reused, so each later call to handleDashboardCardsTimer can cancel
         * the same task if it is still pending.
         */
        private Runnable runnable;

        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
            ETAService.getInstance().resumeService();
            updateResumeTripCard();
            updateCalendarEventsCards();
        }

        /**
         * True once the drive-mode timer has hidden the card list; cleared each time
         * handleDashboardCardsTimer restarts the timer.
         */
        public boolean isHandlerExpired() {
            return handlerExpired;
        }

        public void setHandlerExpired(boolean handlerExpired) {
            this.handlerExpired = handlerExpired;
        }

        /**
         * Written both by the timer task, which runs on the main looper, and by
         * handleDashboardCardsTimer.
         */
        private boolean handlerExpired;

        @Override
        protected void onInit(Bundle arguments) {
            AppStartupEventsLogger.dashboardVPMShown();
            ETAService.getInstance().resumeService();
        }

        /**
         * Restarts the auto-hide countdown. Any pending hide is cancelled and the expired flag
         * cleared. A new hide is scheduled only while the car is in driving-restriction mode and
         * the card list is shown, to run 2 * 60 * 1000 = 120000 ms, two minutes, later. Outside
         * drive mode the call only cancels the timer.
         */
        public void handleDashboardCardsTimer() {
            boolean isDriveMode = SPIService.isCarInDrivingRestrictionMode();
            // Cancelling first keeps at most one hide pending, however often this method is
            // called.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            handlerExpired = false;
            if (isDriveMode && MapCardsManager.getInstance().isListShown()) {
                if (runnable == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Hides the list and sets the flag, so isHandlerExpired can report
                            // that the list was closed by the timeout.
                            MapCardsManager.getInstance().setCardsListVisible(false);
                            handlerExpired = true;
                        }
                    };
                }
                // Reposts the same Runnable instance, so the removeCallbacks call above can find
                // it on the next restart.
                handler.postDelayed(runnable, 2 * 60 * 1000);
            }
        }

        /**
         * Rebuilds the calendar-event cards, but only when the calendar notification profile
         * setting is on; with it off nothing happens and existing calendar cards stay. The work is
         * posted to the main looper, so it runs after the current call returns, even when the
         * caller is already on the UI thread.
         */
        public void updateCalendarEventsCards() {
            if (UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Re-registers the outer presenter field on every run, so calendar add,
                        // delete, update and sync callbacks keep calling this method.
                        CalendarManager.getInstance().setCalendarStatusListener(presenter);
                        // card type 2: calendar event
                        boolean madeUpdates = removeAllCardsOfType(2);
                        if (CalendarManager.getInstance() != null && CalendarManager.getInstance().getCalendarEvents() != null) {
                            // Copies the event map's values into a list, because the values view
                            // cannot be sorted in place.
                            ArrayList<CalendarEvent> calendarEvents = new ArrayList<CalendarEvent>(CalendarManager.getInstance().getCalendarEvents().values());
                            if (!calendarEvents.isEmpty()) {
                                // Orders events by start time with the latest first, because rhs
                                // is compared with lhs.
                                Collections.sort(calendarEvents, new Comparator<CalendarEvent>() {
                                    @Override
                                    public int compare(CalendarEvent lhs, CalendarEvent rhs) {
                                        return Long.valueOf(rhs.startTime).compareTo(lhs.startTime);
                                    }
                                });
                                int eventCards = 0;
                                for (CalendarEvent calendarEvent : calendarEvents) {
                                    // Only events that start after now and no more than two hours
                                    // from now qualify. For example, events at now+30, now+90 and
                                    // now+150 minutes sort as 150, 90, 30; the 150-minute event is
                                    // outside the window, so cards are made for the 90- and
                                    // 30-minute events. Events without an entity are skipped and
                                    // do not count.
                                    long presentTimeStamp = System.currentTimeMillis();
                                    if (calendarEvent.startTime > presentTimeStamp && calendarEvent.startTime - presentTimeStamp <= TimeUnit.HOURS.toMillis(2)) {
                                        Entity entity = calendarEvent.entity;
                                        if (entity != null) {
                                            MapEventCard mapEventCard = new MapEventCard();
                                            mapEventCard.setCardType(2);
                                            mapEventCard.setCardEntity(entity);
                                            mapEventCard.setCardInfoIconDrawableId(R.drawable.ic_hu_calendar);
                                            mapEventCard.setEventExtraInfoText(LahainaUtils.getFormattedTime(calendarEvent.startTime) + " | " + calendarEvent.title);
                                            mapEventCard.setEventExtraInfoTextColor(Color.BLACK);
                                            // The location line uses the entity name first.
                                            // Without a name it uses the formatted address, or an
                                            // address built by AddressUtil when the formatted one
                                            // is empty, and it is null when there is no address.
                                            if (!TextUtils.isEmpty(entity.getName())) {
                                                mapEventCard.setEventLocationText(entity.getName());
                                            } else if (entity.getAddress() != null) {
                                                String formattedAddress = entity.getAddress().getFormattedAddress();
                                                if (TextUtils.isEmpty(formattedAddress)) {
                                                    formattedAddress = AddressUtil.formulateAddress(entity
                                                            .getAddress());
                                                }

                                                mapEventCard.setEventLocationText(formattedAddress);
                                            } else {
                                                mapEventCard.setEventLocationText(null);
                                            }
                                            mapEventCard.setEventLocationTextColor(Color.BLACK);
                                            // Starts with placeholder traffic text and clicks
                                            // disabled, the same initial state given to the other
                                            // new cards in this presenter.
                                            mapEventCard.setTrafficInfoText(TnApplication.application.getResources().getString(R.string.page_sliding_drawer_calculating_traffic));
                                            mapEventCard.setTrafficInfoLayoutColor(Color.WHITE);
                                            mapEventCard.setCardEntity(entity);
                                            mapEventCard.setClickDisabled(true);
                                            // Calendar cards are added to the manager one at a
                                            // time, while favourites are added as a batch.
                                            MapCardsManager.getInstance().addMapEventCard(mapEventCard);
                                            // once a card has been added, the list is not notified explicitly
                                            madeUpdates = false;
                                            eventCards++;
                                            // Caps calendar cards at two; the count only rises
                                            // when a card was actually added.
                                            if (eventCards == 2) {
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }

                        // True only when old calendar cards were removed and no new card was
                        // added, because each added card resets the flag.
                        if (madeUpdates) {
                            MapCardsManager.getInstance().notifyListThatDataWasChanged();
                        }
                    }
                });
            }

        }

        /**
         * Removes every card of the given type from the list returned by getMapEventsCards, using
         * its iterator so removal during the walk is allowed. Each removed card is first
         * unregistered from ETAService. Returns true when at least one card was removed; the
         * caller decides whether to notify the list.
         */
        private boolean removeAllCardsOfType(int type) {
            boolean hasEvents = false;
            Iterator<MapEventCard> iterator = MapCardsManager.getInstance().getMapEventsCards().iterator();
            while (iterator.hasNext()) {
                MapEventCard mapEventCard = iterator.next();
                if (mapEventCard.getCardType() == type) {
                    hasEvents = true;
                    ETAService.getInstance().unRegisterCallbackForEntity(mapEventCard.getCardEntity(), mapEventCard);
                    iterator.remove();
                }
            }
            return hasEvents;
        }

        public void updateFavouritesCards() {
            // Fetches favourites from SPIService asynchronously, then rebuilds the favourite cards
            // on the main looper. The result object is cast to a List of UserItem, so the callback
            // must deliver that type.
            getSPIService().getFavorites(new SPIService.SPICallback() {
                @Override
                public void onSPIServiceComplete(final Object obj) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<MapEventCard> cards = new ArrayList<MapEventCard>();
                            List<UserItem> userItems = (List<UserItem>) obj;
                            for (UserItem userItem : userItems) {
                                // Caps the list at ten cards. Items without an entity are skipped
                                // and do not use a slot, so a result with more than ten items can
                                // still yield ten cards.
                                if (cards.size() >= 10) {
                                    break;
                                }
                                Entity entity = userItem.getEntity();
                                if (entity != null) {
                                    MapEventCard mapEventCard = new MapEventCard();
                                    // card type 6: favourite
                                    mapEventCard.setCardType(6);
                                    mapEventCard.setCardEntity(entity);
                                    // Only a null name falls back to the address, so an empty name
                                    // is kept. With neither name nor address the location text
                                    // stays unset, and the sort below places such cards first.
                                    if (entity.getName() != null) {
                                        mapEventCard.setEventLocationText(entity.getName());
                                    } else if (entity.getAddress() != null) {
                                        mapEventCard.setEventLocationText(entity.getAddress().getFormattedAddress());
                                    }

                                    mapEventCard.setEventLocationTextColor(Color.BLACK);
                                    mapEventCard.setTrafficInfoText(TnApplication.application.getResources().getString(R.string.page_sliding_drawer_calculating_traffic));
                                    mapEventCard.setTrafficInfoLayoutColor(Color.WHITE);
                                    mapEventCard.setClickDisabled(true);
                                    cards.add(mapEventCard);
                                }
                            }

                            //always check if there are cards of this type to display/remove in the list of cards

                            boolean madeUpdates = removeAllCardsOfType(6);

                            if (cards.isEmpty()) {
                                if (madeUpdates) {
                                    MapCardsManager.getInstance().notifyListThatDataWasChanged();
                                }
                            } else {

                                // More than ten favourites adds a see-more card with a null
                                // entity; onFavouriteCardClicked treats that null entity as a
                                // request to open the full Favorites page. For example, 12 items,
                                // all with entities, give this card plus 10 favourite cards.
                                if (userItems.size() > 10) {
                                    MapEventCard mapEventCard = new MapEventCard();
                                    mapEventCard.setCardType(6);
                                    mapEventCard.setCardEntity(null);
                                    mapEventCard.setEventLocationText(TnApplication.application.getString(R.string.dashboard_see_more));
                                    mapEventCard.setEventLocationTextColor(Color.BLACK);
                                    MapCardsManager.getInstance().addMapEventCard(mapEventCard);
                                }

                                // Cards with null location text come first, and the rest follow in
                                // reverse order of their text, because rhs is compared with lhs.
                                Collections.sort(cards, new Comparator<MapEventCard>() {
                                    @Override
                                    public int compare(MapEventCard lhs, MapEventCard rhs) {
                                        String lhsText = lhs.getEventLocationText();
                                        String rhsText = rhs.getEventLocationText();
                                        if (lhsText == null && rhsText == null) {
                                            return 0;
                                        }
                                        if (lhsText == null) {
                                            return -1;
                                        } else if (rhsText == null) {
                                            return 1;
                                        }
                                        return rhsText.compareTo(lhsText);
                                    }
                                });

                                // The sorted batch is handed over in one call, after the see-more
                                // card was added.
                                MapCardsManager.getInstance().addMapEventCards(cards);

                            }
                        }
                    });
                }
            });
        }

        /**
         * Keeps the resume-trip card, type 1, at index 0 in step with SPIService's last
         * destination. It adds the card when a destination exists and none is shown, points the
         * shown card at the current destination when one is, and removes the card when there is no
         * destination. The work is posted to the main looper.
         */
        public void updateResumeTripCard() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    View view = (View) getView();
                    MapCardsManager mapCardsManager = MapCardsManager.getInstance();
                    HUCardsResourceManager resourceManager = mapCardsManager.getResourceManager();
                    // Nothing is done while the presenter has no view.
                    if (view == null) {
                        return;
                    }
                    Entity entity = getSPIService().getLastDestination();
                    boolean containsResumeTripCard = false;

                    ArrayList<MapEventCard> cards = mapCardsManager.getMapEventsCards();
                    // Only index 0 is checked, so the add, update and removeMapEventCard(0)
                    // branches below all depend on the card being first.
                    if (!cards.isEmpty()) {
                        MapEventCard mapEventCard = cards.get(0);
                        // card type 1: resume trip
                        if (mapEventCard.getCardType() == 1) {
                            containsResumeTripCard = true;
                        }
                    }

                    if (entity != null) {
                        MapEventCard mapEventCard = new MapEventCard();
                        if (!containsResumeTripCard) {

                            // No card is added when the last destination matches the home or work
                            // address, since types 3 and 4 already cover those places.
                            if (EntityComparatorHelper.lastTripDuplicatesHomeOrWork(entity, getSPIService().getHomeAddress(), getSPIService().getWorkAddress())) {

                                return;
                            }

                            mapEventCard.setCardType(1);
                            mapEventCard.setEventLocationText(TnApplication.application.getString(R.string.dashboard_resume_trip));
                            mapEventCard.setEventLocationTextColor(Color.BLACK);
                            mapEventCard.setCardEntity(entity);

                            mapEventCard.setCardTitleLayoutColor(resourceManager.getMapCardTopPanelBackgroundColor());
                            mapEventCard.setTrafficInfoText(TnApplication.application.getResources().getString(R.string.page_sliding_drawer_calculating_traffic));
                            mapEventCard.setTrafficInfoTextColor(resourceManager.getMapCardBottomPanelTextColor());
                            mapEventCard.setTrafficInfoLayoutColor(resourceManager.getMapCardBottomPanelBackgroundColor());
                            mapEventCard.setClickDisabled(true);
                            mapCardsManager.addMapEventCard(mapEventCard);
                        } else {
                            MapEventCard resumeTripCard = cards.get(0);
                            // When the destination has changed, the old entity's ETA callback is
                            // dropped before the swap. If any of the entity ids is null, the old
                            // callback is left in place.
                            if (resumeTripCard.getCardEntity() != null &&
                                    resumeTripCard.getCardEntity().getEntityId() != null &&
                                    entity.getEntityId() != null &&
                                    !resumeTripCard.getCardEntity().getEntityId().equals(entity.getEntityId())) {
                                ETAService.getInstance().unRegisterCallbackForEntity(resumeTripCard.getCardEntity(), resumeTripCard);
                            }

                            resumeTripCard.setCardEntity(entity);
                            // Registers the card for its current entity; when the destination is
                            // unchanged, the same entity is registered again.
                            ETAService.getInstance().addEntity(resumeTripCard.getCardEntity(), resumeTripCard);

                        }
                    } else {
                        // With no last destination, a resume-trip card at index 0 is removed.
                        if (containsResumeTripCard) {
                            mapCardsManager.removeMapEventCard(0);
                        }
                    }
                }
            });
        }

        /**
         * Shows the home card (type 3) or the work card (type 4) for the given entity; the
         * parameter serves either role and hides the home field. If the entity has coordinates and
         * a card of that type exists, the card gets the entity and is registered with ETAService.
         * Otherwise the card from getDefaultHomeWorkCardConfiguration, which has no entity, is
         * added.
         */
        protected void displayHomeWork(Entity home, int type) {
            boolean homeWorkDisplayed = false;
            logger.debug("JW displayHomeWork {} {}", home, type);
            HUCardsResourceManager resourceManager = MapCardsManager.getInstance().getResourceManager();
            if (home != null) {
                // An entity whose navigation location has no coordinates is handled like a null
                // one and ends with the default card being added.
                if (EntityUtil.getNavLocationForEntity(home).getLatLon() != null) {
                    for (MapEventCard mapEventCard : MapCardsManager.getInstance().getMapEventsCards()) {
                        if (mapEventCard.getCardType() == type) {
                            homeWorkDisplayed = true;
                            mapEventCard.setCardEntity(home);

                            // Only a card with no known ETA is reset to the placeholder look and
                            // passed to updateCardIfExists; a card that already has an ETA keeps
                            // its traffic display.
                            boolean hasETA = ETAService.getInstance().hasETA(mapEventCard.getCardEntity());
                            if (!hasETA) {
                                mapEventCard.setCardTitleLayoutColor(resourceManager.getMapCardTopPanelBackgroundColor());
                                mapEventCard.setTrafficInfoText(TnApplication.application.getResources().getString(R.string.page_sliding_drawer_calculating_traffic));
                                mapEventCard.setTrafficInfoTextColor(resourceManager.getMapCardBottomPanelTextColor());
                                mapEventCard.setTrafficInfoLayoutColor(resourceManager.getMapCardBottomPanelBackgroundColor());
                                mapEventCard.setClickDisabled(true);
                                MapCardsManager.getInstance().updateCardIfExists(mapEventCard, mapEventCard);
                            }

                            ETAService.getInstance().addEntity(mapEventCard.getCardEntity(), mapEventCard);
                            // Only the first card of the type is updated.
                            break;
                        }
                    }
                }
            }


            logger.debug("JW displayHomeWork {}", homeWorkDisplayed);

            if (!homeWorkDisplayed) {
                MapEventCard defaultCard = getDefaultHomeWorkCardConfiguration(type);
                logger.debug("JW displayHomeWork {}", defaultCard);
                if (defaultCard != null) {
                    MapCardsManager.getInstance().addMapEventCard(defaultCard);
                }
            }


        }

        /**
         * Builds the placeholder home or work card; any type other than 3 or 4 returns null, and
         * displayHomeWork then adds nothing. The title colour follows the day or night map colour
         * and stays unset for any other map colour.
         */
        private MapEventCard getDefaultHomeWorkCardConfiguration(int type) {
            MapEventCard mapEventCard = new MapEventCard();
            HUCardsResourceManager resourceManager = MapCardsManager.getInstance().getResourceManager();
            mapEventCard.setCardType(type);
            switch (type) {
                case 3: // home
                    mapEventCard.setEventLocationText(TnApplication.application.getString(R.string.dashboard_home));
                    break;
                case 4: // work
                    mapEventCard.setEventLocationText(TnApplication.application.getString(R.string.dashboard_work));
                    break;
                default:
                    return null;
            }

            if (SPIService.getGLMapColor() == GLMapSurfaceView.MapColor.day) {
                mapEventCard.setCardTitleLayoutColor(resourceManager.getMapCardDefaultDayColor());
            } else if (SPIService.getGLMapColor() == GLMapSurfaceView.MapColor.night) {
                mapEventCard.setCardTitleLayoutColor(resourceManager.getMapCardDefaultNightColor());
            }

            mapEventCard.setEventLocationTextColor(resourceManager.getEventLocationDefaultTextColor());
            mapEventCard.setTrafficInfoText(TnApplication.application.getString(R.string.dashboard_request_a_trip));
            mapEventCard.setTrafficInfoLayoutColor(resourceManager.getTrafficCardDefaultLayoutColor());
            mapEventCard.setTrafficInfoTextColor(resourceManager.getTrafficCardDefaultTextColor());

            return mapEventCard;
        }

        public void onFavoriteClicked() {
            // Proceeds only when setTransitionFlag returns true. It tags the favourites log with
            // the dashboard trigger and pauses ETA before pushing the Favorites page.
            if (setTransitionFlag()) {
                LogshedManager.getInstance().getLogshedFavoritesSettings().setTrigger(FavoritesLog.FavoritesTrigger.DASHBOARD);
                onDashboardDismissed(); // prevent the ETA service from keeping after the dashboard is dismissed.

                getPageManager().push("Favorites", new FavoritesModel(null, FavoritesModel.Type.Favorites));
            }
        }

        public void onFavouriteCardClicked(MapEventCard mapEventCard) {
            // A null entity marks the see-more card built in updateFavouritesCards, which opens
            // the full Favorites list; any other favourite is routed to through
            // SPIService.routeTo.
            if (mapEventCard.getCardEntity() != null) {
                getSPIService().routeTo(mapEventCard.getCardEntity());
            } else {
                onFavoriteClicked();
            }
        }

        public void onCalendarEventCardClicked(MapEventCard mapEventCard) {
            // Calendar cards without an entity ignore the click; the others use driveTo instead of
            // the route method used for home, work and resume trip.
            if (mapEventCard.getCardEntity() != null) {
                getSPIService().driveTo(mapEventCard.getCardEntity());
            }
        }

        public void onResumeTripCardClicked() {
            // The click is logged before the lock check, so taps rejected by lockOperation are
            // logged too.
            TnLogshedLog.processResumeRouteLog(ResumeRouteAction.CLICK);
            if (lockOperation()) {
                // The destination is read from DashboardDao, not from the SPIService value used to
                // build the card. If it is gone, the card at index 0 is removed and the view
                // switches to full screen.
                Entity entity = DashboardDao.getInstance().getLastTripDest();
                if (entity != null) {
                    LogshedManager.getInstance().logEventsForRouteSettings(RouteTriggerType.RESUME_ROUTE, entity);
                    route(entity, PageManager.getPageManager().isInHalfScreen());
                } else {
                    MapCardsManager.getInstance().removeMapEventCard(0);
                    goFullScreen();
                }
            }
        }

        public void onHomeClicked() {
            // Routes to the saved home address through route, passing whether the dashboard is in
            // half screen. Without a home address it pauses ETA and opens Search in home-setup
            // mode. In half screen the Search page is pushed onto a rebuilt history before
            // switching to full screen; in full screen it is pushed directly.
            if (lockOperation()) {
                Entity home = getSPIService().getHomeAddress();
                if (home != null) {
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.LABELLED_DEST);
                    route(home, PageManager.getPageManager().isInHalfScreen());
                } else {
                    onDashboardDismissed();

                    if (PageManager.getPageManager().isInHalfScreen()) {
                        getPageManager().setHistory(getPageManager().getHistory().buildUpon()
                                .push(new PageModel("Search", new SearchModel(SearchModel.Intent.SETUPHOME))).build());
                        goFullScreen();
                    } else {
                        getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPHOME));
                    }
                }
            }
        }

        /**
         * Switches to full screen through DataMashupManager; the page history is set by the
         * callers before this call.
         */
        public void goFullScreen() {
            logger.debug("JW clicking on DashboardHalf, will go to full screen");
            DataMashupManager.getDataMashupManager().invokeFull();
        }

        private void testVR() {
            if (stage > 3) {
                stage = 1;
            }

            switch (stage) {
                case 1:
                    vrsearch();
                    break;
                case 2:
                    extraInfo();
                    break;
                case 3:
                    vrCall();
                    break;
            }
            stage++;
        }

        /**
         * Pauses ETA updates; it is called before each move from the dashboard to another page,
         * and onInit and onTransitionCompleted resume them.
         */
        public void onDashboardDismissed() {
            ETAService.getInstance().pauseService();
        }

        public void onWorkClicked() {
            // Same flow as onHomeClicked, but for the work address and the work-setup search
            // intent.
            if (lockOperation()) {
                Entity work = getSPIService().getWorkAddress();
                if (work != null)    {
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.LABELLED_DEST);
                    route(work, PageManager.getPageManager().isInHalfScreen());
                } else {
                    onDashboardDismissed();

                    if (PageManager.getPageManager().isInHalfScreen()) {
                        getPageManager().setHistory(getPageManager().getHistory().buildUpon()
                                .push(new PageModel("Search", new SearchModel(SearchModel.Intent.SETUPWORK))).build());
                        goFullScreen();
                    } else {
                        getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPWORK));
                    }
                }
            }
        }

        /**
         * Requests directions for the entity and, in the callback, opens NavPanel with the first
         * returned route. needShowFullMap is the half-screen state read by the caller. When true,
         * history is rewritten and the view goes full screen; when false, NavPanel is simply
         * pushed.
         */
        private void route(final Entity entity, final boolean needShowFullMap) {
            getSPIService().getDirections(entity, 1, new SPIService.TaskCompletedCallback() {
                @Override
                public void onTaskCompleted(Map<String, Object> context, int errorCode, String info) {
                    logger.debug("JW route task completed ");

                    // A null context counts as a failed calculation: the operation lock taken by
                    // the caller is released and a network error is shown.
                    if (context == null) {
                        logger.debug("Cannot get Route 5");
                        unlockOperation();
                        handleRouteCalculationFailed();
                    } else {
                        List<Route> routes = (List<Route>) context.get("routes");
                        String requestID = (String)context.get("routeRequestId");

                        // Expects the context to contain a non-empty routes list; only its first
                        // entry is used.
                        Route route = routes.get(0);
                        // Any existing NavPanel model is told to exit navigation before the new
                        // NavPanel model is created.
                        NavPanelModel ref = (NavPanelModel) getPageManager().getModel("NavPanel");
                        if (ref != null) {
                            ref.exitNavigation();
                        }
                        logger.debug("JW route task completed  history =  {} ", PageManager.getPageManager().getHistory().toString());
                        onDashboardDismissed();

                        if (needShowFullMap) {
                            // The dispatcher is removed first. History is then cut back to the
                            // Dashboard page and NavPanel is pushed on top, leaving Dashboard
                            // directly below it.
                            getPageManager().removeDispatcher();
                            History nHistory = getPageManager().getHistory().buildUpon()
                                    .popTo(new PageModel("Dashboard"))
                                    .push(new PageModel("NavPanel", new NavPanelModel(route, entity, requestID, 0)))
                                    .build();
                            getPageManager().setHistory(nHistory);
                            goFullScreen();
                        } else {
                            getPageManager().push("NavPanel", new NavPanelModel(route, entity, requestID, 0));
                        }
                    }
                }
            });
        }

        private void handleRouteCalculationFailed() {
            showNetworkError();
        }

        public void extraInfo() {
            String extraInfoStr = "{\n" +
                    "\"jsonrpc\":\"2.0\",\n" +
                    "\"id\":20001,\n" +
                    "\"method\":\"RequestExtraInfo\",\n" +
                    "\"params\":{\n" +
                    "\"ListItems\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\"]\n" +
                    "}\n" +
                    "}\n";

            MqttMessenger.getMqttMessenger().receiveMessage(extraInfoStr);

        }

        private void vrsearch() {
            VRManager vrManager = (VRManager) getContext().getSystemService(VRManager.SERVICE_NAME);
            Map<String,Object> params = new HashMap<>();
            params.put("VRAgentName","Scout");
            params.put("VRActionType","Scout POI Request");
            Map<String,Object> param = new HashMap<>();
            param.put("Name","Starbucks");
            param.put("City","San jose");
            params.put("VRParamMap",param);
            vrManager.vrDriverRequest("1000",params);
        }

        private void vrcomplete() {
            VRManager vrManager = (VRManager) getContext().getSystemService(VRManager.SERVICE_NAME);
            Map<String,Object> params1 = new HashMap<>();
            params1.put("type","ResultsList");
            vrManager.vrTransition(params1);
            
            Map<String,Object> params = new HashMap<>();
            params.put("type","SetDestination");
            params.put("id","1");
            vrManager.vrComplete(params);
        }

        private void vrCall() {
            String completeCallStr = "{\"jsonrpc\":\"2.0\",\"method\":\"VRComplete\",\"params\":{\"type\":\"CallPOI\",\"id\":\"1\",\"phonenumber\":\"5555550100\"}}";

            MqttMessenger.getMqttMessenger().receiveMessage(completeCallStr);
        }

        /**
         * Invoked when the dashboard cards controller is clicked.
         */
        public void onCardsControllerClicked() {
            // Both refreshes are posted to the main looper, so they run after the list below has
            // been collapsed and made visible.
            updateResumeTripCard();
            updateCalendarEventsCards();

            MapCardsManager.getInstance().setListExpanded(false);
            MapCardsManager.getInstance().setCardsListVisible(true);

        }

        /**
         * Every calendar change, whichever event it concerns, triggers a full rebuild of the
         * calendar cards.
         */
        @Override
        public void onCalendarEventAdded(CalendarEvent calendarEvent) {
            updateCalendarEventsCards();
        }

        @Override
        public void onCalendarEventDeleted(CalendarEvent calendarEvent) {
            updateCalendarEventsCards();
        }

        @Override
        public void onCalendarEventUpdated(CalendarEvent calendarEvent) {
            updateCalendarEventsCards();
        }

        @Override
        public void onCalendarSyncedWithEvents(HashMap<Long, CalendarEvent> newEvents) {
            updateCalendarEventsCards();
        }

        @Override
        public void onEventDueTimeReached(CalendarEvent calendarEvent) {

        }

        /**
         * Dispatches a card click by type: 2 calendar, 6 favourite, 3 home, 4 work, 1 resume trip;
         * any other type is ignored. The route logging fields are set before each handler runs, so
         * the route request that follows carries them.
         */
        @Override
        public void onMapCardClicked(MapEventCard mapEventCard) {
            switch (mapEventCard.getCardType()) {
                case 2: // calendar event
                    onCalendarEventCardClicked(mapEventCard);
                    break;

                case 6: // favourite
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.FAVORITE);
                    onFavouriteCardClicked(mapEventCard);
                    break;

                case 3: // home
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.LABELLED_DEST);
                    onHomeClicked();
                    break;

                case 4: // work
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(RouteTriggerType.ROUTE_REQUEST);
                    LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.LABELLED_DEST);
                    onWorkClicked();
                    break;
                // The destination log type is taken from the last trip's entity type, address or
                // POI; any other type leaves the earlier value. With no last trip the click does
                // nothing here, so the removal of the card inside onResumeTripCardClicked is not
                // reached from this path.
                case 1: // resume trip
                    LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(RouteTriggerType.RESUME_ROUTE);
                    Entity entity = DashboardDao.getInstance().getLastTripDest();
                    if (entity != null) {
                        if (entity.getEntityType() == EntityType.Address) {
                            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.ADDRESS);
                        } else if (entity.getEntityType() == EntityType.POI) {
                            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(RouteDestinationType.POI);
                        }
                        onResumeTripCardClicked();
                    }
                    break;
            }
        }
    }
}
