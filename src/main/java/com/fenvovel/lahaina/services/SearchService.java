/*
 * Drives the search screen, turning typed text into suggestions and confirmed searches into page
 * navigation. onSearchTextChanged stores the term in newSearchTerm, then either reloads recents,
 * replays suggestions cached in the SearchModelProxy, or asks SPIService for remote suggestions.
 * Those arrive through the auto-suggestion callback registered in the constructor, which merges
 * them with local matches from recents, favorites and device contacts and hands both lists to the
 * listener. doSearch runs one search at a time and pushes a details or results page when results
 * arrive. updateRecents must run before local suggestions can include recents or favorites,
 * because it fills recents and then chains into updateFavorites.
 */
package com.fenvovel.lahaina.services;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.calendar.CalendarEvent;
import com.fenvovel.core.calendar.CalendarManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.entity.vo.QuerySuggestion;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.DetailModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.model.proxy.SearchModelProxy;
import com.fenvovel.lahaina.search.AutoSuggestionCallback;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;
import com.fenvovel.scout.module.address.contact.ContactProvider;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.permission.PermissionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class to abstract and encapsulate the search, auto-suggestion, and related methods of business
 * components. A listener interface is used to relay events back to the requesting activity.
 */

public class SearchService {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * Recents and calendar suggestions, rebuilt by updateRecents and scanned by every
     * auto-suggestion pass. The copy-on-write list lets a scan iterate a snapshot while a callback
     * clears and refills it.
     */
    private List<SuggestionItem> localRecentsSuggestions = new CopyOnWriteArrayList<>();
    /**
     * Favorites, rebuilt by updateFavorites, holding only items that are not already among the
     * recents.
     */
    private List<SuggestionItem> localFavoritesSuggestions = new CopyOnWriteArrayList<>();
    /**
     * Latest text from onSearchTextChanged. The auto-suggestion callback matches against this
     * value rather than the text the request was made for, so a reply that arrives after further
     * typing is filtered by the newer term.
     */
    private String newSearchTerm;
    private SearchModelProxy searchModelProxy;
    private SearchServiceListener listener;
    /**
     * Set by doSearch and cleared only inside its search callback; while it is set, further
     * doSearch calls are dropped.
     */
    private boolean searchInProgress;

    /**
     * Registered with SPIService in the constructor; SPIService calls it with remote suggestions
     * for terms requested by onSearchTextChanged.
     */
    private AutoSuggestionCallback autoSuggestionCallback = new AutoSuggestionCallback() {
        @Override
        public void onAutoSuggestion(List<EntitySuggestionsResult> esrl) {
            logger.debug("JW onAutoSuggestion {}", newSearchTerm);

            //Reset AutoSuggest List
            LogshedManager.getInstance().getLogshedAutoSuggestSettings().setSuggestionList(new ArrayList<>());

            // An empty or null term means the box was cleared after the request went out, so the
            // reply is dropped without notifying the listener and the recents shown by
            // onSearchTextChanged stay in place.
            if (TextUtils.isEmpty(newSearchTerm)) {
                return;
            }

            //check if list is null
            if (esrl == null) {
                // A null remote list ends the suggestion cycle through onSearchComplete, and no
                // local suggestions are sent.
                listener.onSearchComplete();
                return;
            }

            if (newSearchTerm != null) {
                // Get a list of local suggestions
                List<SuggestionItem> sitl = getLocalSuggestions(newSearchTerm);

                // Update our SearchModelProxy with this suggestion data
                searchModelProxy.updateSuggestions(sitl, esrl);
                // The proxy stores both lists together with the term, which lets
                // onSearchTextChanged replay them later for the same string without another remote
                // call.
                searchModelProxy.updateCurrentString(newSearchTerm);

                // Send the suggestions back to the listener
                listener.updateSuggestion(sitl, esrl);

                //Send autosuggest data to Logshed
                TnLogshedLog.processAutoSuggestLog(esrl);
            }
        }

        // Case-insensitive substring test against the labelled display name and the formatted
        // address; for example the term "cof" matches an entity named "Coffee Shop". An item with
        // no entity never matches.
        private boolean suggestionItemContainsKeyword(SuggestionItem si, String newSearchTerm) {
            boolean wasAdded = false;

            if (si != null && si.getEntity() != null) {
                String displayString = AddressUtil.displayPoiNameWithLabel(si.getEntity());
                if (displayString != null && displayString.toLowerCase().contains(newSearchTerm.toLowerCase())) {
                    wasAdded = true;
                }

                String addressString = null;
                if (si.getEntity().getAddress() != null) {
                    addressString = si.getEntity().getAddress().getFormattedAddress();
                }

                if (addressString != null && addressString.toLowerCase().contains(newSearchTerm.toLowerCase())) {
                    wasAdded = true;
                }
            }
            return wasAdded;
        }

        // Appends, in source order, every item of sitl that matches the term, and mirrors each
        // match into the shared suggestion log list that onAutoSuggestion emptied at the start of
        // the pass. A null source adds nothing.
        private void updateLocalSuggestionsArray(List<SuggestionItem> alocalSuggestions, List<SuggestionItem> sitl, String newSearchTerm) {
            if (sitl != null) {
                for (SuggestionItem si : sitl) {
                    if (suggestionItemContainsKeyword(si, newSearchTerm)) {
                        alocalSuggestions.add(si);

                        //Logshed logging
                        LogshedManager.getInstance().getLogshedAutoSuggestSettings().getSuggestionList()
                                .add(TnLogshedLog.generateSuggestionLogItem(si));
                    }
                }
            }
        }

        // Builds a new list on each call, ordered as recents (calendar events first, as
        // updateRecents adds them), then favorites, then contacts. Contact matches are not added
        // to the suggestion log.
        private List<SuggestionItem> getLocalSuggestions(String newSearchTerm) {
            List<SuggestionItem> alocalSuggestions = new ArrayList<SuggestionItem>();
            logger.debug("JW getLocalSuggestions for searchTerm={}", newSearchTerm);

            updateLocalSuggestionsArray(alocalSuggestions, localRecentsSuggestions, newSearchTerm);
            updateLocalSuggestionsArray(alocalSuggestions, localFavoritesSuggestions, newSearchTerm);
            updateContacts(alocalSuggestions, newSearchTerm);

            return alocalSuggestions;
        }

        private void updateContacts(List<SuggestionItem> alocalSuggestions, String newSearchTerm) {
            // isContactsPermissionNotGranted returning true means contacts cannot be read, so the
            // whole contact lookup is skipped.
            boolean isGranted = PermissionManager.isContactsPermissionNotGranted();
            if (isGranted) {
                return;
            }
            // Queries all phone rows only to count them; the cursor is closed right away, before
            // the slower name search runs.
            Cursor contactsCursor = TnApplication.application.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,null,null);
            int contactNumbers = contactsCursor.getCount();
            contactsCursor.close();
            logger.debug("JW Contacts number is {}",contactNumbers );
            //with more than 5000 contacts in the device, searching contacts is too slow,
            // so do not search contacts in this case
            if(contactNumbers >5000 ){
                // Only counts strictly above 5000 skip the search; a device with exactly 5000 rows
                // is still searched.
                return;
            }
            long start = System.currentTimeMillis();
            ArrayList<Contact> contacts = ContactProvider.searchContact(TnApplication.application.getContentResolver(), newSearchTerm);
            long end = System.currentTimeMillis();
            logger.debug("JW Search for a contact time={}", end  - start);
            if (contacts != null) {
                for (Contact contact : contacts) {
                    // Each contact becomes a contact-type suggestion labelled "name, address"
                    // whose query is the address alone, so picking it searches by address. The
                    // Contact is kept so that a later doSearch with updateBySelectedContact can
                    // copy its name and phone onto the result.
                    SuggestionItem item = new SuggestionItem();
                    item.setType(SuggestionItem.SuggestionType.contact);
                    item.setQuerySuggestion(new QuerySuggestion());
                    item.getQuerySuggestion().setDisplayLabel(contact.getName()+", " + contact.getAddress());
                    item.getQuerySuggestion().setQuery(contact.getAddress());
                    item.setContact(contact);
                    alocalSuggestions.add(item);
                }
            }
        }
    };

    /**
     * Listener interface back to an activity implementation which will provide lifecycle and update
     * method callbacks.
     */
    public interface SearchServiceListener {
        /**
         * Receives the local matches and the remote list for the current term, from the
         * auto-suggestion callback and when onSearchTextChanged replays cached suggestions.
         */
        void updateSuggestion(List<SuggestionItem> localSuggestions, List<EntitySuggestionsResult> remoteSuggestions);

        /**
         * Receives the recents list, with calendar events first, each time updateRecents
         * completes.
         */
        void showSuggestions(List<SuggestionItem> suggestions);

        /**
         * Called when a search returns results and when an auto-suggestion reply carries a null
         * list; an empty search result does not trigger it.
         */
        void onSearchComplete();
    }

    /**
     * Constructs a SearchService instance
     */
    public SearchService(SearchModelProxy searchModelProxy) {
        this.searchModelProxy = searchModelProxy;
        // setListener must be called before text changes arrive, because the callback and
        // onSearchTextChanged use the listener without checking it for null.
        getSPIService().setAutoSuggestionCallback(autoSuggestionCallback);
    }

    /**
     * Sets the activity which will be the recipient of service status notifications
     *
     * @param listener
     */
    public void setListener(SearchServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Handles a tap on a recent or favorite according to why the search page was opened. Home or
     * work setup stores the entity and leaves through showSettingHomeWorkPage, a plain search
     * opens the details page, and any other intent does nothing.
     */
    public void onRecentClicked(SuggestionItem item, SearchModel.Intent intent) {
        switch (intent) {
            case SETUPHOME:
                SPIService.getSPIService().setupHome(item.getEntity());
                showSettingHomeWorkPage();
                break;
            case SETUPWORK:
                SPIService.getSPIService().setupWork(item.getEntity());
                showSettingHomeWorkPage();
                break;
            case SEARCH:

                //JW LOGSHED LOGGING
                if (item.getType() == SuggestionItem.SuggestionType.recent) {
                    LogshedManager.getInstance().getLogshedRouteSettings()
                            .setRouteDestinationType(LogshedConstants.RouteDestinationType.RECENT);
                } else if (item.getType() == SuggestionItem.SuggestionType.favorite) {
                    LogshedManager.getInstance().getLogshedRouteSettings()
                            .setRouteDestinationType(LogshedConstants.RouteDestinationType.FAVORITE);
                }

                // The item must carry a UserItem, as the recents and favorites built in this class
                // do, because its facets are passed to the details page.
                getPageManager().push("POIDetails",
                        new PoiDetailModel(0, item.getEntity(), DetailModel.Intent.DETAIL, item.getUserItem().getFacets()));

                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.RECENT);
                break;
            default:
                break;
        }
    }

    /**
     * s must be non-null. Empty text reloads recents; a repeat of the cached term that has local
     * data replays the proxy's lists at once; anything else asks SPIService for remote
     * suggestions, which come back later through autoSuggestionCallback.
     */
    public void onSearchTextChanged(String s) {
        logger.debug("JW onSearchTextChanged {}", s);
        newSearchTerm = s;

        //JW LOGSHED LOGGING
        LogshedManager.getInstance().getLogshedAutoSuggestSettings().setTerm(s);

        // JW If the string is empty, just make sure the recents data is displayed
        if (s.isEmpty()) {
            updateRecents();
            return;
        }

        // JW If this is the same search string as previously and if we have local data, reuse the stored suggestions
        if (searchModelProxy.isSameSearchString(s) && searchModelProxy.hasLocalData()) {
            listener.updateSuggestion(searchModelProxy.getLocalSuggestions(),
                    searchModelProxy.getRemoteSuggestions());
            return;
        }

        // JW If not the same string, or if we have no local data, go remote
        getSPIService().getAutoSuggestion(s);
    }

    /**
     * Returns to the home/work settings page if it is in the page stack, otherwise to Dashboard;
     * reduce mode uses the plain Settings page instead.
     */
    private void showSettingHomeWorkPage(){
        String pageName;
        if(PageManager.getPageManager().isInReduceMode()) {
            pageName = "Settings";
        } else {
            pageName = "SettingsSetupHomeWork";
        }
        if (!getPageManager().hasPage(pageName)) {
            getPageManager().clearTop("Dashboard");
        } else {
            getPageManager().clearTop(pageName);
        }
    }
    /**
     * Plain search, with no contact data to merge into the result.
     */
    public void doSearch(final String text, final String displayText, final SearchModel.Intent intent) {
        doSearch(text, displayText, intent, false, null);
    }

    /**
     * The search trigger is logged before the checks, so even ignored calls overwrite it. Empty
     * text and calls made while a search is pending return at once.
     */
    public void doSearch(final String text, final String displayText, final SearchModel.Intent intent, final boolean updateBySelectedContact, final Contact selectedContact) {
        //JW LOGGING
        LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.ONEBOX);

        if (text.length() == 0) {

            return;
        }

        if (searchInProgress) {

            return;
        }

        searchInProgress = true;

        // JW Update state within our search model indicating that this is a confirmed search
        searchModelProxy.updateCompleteSearchString(text);

        // The callback clears searchInProgress whatever page is showing, but it acts only if
        // Search is still on top of the page history, so a user who has moved to another page gets
        // no late page push.
        getSPIService().search(text, results -> {
            String currentPage = null;
            if (getPageManager().getHistory().size() > 0) {
                currentPage = ((PageModel) getPageManager().getHistory().top()).page;
            }
            logger.debug("{} search results received; top page = {}", getClass().getName(), currentPage);

            searchInProgress = false;

            // JW Only show the results if we're still on the search page
            if ("Search".equals(currentPage)) {
                if (results != null && !results.isEmpty()) {
                    // Send a notification to the listener that the search completed successfully
                    if (listener != null) listener.onSearchComplete();

                    // A single result skips the list and goes straight to its details or setup
                    // step; several results open SearchResult titled with displayText.
                    if (results.size() == 1) {
                        handleOneSearchResultFound(results, intent, updateBySelectedContact, selectedContact);
                    } else {
                        LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.ONEBOX);
                        getPageManager().push("SearchResult", new SearchResultModel(displayText, results, (SearchModel) searchModelProxy));
                    }
                } else {
                    // No results, or a null list, still open SearchResult, built from the raw
                    // text, and onSearchComplete is not called.
                    getPageManager().push("SearchResult", new SearchResultModel(text, text));
                }
            }
        });
    }

    /**
     * Acts on the first and only result. Home or work setup stores it and returns to settings; a
     * waypoint request opens details in waypoint mode without facets; any other intent opens
     * normal details. Only that last branch applies the contact's name and phone, and only when
     * updateBySelectedContact is true and a contact is given.
     */
    private void handleOneSearchResultFound(List<SearchResult> searchResults, SearchModel.Intent intent, boolean updateBySelectedContact, Contact contact) {
        Entity entityDetailsForSetupHomeWork = searchResults.get(0).getEntity();
        if (intent == SearchModel.Intent.SETUPHOME) {
            getSPIService().setupHome(entityDetailsForSetupHomeWork);
            showSettingHomeWorkPage();
        } else if (intent == SearchModel.Intent.SETUPWORK) {
            getSPIService().setupWork(entityDetailsForSetupHomeWork);
            showSettingHomeWorkPage();
        } else if (intent == SearchModel.Intent.ADD_WAY_POINT) {
                LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.WAYPOINT, entityDetailsForSetupHomeWork);

                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.ONEBOX);
                getPageManager().push("POIDetails", new PoiDetailModel(0, entityDetailsForSetupHomeWork, DetailModel.Intent.ADD_WAY_POINT, null));
        } else {
            if (updateBySelectedContact && contact != null) {
                entityDetailsForSetupHomeWork.setName(contact.getName());
                entityDetailsForSetupHomeWork.setPhoneNumber(contact.getPhone());
            }
            LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.ROUTE_REQUEST, entityDetailsForSetupHomeWork);
            LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.ONEBOX);
            getPageManager().push("POIDetails", new PoiDetailModel(0, entityDetailsForSetupHomeWork, DetailModel.Intent.DETAIL, searchResults.get(0).getFacets()));
        }
    }

    private PageManager getPageManager() {
        return PageManager.getPageManager();
    }

    private SPIService getSPIService() {
        return SPIService.getSPIService();
    }

    /**
     * Rebuilds the recents list asynchronously, shows it, then chains into updateFavorites.
     * Favorites must run after recents because they are de-duplicated against the freshly filled
     * recents.
     */
    public void updateRecents() {
        getSPIService().getRecents(new SPIService.SPICallback() {

            @Override
            public void onSPIServiceComplete(Object response) {
                ArrayList<UserItem> items = (ArrayList<UserItem>) response;
                localRecentsSuggestions.clear();

                // Before updating recents data, add the calendar events starting within two hours
                HashMap<Long, CalendarEvent> events = CalendarManager.getInstance().getCalendarEvents();
                if (events != null) {
                    for (CalendarEvent event : events.values()) {
                        logger.debug("{} onCalendarSyncedWithEvents event = {}", getClass().getName(), event.toString());
                        long timeToStart = event.startTime - System.currentTimeMillis();
                        // Keeps events that start strictly in the future and less than two hours
                        // (7,200,000 ms) away. An event in 90 minutes (5,400,000 ms) is kept,
                        // while one that began five minutes ago gives a negative value and is
                        // dropped. Events without an entity are skipped.
                        if (timeToStart > 0 && timeToStart < (1000 * 60 * 60 * 2) && event.entity != null) {
                            SuggestionItem item = new SuggestionItem();
                            item.setEntity(event.entity);
                            item.setType(SuggestionItem.SuggestionType.calendar);
                            localRecentsSuggestions.add(item);
                        }
                    }
                }

                if (items != null) {
                    for (UserItem row : items) {
                        // Recents without an entity, or whose external POI has expired, are left
                        // out.
                        if(row.getEntity() !=null
                            && ! EntityUtil.isExternalPOIExpired(row.getEntity())){
                            SuggestionItem item = new SuggestionItem();
                            item.setUserItem(row);
                            item.setEntity(row.getEntity());
                            item.setType(SuggestionItem.SuggestionType.recent);
                            localRecentsSuggestions.add(item);
                        }
                    }
                }

                // Update the model state and tell the activity to refresh its UI
                searchModelProxy.updateCurrentString(newSearchTerm);

                // The live field is passed, so the next updateRecents clears and refills the same
                // list the listener holds.
                if (listener != null) {
                    listener.showSuggestions(localRecentsSuggestions);
                }

                // Then get the favorites
                updateFavorites();
            }

        });
    }

    /**
     * Refills favorites from SPIService, resetting each row's favorite animation and expanded
     * state. An item that LahainaUtils.checkDuplicateSuggestionItem finds among the recents is
     * logged and skipped, so it is not suggested twice. Nothing is sent to the listener; favorites
     * surface only in later auto-suggestion passes.
     */
    private void updateFavorites() {
        SPIService.getSPIService().getFavorites(new SPIService.SPICallback() {

            @Override
            public void onSPIServiceComplete(Object o) {
                List<UserItem> items = (List<UserItem>) o;
                localFavoritesSuggestions.clear();

                for (UserItem row : items) {
                    if(row.getEntity() !=null
                            && ! EntityUtil.isExternalPOIExpired(row.getEntity())) {
                        row.setAnimStateAsFavorite(0);
                        row.setExpandedAsFavorite(false);
                        SuggestionItem item = new SuggestionItem();
                        item.setUserItem(row);
                        item.setEntity(row.getEntity());
                        item.setType(SuggestionItem.SuggestionType.favorite);
                        if (! LahainaUtils.checkDuplicateSuggestionItem(localRecentsSuggestions, item)) {
                            localFavoritesSuggestions.add(item);
                        } else {
                            logger.debug("JW Contains Duplicates: {}", item.getEntity().getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Lets callers see whether a doSearch call is still waiting for its results.
     */
    public boolean isSearchInProgress() {
        return searchInProgress;
    }
}
