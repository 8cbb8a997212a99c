/*
 * Drives one settings screen whose preference layout resource id arrives in the fragment
 * arguments. onCreate inflates that layout and drops the three traffic check boxes while
 * TripOptionsDao reports no traffic state. Each onResume then calls adjustConfig, which uses the
 * same id to choose one adjust method; that method loads current values from UserProfileDao,
 * HomeWorkDao, TripOptionsDao and other stores into the items and registers this fragment as their
 * change listener. onPreferenceTreeClick opens further screens, often a new ProfileActivity with
 * another layout id, so this one class serves many settings screens. onPreferenceChange turns the
 * changed item's key into a UserProfileDao.ProfileKeys through a static lookup map and writes the
 * new value back, with extra steps for the combined audio guidance, the traffic toggle, calendar
 * syncing and the phone permission behind the audio during call option.
 */
package com.fenvovel.scout.module.preference.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.calendar.CalendarManager;
import com.fenvovel.core.calendar.CalendarSettings;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.receipts.UserReceiptManager;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.PermissionDao;
import com.fenvovel.scout.data.store.TripOptionsDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.login.signin.SignInActivity;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.nav.routesetting.RouteSettingActivity;
import com.fenvovel.scout.module.preference.BadgePreference;
import com.fenvovel.scout.module.preference.CarPreference;
import com.fenvovel.scout.module.preference.about.AboutActivity;
import com.fenvovel.scout.module.preference.help.GetHelpActivity;
import com.fenvovel.scout.module.rating.RateUsActivity;
import com.fenvovel.scout.module.reportissue.FeedbackType;
import com.fenvovel.scout.module.reportissue.ReportIssueActivity;
import com.fenvovel.scout.module.searchwidget.receiver.SearchWidgetReceiver;
import com.fenvovel.scout.module.share.ShareScoutActivity;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.permission.PermissionManager;
import com.fenvovel.scout.util.permission.PermissionResponseListener;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.UserCredentials;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one screen of the profile preferences. The preference resource to display is passed
 * in the fragment arguments by ProfileActivity; the shown items are filled from
 * UserProfileDao and changes are written back to it.
 */
public class ProfileFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Shared by all instances; onPreferenceChange is the only code here that writes to it, at
     * debug level.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * This map is static, so it is built on first use, rebuilt when a looked-up key is missing, and
     * shared by every instance of this fragment. Whether it holds the traffic keys depends on the
     * traffic state at the last build.
     */
    private static HashMap<String, UserProfileDao.ProfileKeys> profileKeyMapping = null;
    private Preference removedProfile = null;
    /**
     * Set when the user left this screen through the settings button of the phone permission dialog,
     * so the audio during call preference is checked again when the screen is shown.
     */
    private boolean screenLeftByPhonePermissionDialogSettingsClick;

    /**
     * Builds a fresh map from preference key strings to profile keys, which profileKey then stores
     * in the static field. Keys listed here reach their own case in onPreferenceChange, and any
     * key listed here without its own case there reaches the default branch. A preference whose
     * key is not in the map makes profileKey rebuild the map on every lookup.
     */
    private HashMap<String, UserProfileDao.ProfileKeys> createMap() {
        HashMap<String, UserProfileDao.ProfileKeys> profileKeyMapping = new HashMap<>();

        // Car icon
        profileKeyMapping.put(getString(2131821488), UserProfileDao.ProfileKeys.scout_navigation_carIcon);

        // Audio guidance
        profileKeyMapping.put(getString(2131821491), UserProfileDao.ProfileKeys.scout_navigation_audioGuidance);
        // Both audio check boxes have entries so that onPreferenceChange can send either one into
        // the shared case that computes a single combined AudioGuidance value.
        profileKeyMapping.put(getString(2131821492), UserProfileDao.ProfileKeys.scout_navigation_trafficAudioGuidance);

        // General Setting
        profileKeyMapping.put(getString(2131821497), UserProfileDao.ProfileKeys.scout_general_units);
        // Navigation
        profileKeyMapping.put(getString(2131821506), UserProfileDao.ProfileKeys.scout_navigation_mapColor);
        profileKeyMapping.put(getString(2131821507), UserProfileDao.ProfileKeys.scout_navigation_mapStyle);
        // Alerts
        profileKeyMapping.put(getString(2131821521), UserProfileDao.ProfileKeys.scout_navigation_showSpeedTraps);
        profileKeyMapping.put(getString(2131821528), UserProfileDao.ProfileKeys.scout_navigation_showTrafficCameras);

        // Keys without a profile value
        profileKeyMapping.put(getString(2131821520), UserProfileDao.ProfileKeys.invalid);
        // These two keys map to ProfileKeys.invalid, which no case in onPreferenceChange handles,
        // so a change to either one falls through to the default branch.
        profileKeyMapping.put(getString(2131821503), UserProfileDao.ProfileKeys.invalid);

        // Backlight
        profileKeyMapping.put(getString(2131821493), UserProfileDao.ProfileKeys.scout_navigation_backlight);

        // Calendar notification
        profileKeyMapping.put(getString(2131821494), UserProfileDao.ProfileKeys.scout_general_showCalendarNotification);

        // Audio During Phone
        profileKeyMapping.put(getString(2131821489), UserProfileDao.ProfileKeys.scout_navigation_audioDuringCall);

        // Traffic Incidents | etc..
        if (!TripOptionsDao.getInstance().isTrafficInNoState()) {
            // The three traffic entries are added only while a traffic state is set. This matches
            // onCreate, which removes the same three check boxes when no state is set.
            profileKeyMapping.put(getString(2131821529), UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents);
            profileKeyMapping.put(getString(2131821527), UserProfileDao.ProfileKeys.key_traffic_alert);
            profileKeyMapping.put(getString(2131821526), UserProfileDao.ProfileKeys.key_traffic);
        }

        // The local map shadows the static field of the same name, so nothing is shared until
        // profileKey assigns the result.
        return profileKeyMapping;
    }

    /**
     * Inflates the screen chosen by the caller and hides the traffic items when there is no
     * traffic state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold an int under the profileFileName key. Otherwise getInt returns 0
        // and the inflate call has no valid resource to load.
        Bundle bundle = getArguments();
        // The layout must be inflated before the removal calls below, because
        // removeCheckBoxPreference finds its items with findPreference on this screen.
        addPreferencesFromResource(bundle.getInt(ProfileActivity.Keys.profileFileName.name()));

        // Hide the traffic preferences while the traffic state is not set
        if (TripOptionsDao.getInstance().isTrafficInNoState()) {
            // The removal happens once per creation. Later adjust methods check isTrafficInNoState
            // again before they touch these keys.
            removeCheckBoxPreference(getString(2131821526));
            removeCheckBoxPreference(getString(2131821529));
            removeCheckBoxPreference(getString(2131821527));
        }
    }

    /**
     * Removes a check box by key from the root screen. A null result from findPreference is
     * skipped, so calling this on screens that lack the item has no effect.
     */
    private void removeCheckBoxPreference(String key) {
        CheckBoxPreference checkBox =(CheckBoxPreference)findPreference(key);
        if (checkBox != null) {
            getPreferenceScreen().removePreference(checkBox);
        }
    }

    /**
     * Runs adjustConfig every time the screen becomes visible. Values changed on screens opened
     * from here, such as address capture or the car picker, therefore show up when the user
     * returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        adjustConfig();
    }

    /**
     * Picks the adjust step by the same layout id that onCreate inflated. An id with no case here
     * gets no adjustment, and its items keep whatever values their layout gives them.
     */
    private void adjustConfig() {
        Bundle bundle = getArguments();
        switch (bundle.getInt(ProfileActivity.Keys.profileFileName.name())) {
            // Holds the car icon, home and work, share and subscription items, so four adjust
            // steps run in turn.
            case 2132017157:
                // List each category to adjust the profile items...
                adjustMyProfileCarIcon();
                adjustAddressCategory();
                adjustTalkAboutScoutCategory();
                adjustSubscriptionPreference();
                break;

            // Reached through the ProfileActivity.execute call made when the item with key
            // 2131821486 is clicked.
            case 2132017158:
                // Account must be hooked up...
                adjustAccountCategory();
                break;

            // Reached through the click on the car icon item, opened with request code 5. Its car
            // list is built entirely in code.
            case 2132017159:
                // Car item info must be adjusted...
                adajustCarCategory();
                break;

            // Reached from the item with key 2131821513. It holds the audio during call list and
            // the audio guidance summary row.
            case 2132017161:
                // Audio requires the checkbox items to be adjusted...
                adjustSettingAudioCategory();
                break;

            // Reached from the audio guidance row. It holds the directions and traffic check boxes
            // that onPreferenceChange combines into one value.
            case 2132017162:
                // Audio requires the checkbox items to be adjusted...
                adjustSettingAudioGuidanceCategory();
                break;

            case 2132017163:
                // General requires the subitems to be hooked up...
                adjustSettingGeneralCategory();
                break;

            // Map and navigation screen: traffic toggles, map color, map style and backlight.
            case 2132017164:
                adjustMapNavSettingCategory();
                break;

            case 2132017160:
                // Alerts requires the subitems to be hooked up...
                adjustSettingAlertsCategory();
                break;
            // Reached from the item with key 2131821517. It holds only the calendar notification
            // check box.
            case 2132017165:
                adjustSettingsNotificationCategory();
                break;
        }
    }

    /**
     * Builds the edit and delete menu for the home and work rows. The view's tag stored under id
     * 2131821498 is compared with the home key and the work key, and any other view gets no menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The fragment may be detached, and with no activity there is no menu inflater to use.
        if (getActivity() == null) {
            return;
        }

        MenuInflater inflater = getActivity().getMenuInflater();
        if (getString(2131821498).equals(v.getTag(2131821498))) {
            inflater.inflate(2131558402, menu);
            MenuItem edit = menu.findItem(R.id.profileHomeWorkMenuEdit);
            MenuItem remove = menu.findItem(R.id.profileHomeWorkMenuDelete);
            // The intent is never launched. onContextItemSelected always returns true, which
            // consumes the selection, so the intent only carries back which row opened the menu.
            Intent intent = new Intent();
            intent.putExtra("ContextMenuKey", getString(2131821498));
            edit.setIntent(intent);
            remove.setIntent(intent);
            menu.setHeaderTitle(2131821059);
        } else if (getString(2131821499).equals(v.getTag(2131821498))) {
            inflater.inflate(2131558402, menu);
            MenuItem edit = menu.findItem(R.id.profileHomeWorkMenuEdit);
            MenuItem remove = menu.findItem(R.id.profileHomeWorkMenuDelete);
            Intent intent = new Intent();
            intent.putExtra("ContextMenuKey", getString(2131821499));
            edit.setIntent(intent);
            remove.setIntent(intent);
            menu.setHeaderTitle(2131821965);
        }
    }

    /**
     * Reads back the row key stored in the item's intent. Edit reopens address capture for that
     * address type, and delete removes the address, refreshes the row text and tells the search
     * widget. It returns true for every item, so the selection is never passed on.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profileHomeWorkMenuEdit: {
                Intent intent = item.getIntent();
                String tag = intent.getStringExtra("ContextMenuKey");
                if (getString(2131821498).equals(tag)) {
                    AddressCaptureActivity.executeForResult(getActivity(), AddressCaptureActivity.Types.home, 2);
                } else if (getString(2131821499).equals(tag)) {
                    AddressCaptureActivity.executeForResult(getActivity(), AddressCaptureActivity.Types.work, 2);
                }
                break;
            }
            case R.id.profileHomeWorkMenuDelete: {
                Intent intent = item.getIntent();
                String tag = intent.getStringExtra("ContextMenuKey");
                if (getString(2131821498).equals(tag)) {
                    // The summaries are refreshed right away because onResume does not run after a
                    // context menu closes.
                    HomeWorkDao.getInstance().removeHomeAddress();
                    adjustAddressCategory();
                } else if (getString(2131821499).equals(tag)) {
                    HomeWorkDao.getInstance().removeWorkAddress();
                    adjustAddressCategory();
                }
                // Runs after either delete branch, so the widget rebuilds from the address data
                // that is now stored.
                notifyRefreshSearchWidget();
                break;
            }
        }

        return true;
    }

    /**
     * Sends an explicit broadcast to SearchWidgetReceiver so the home screen widget redraws with
     * the current home and work data.
     */
    private void notifyRefreshSearchWidget() {
        Intent intent = new Intent(getActivity(), SearchWidgetReceiver.class);
        getActivity().sendBroadcast(intent); //updateWidget
    }

    /**
     * Walks an if-else chain of keys and handles the first one that matches. Branches that return
     * early skip the super call. All others, including those that only start a screen, fall
     * through to super, which handles nested PreferenceScreens. Screen-opening branches pass the
     * clicked item's title as the new screen's title.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (getResources().getString(2131821486).equals(preference.getKey())) {
            // Account Info
            ProfileActivity.execute(getActivity(), 2132017158, preference.getTitle().toString());
        }
        else if (getResources().getString(2131821495).equals(preference.getKey())) {
            // The host activity is closed once the first-run flow starts, so back does not return
            // to this screen.
            FtueActivity.execute(getActivity());
            getActivity().finish();
        }
        else if (getResources().getString(2131821488).equals(preference.getKey())) {
            // My Car Info
            KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Mycar_Clicked");
            // Request code 5 pairs with setSelectCarModel, which finishes the car screen with
            // RESULT_OK after a pick.
            ProfileActivity.executeForResult(getActivity(), 2132017159, getString(2131821306), 5);
        }

        else if (getString(2131821496).equals(preference.getKey())) {
            // Register...
            return SignUpActivity.executeForResult(getActivity(), SignUpActivity.Types.signUp, 0, true);
        } else if (getString(2131821504).equals(preference.getKey())) {
            // Sign In...
            return SignInActivity.executeForResult(getActivity(), 1, true);
        } else if (getString(2131821505).equals(preference.getKey())) {
            // Logout needs a connection. Without one, a dialog is shown and false is returned, so
            // super is not called. The casts here assume the host is a ProfileActivity.
            if (!TnConnectivityManager.getInstance().isInternetAvailable()) {
                ((ProfileActivity) getActivity()).showDialogForNoInternetAvailable();
                return false;
            }
            ((ProfileActivity) getActivity()).enableLoadingIndicator(true);
            ((ProfileActivity) getActivity()).postAsync(ProfileActivity.Actions.requestLogout.name());
        } else if (getString(2131821498).equals(preference.getKey())) {
            // The setup event is logged only when no home address is stored yet. Editing an
            // existing address is not counted.
            boolean logSetup = HomeWorkDao.getInstance().getHomeAddress() == null;
            if (logSetup) {
                KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Set_Up_Home_Clicked");
            }// Home...
            return AddressCaptureActivity.executeForResult(getActivity(), AddressCaptureActivity.Types.home, 2);
        } else if (getString(2131821499).equals(preference.getKey())) {
            // Same rule as the home row, but the work address uses request code 3.
            boolean logSetup = HomeWorkDao.getInstance().getWorkAddress() == null;
            if (logSetup) {
                KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Set_Up_Work_Clicked");
            }// Work...
            return AddressCaptureActivity.executeForResult(getActivity(), AddressCaptureActivity.Types.work, 3);
        } else if (getResources().getString(2131821515).equals(preference.getKey())) {
            // Settings...
            ProfileActivity.execute(getActivity(), 2132017163, preference.getTitle().toString());
        } else if (getResources().getString(2131821516).equals(preference.getKey())) {
            // Map and navigation settings...
            ProfileActivity.execute(getActivity(), 2132017164, preference.getTitle().toString());
        } else if (getResources().getString(2131821512).equals(preference.getKey())) {
            // Alerts
            ProfileActivity.execute(getActivity(), 2132017160, preference.getTitle().toString());
        } else if (getResources().getString(2131821513).equals(preference.getKey())) {
            // Audio
            ProfileActivity.execute(getActivity(), 2132017161, preference.getTitle().toString());
        } else if (getResources().getString(2131821490).equals(preference.getKey())) {
            // Audio guidance...
            ProfileActivity.execute(getActivity(), 2132017162, preference.getTitle().toString());
        }else if (getResources().getString(2131821517).equals(preference.getKey())) {
            // calendar...
            ProfileActivity.execute(getActivity(), 2132017165,preference.getTitle().toString());
        } else if (getResources().getString(2131821518).equals(preference.getKey())) {
            // Route Settings...
            RouteSettingActivity.execute(getActivity());
        } else if (getString(2131821519).equals(preference.getKey())) {
            // Refer a Friend...
            KontagentLogger.INSTANCE.addCustomEvent("MyProfile", "Share_Clicked");
            // The badge is hidden at once and the clicked flag is saved.
            // adjustTalkAboutScoutCategory checks that flag, so the badge stays hidden on later
            // resumes.
            BadgePreference shareScoutItem = (BadgePreference) findPreference(getResources().getString(2131821519));
            if (shareScoutItem != null) {
                shareScoutItem.setBadgeVisible(false);
            }
            DashboardDao.getInstance().setShareScoutClicked(true);
            return ShareScoutActivity.execute(getActivity());
        } else if (getResources().getString(2131821485).equals(preference.getKey())) {
            // About
            return AboutActivity.execute(getActivity());
        } else if (getResources().getString(2131821523).equals(preference.getKey())) {
            // Help
            return GetHelpActivity.execute(getActivity());
        } else if (getResources().getString(2131821522).equals(preference.getKey())) {
            // No action of its own here
        } else if (getResources().getString(2131821525).equals(preference.getKey())) {
            // Terms and Conditions
            SPIUtil.setTermsAndConditionsForUsRegion(getActivity(), getResources().getString(2131821785));
        } else if (getString(2131821509).equals(preference.getKey())) {
            // CCPA links
            return SPIUtil.setCCPALinksForUsRegion(getActivity(), getResources().getString(2131821479));
        } else if (getString(2131821500).equals(preference.getKey())) {
            // Request code 6 is the one onActivityResult checks before it offers the rating
            // screen.
            Intent intent = new Intent(getContext(), ReportIssueActivity.class);
            intent.putExtra("feedbackType", FeedbackType.PROFILE_MENU.getType());
            startActivityForResult(intent, 6);
        }else if (preference instanceof CarPreference) {
            CarPreference carPreference = (CarPreference) preference;
            setSelectCarModel(carPreference);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * The rating screen opens only when the report issue screen, request code 6, returns RESULT_OK
     * together with a true userLikedApp extra. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 6 &&
                data.getBooleanExtra("userLikedApp", false)) {
            startActivity(new Intent(getContext(), RateUsActivity.class));
        }
    }

    /**
     * Marks exactly the picked model as selected by comparing model strings across all groups,
     * saves it as the car icon and closes the host with RESULT_OK. The cast assumes every model in
     * every group has a CarPreference keyed by its model name, which adajustCarCategory creates.
     */
    private void setSelectCarModel(CarPreference carPreference) {
        MapEngineAsset.CarModel currentCarModel = carPreference.getCarModel();
        for (MapEngineAsset.CarModelGroup carModelGroup : MapEngineAsset.getInstance().getCarModelGroups()) {
            for (MapEngineAsset.CarModel carModel : carModelGroup.carModels) {
                CarPreference existingCarPreference = (CarPreference) findPreference(carModel.model);
                existingCarPreference.setSelected(existingCarPreference.getCarModel().model.equals(currentCarModel.model));
            }
        }

        // Saving before finish means the opening screen reads the new model in its own onResume
        // through adjustMyProfileCarIcon.
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_navigation_carIcon, carPreference.getCarModel().model);

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Returns false, so the default click handling goes on.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    /**
     * Called before the widget stores its new value, and it always returns true, so every change
     * is accepted and the item's own state updates after this returns. For list items the summary
     * is then set to the chosen entry's text.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        logger.debug("JW onPreferenceChange {}: {}", preference.getKey(), newValue.toString());

        UserProfileDao.ProfileKeys currentProfileKey = profileKey(preference);
        switch (currentProfileKey) {
            // The traffic alert check box saves under showTrafficIncidents, the same key
            // adjustMapNavSettingCategory reads to set that check box.
            case key_traffic_alert:
                UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents, newValue.toString());
                break;

            // valueOf needs the list entry values to match the BackLight enum names exactly. An
            // unknown value throws IllegalArgumentException. The same rule holds for units, map
            // color, map style and route type below.
            case scout_navigation_backlight:
                UserProfileDao.getInstance().setBackLight(UserProfileDao.BackLight.valueOf(newValue.toString()));
                break;

            // newValue is ignored. The stored traffic preference is flipped based on
            // TripOptionsDao's current state, so the check box and the store move in step only
            // while they start in step.
            case key_traffic:
                // Toggle the traffic preference
                if(TripOptionsDao.getInstance().isTrafficDisabled()) {
                    TripOptionsDao.getInstance().enableTrafficPreference();
                } else {
                    TripOptionsDao.getInstance().disableTrafficPreference();
                }
                break;

            case scout_navigation_audioGuidance:
            case scout_navigation_trafficAudioGuidance:
                // Combine the directions and traffic check boxes into one audio guidance value
                CheckBoxPreference directions = (CheckBoxPreference) findPreference(getString(2131821491));
                CheckBoxPreference traffic = (CheckBoxPreference) findPreference(getString(2131821492));
                boolean isDirectionsChecked = directions.isChecked();
                boolean isTrafficChecked = traffic.isChecked();
                // The listener runs before the changed box updates its own state, so its isChecked
                // still holds the old value, and flipping it gives the new one. Example:
                // directions on, traffic off, the user ticks traffic, so isTrafficChecked becomes
                // !false, which is true, and both are on.
                if (preference.getKey().equals(getString(2131821491))) {
                    isDirectionsChecked = !((CheckBoxPreference) preference).isChecked();
                } else if (preference.getKey().equals(getString(2131821492))) {
                    isTrafficChecked = !((CheckBoxPreference) preference).isChecked();
                }

                // Four combinations map to four values: both on gives directions_traffic, one on
                // gives directions_only or traffic_only, and none on gives no_voice.
                if (isDirectionsChecked && isTrafficChecked) {
                    UserProfileDao.getInstance().setAudioGuidance(UserProfileDao.AudioGuidance.directions_traffic);
                } else if (isDirectionsChecked) {
                    UserProfileDao.getInstance().setAudioGuidance(UserProfileDao.AudioGuidance.directions_only);
                } else if (isTrafficChecked) {
                    UserProfileDao.getInstance().setAudioGuidance(UserProfileDao.AudioGuidance.traffic_only);
                } else {
                    UserProfileDao.getInstance().setAudioGuidance(UserProfileDao.AudioGuidance.no_voice);
                }
                break;

            case scout_general_units:
                // Set unit type to imperial or metric...
                UserProfileDao.getInstance().setUnitsType(UserProfileDao.UnitsType.valueOf(newValue.toString()));
                break;

            case scout_navigation_mapColor:
                UserProfileDao.getInstance().setMapColor(UserProfileDao.MapColor.valueOf(newValue.toString()));
                break;

            case scout_navigation_mapStyle:
                UserProfileDao.getInstance().setMapStyle(UserProfileDao.MapStyle.valueOf(newValue.toString()));
                break;

            case map_routing_routeType:
                UserProfileDao.getInstance().setRouteType(UserProfileDao.RouteType.valueOf(newValue.toString()));
                break;

            // The new value is stored first and then read back as a boolean. True sets register
            // and auto resync options and syncs the calendar. False unregisters and removes all
            // scheduled calendar events.
            case scout_general_showCalendarNotification:
                UserProfileDao.getInstance().setProfileValue(currentProfileKey, newValue.toString());
                if (UserProfileDao.getInstance().getProfileBooleanValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification)) {
                    CalendarSettings calendarSettings = new CalendarSettings();
                    calendarSettings.registerForCalendarUpdates = true;
                    calendarSettings.enableAutoCalendarReSync = true;
                    CalendarManager.getInstance().setCalendarSettings(calendarSettings);

                    CalendarManager.getInstance().syncCalendar();
                } else {
                    CalendarManager.getInstance().unregisterCalendar();
                    CalendarManager.getInstance().removeAllCalendarEventsScheduler();
                }
                break;
            // The audio during call value is not stored here.
            // handleAudioDuringCallPreferenceChange stores it only once the needed permission is
            // settled.
            case scout_navigation_audioDuringCall:
                handleAudioDuringCallPreferenceChange(newValue.toString());
                break;
            // Covers keys with no case above, including ProfileKeys.invalid, by saving the value's
            // string form as is.
            default:
                // All other items are stored as plain profile values.
                UserProfileDao.getInstance().setProfileValue(currentProfileKey, newValue.toString());
                break;
        }

        if (preference instanceof ListPreference) {
            // Show the entry of the selected value as summary.
            ListPreference list = ((ListPreference) preference);
            // findIndexOfValue returns -1 when no entry value matches. The range check then leaves
            // the summary unchanged instead of indexing out of bounds.
            int index = list.findIndexOfValue((String)newValue);
            if (index >= 0 && index < list.getEntries().length) {
                if (list.getEntries()[index] != null) {
                    preference.setSummary(list.getEntries()[index]);
                }
            }
        }

        return true;
    }

    /**
     * Puts the audio during call value back to play, updates the audio player and refreshes the
     * audio screen's summaries to match.
     */
    public void handlePhonePermissionDialogClick() {
        updateAudioDuringCallPreference("play");
        //update UI
        adjustSettingAudioCategory();
    }

    /**
     * Sets the flag described on the field. forceUpdateAudioDuringCallPreferenceIfNecessary clears
     * it the next time it runs.
     */
    public void setScreenLeftByPhonePermissionDialogSettingsClick() {
        screenLeftByPhonePermissionDialogSettingsClick = true;
    }

    /**
     * Brings the stored audio during call value in line with the phone state permission. After a
     * return from system settings, play becomes suspend if the permission is now granted. Any
     * time, suspend becomes play if the permission is missing. Example: the stored value is
     * suspend and the permission was revoked, so the value becomes play and is written. Nothing is
     * written unless a rule fired.
     */
    public void forceUpdateAudioDuringCallPreferenceIfNecessary() {
        UserProfileDao dao = UserProfileDao.getInstance();
        String value = dao.getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_audioDuringCall);
        boolean haveChanged = false;
        if (screenLeftByPhonePermissionDialogSettingsClick) {
            if (value.equals("play") && PermissionManager.isReadPhoneStatePermissionGranted()) {
                value = "suspend";
                haveChanged = true;
            }
            // The flag is cleared whether or not the first rule fired, so it affects only the
            // first check after the settings visit.
            screenLeftByPhonePermissionDialogSettingsClick = false;
        }
        if (value.equals("suspend") && !PermissionManager.isReadPhoneStatePermissionGranted()) {
            value = "play";
            haveChanged = true;
        }
        if (haveChanged) {
            updateAudioDuringCallPreference(value);
        }
    }

    /**
     * Choosing suspend needs the read phone state permission, and the value is stored only when it
     * is granted. A plain denial records the first denial once and stores play. A permanent denial
     * shows the settings dialog and stores nothing. Choosing play is stored at once, and other
     * values are ignored.
     */
    private void handleAudioDuringCallPreferenceChange(final String audioDuringCallValueString) {
        if (audioDuringCallValueString.equals("suspend")) {
            // The first-denied flag is passed to the request so PermissionManager can tell a first
            // refusal from later ones.
            PermissionManager.requestReadPhoneStatePermission((FragmentActivity) getActivity(), PermissionDao.getInstance().isPhonePermissionFirstDenied(),
                    new PermissionResponseListener() {
                        @Override
                        public void onPermissionGranted() {
                            updateAudioDuringCallPreference(audioDuringCallValueString);
                        }

                        @Override
                        public void onPermissionDenied() {
                            if (!PermissionDao.getInstance().isPhonePermissionFirstDenied())
                                PermissionDao.getInstance().setPhonePermissionFirstDenied();
                            //go back to "play" audio during call preference
                            updateAudioDuringCallPreference("play");
                        }

                        @Override
                        public void onPermissionPermanentDenied() {
                            // The cast assumes the host is a ProfileActivity. The listenTags array
                            // lists the two string ids whose dialog buttons the activity reports
                            // back.
                            ProfileActivity activity = (ProfileActivity) getActivity();
                            int[] listenTags = new int[]{2131821443, 2131821444};
                            activity.showMessageDialog("PHONE_PERMISSION_SETTINGS_DIALOG_ID", null, 2131821445,
                                    null, 2131821442, listenTags, false);
                        }
                    }
            );

        } else if (audioDuringCallValueString.equals("play")) {
            updateAudioDuringCallPreference(audioDuringCallValueString);
        }

    }

    /**
     * Saves the value and then pushes the derived suspend flag to TnAudioPlayer, so playback
     * follows the new setting without waiting for a restart. The flag is read back from the DAO
     * after the write, so the write must come first.
     */
    private void updateAudioDuringCallPreference(String value) {
        UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_navigation_audioDuringCall, value);

        //update TnAudioPlayer's setting
        boolean audioSuspendDuringCall = UserProfileDao.getInstance().isAudioSuspendDuringCall();
        TnAudioPlayer.getInstance().setAudioSuspendDuringCall(audioSuspendDuringCall);
    }

    /**
     * Car Icon...
     */
    private void adajustCarCategory() {
        // Car Category...
        PreferenceScreen screen = getPreferenceScreen();
        // Builds one category per model group, each holding one CarPreference per model, and
        // selects the model that matches the stored car icon. All of these items are created in
        // code, not in the layout.
        ArrayList<MapEngineAsset.CarModelGroup> groups = MapEngineAsset.getInstance().getCarModelGroups();
        String carModelStr = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_carIcon);
        MapEngineAsset.CarModel selectedModel = MapEngineAsset.getInstance().getCarModel(carModelStr);

        // iterate through the car model groups
        for (MapEngineAsset.CarModelGroup group : groups) {
            // create our category
            PreferenceCategory category = new PreferenceCategory(getActivity());
            category.setTitle(group.groupName);
            screen.addPreference(category);
            // iterate through the car models in the group
            for (MapEngineAsset.CarModel model : group.carModels) {
                CarPreference carPref = new CarPreference(getActivity(), model, true);
                // Selection compares model strings, so the stored car icon value must be a model
                // string known to MapEngineAsset.
                if (selectedModel.model.equals(model.model)) {
                    carPref.setSelected(true);
                }
                // The key lets setSelectCarModel find this preference.
                carPref.setKey(model.model);
                category.addPreference(carPref);
            }

        }
    }


    /**
     * The CSR id row shows the stored id and is disabled, so it cannot be clicked. Sign out is
     * first removed in every case and added back only for users signed in with SGL_EMAIL_PASSWORD
     * or FENVOVEL_SSO_TOKEN credentials, who lose the register and sign in rows instead.
     */
    private void adjustAccountCategory() {
        PreferenceScreen screen = getPreferenceScreen();
        Preference register = findPreference(getString(2131821496));
        Preference signIn = findPreference(getString(2131821504));
        Preference signOut = findPreference(getString(2131821505));

        Preference csrIdPref = findPreference(getString(2131821502));
        csrIdPref.setSummary(UserContextDao.getInstance().getCsrId());
        csrIdPref.setEnabled(false);

        // Sign out is only shown for signed-in users
        if (null != signOut) {
            screen.removePreference(signOut);
        }

        // No credentials, or any other credential type, leaves register and sign in visible and
        // sign out removed.
        UserCredentials uc = UserContextDao.getInstance().getUserCrendentials();
        if (uc != null && (uc.getType() == CredentialType.SGL_EMAIL_PASSWORD || uc.getType() == CredentialType.FENVOVEL_SSO_TOKEN)) {
            // Signed in: hide register and sign in, show sign out
            if (null != register) {
                screen.removePreference(register);
            }

            if (null != signIn) {
                screen.removePreference(signIn);
            }

            if (null != signOut) {
                // Adding an item back appends it at the end of the screen, after the other items.
                screen.addPreference(signOut);
            }
        }
    }

    /**
     * A stored address shows its formatted text as the summary under a fixed title. A missing one
     * clears the summary and shows the setup title. This runs on resume and after every delete
     * from the context menu.
     */
    private void adjustAddressCategory() {
        Preference home = findPreference(getString(2131821498));
        Preference work = findPreference(getString(2131821499));

        Entity homeAddress = HomeWorkDao.getInstance().getHomeAddress();
        Entity workAddress = HomeWorkDao.getInstance().getWorkAddress();
        if (homeAddress != null) {
            home.setSummary(AddressUtil.formulateAddress(homeAddress.getAddress()));
            home.setTitle(2131820901);
        } else {
            home.setSummary(null);
            home.setTitle(getString(2131821680));
        }

        if (workAddress != null) {
        work.setSummary(AddressUtil.formulateAddress(workAddress.getAddress()));
            work.setTitle(2131820902);
        } else {
            work.setSummary(null);
            work.setTitle(getString(2131821681));
        }
    }

    /**
     * The permission check runs first so the summary shows the value after any correction. An
     * empty or null stored value falls back to the list's own current value before the entry text
     * is looked up.
     */
    private void adjustSettingAudioCategory() {
        Preference duringCall = findPreference(getResources().getString(2131821489));

        if (duringCall != null) {
            //sync undecided value if needed
            forceUpdateAudioDuringCallPreferenceIfNecessary();
            //show current value
            UserProfileDao userProfileDao = UserProfileDao.getInstance();
            String value = userProfileDao.getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_audioDuringCall);
            if (value == null || value.length() == 0) {
                value = ((ListPreference)duringCall).getValue();
            }
            int index = ((ListPreference) duringCall).findIndexOfValue(value);
            duringCall.setSummary(((ListPreference) duringCall).getEntries()[index]);
            ((ListPreference) duringCall).setValue(value);
            ((ListPreference) duringCall).setOnPreferenceChangeListener(this);
        }

        // Show main call category, Directions and Traffic
        Preference summaryPreference = findPreference(getResources().getString(2131821490));
        // The guidance row's summary comes from the combined enum. With both on, the two entry
        // strings are joined as "A, B", and with no_voice it is left empty.
        UserProfileDao.AudioGuidance audioGuidance = UserProfileDao.getInstance().getAudioGuidance();
        switch (audioGuidance) {
            case directions_traffic:
                summaryPreference.setSummary(getString(2131820864) + ", " + getString(2131821844));
                break;

            case traffic_only:
                summaryPreference.setSummary(getString(2131821844));
                break;

            case directions_only:
                summaryPreference.setSummary(getString(2131820864));
                break;

            case no_voice:
                summaryPreference.setSummary("");
                break;
        }
    }

    /**
     * Get the correct settings...
     */
    private void adjustSettingAudioGuidanceCategory() {
        CheckBoxPreference directions = (CheckBoxPreference) findPreference(getString(2131821491));
        CheckBoxPreference traffic = (CheckBoxPreference) findPreference(getString(2131821492));

        directions.setOnPreferenceChangeListener(this);
        traffic.setOnPreferenceChangeListener(this);

        UserProfileDao.AudioGuidance audioGuidance = UserProfileDao.getInstance().getAudioGuidance();
        switch (audioGuidance) {
            case directions_traffic:
                directions.setChecked(true);
                traffic.setChecked(true);
                break;

            case traffic_only:
                directions.setChecked(false);
                traffic.setChecked(true);
                break;

            case directions_only:
                directions.setChecked(true);
                traffic.setChecked(false);
                break;

            case no_voice:
                directions.setChecked(false);
                traffic.setChecked(false);
                break;
        }
    }

    /**
     * General Setting should show the proper units
     */
    private void adjustSettingGeneralCategory() {
        // The stored UnitsType name is used as the list value, so entry values must equal enum
        // names for the index lookup to find them.
        Preference units = findPreference(getResources().getString(2131821497));
        if (units != null) {
            String value = UserProfileDao.getInstance().getUnitsType().name();
            ((ListPreference) units).setValue(value);
            int index = ((ListPreference) units).findIndexOfValue(value);
            units.setSummary(((ListPreference) units).getEntries()[index]);
            ((ListPreference) units).setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Boolean.valueOf on a String gives true only for "true" in any letter case, so a missing
     * profile value shows the box unchecked. The traffic incidents item is touched only while a
     * traffic state is set, the same rule onCreate uses.
     */
    private void adjustSettingAlertsCategory() {
        if (!TripOptionsDao.getInstance().isTrafficInNoState()) {
            Preference trafficIncidents = findPreference(getString(2131821529));
            if (null != trafficIncidents) {
                ((CheckBoxPreference) trafficIncidents).setChecked(Boolean.valueOf(UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents)));
                ((CheckBoxPreference) trafficIncidents).setOnPreferenceChangeListener(this);
            }
        }

        Preference trafficCameras = findPreference(getString(2131821528));
        if (null != trafficCameras) {
            ((CheckBoxPreference) trafficCameras).setChecked(Boolean.valueOf(UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficCameras)));
            ((CheckBoxPreference) trafficCameras).setOnPreferenceChangeListener(this);
        }

        Preference speedCameras = findPreference(getString(2131821521));
        if (null != speedCameras) {
            ((CheckBoxPreference) speedCameras).setChecked(Boolean.valueOf(UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showSpeedTraps)));
            ((CheckBoxPreference) speedCameras).setOnPreferenceChangeListener(this);
        }
    }

    /**
     * The check box shows the stored flag. Changes go through onPreferenceChange, which also turns
     * calendar sync on or off.
     */
    private void adjustSettingsNotificationCategory() {
        Preference calendar_notification = findPreference(getString(2131821494));
        if (calendar_notification != null) {
            boolean showCalanderNotification = Boolean.valueOf(UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_general_showCalendarNotification));
            ((CheckBoxPreference) calendar_notification).setChecked(showCalanderNotification);
            ((CheckBoxPreference) calendar_notification).setOnPreferenceChangeListener(this);
        }
    }

    /**
     * The subscription row is removed when the remaining day count is -1, or when there is no
     * Google subscription and more than 45 days remain. Examples: -1 gives removed, 30 without
     * Google gives kept, 60 without Google gives removed, and 60 with Google gives kept. The row
     * stays if either item is missing from the screen.
     */
    private void adjustSubscriptionPreference() {
        PreferenceCategory settingsCategory = (PreferenceCategory) findPreference(getString(2131821501));
        Preference subscriptionItem = findPreference(getString(2131821522));
        long daysExpires = UserReceiptManager.getInstance().getRemainingDaysUntilUserProductExpires();
        if (settingsCategory != null && subscriptionItem != null) {
            boolean remove = daysExpires == -1;
            if (!UserReceiptManager.getInstance().hasGoogleSubscription() && daysExpires > 45) {
                remove = true;
            }

            if (remove) {
                settingsCategory.removePreference(subscriptionItem);
            }
        }
    }

    /**
     * Shows the stored car model on this screen's car row. The row's title is set again on every
     * resume.
     */
    private void adjustMyProfileCarIcon() {
        CarPreference carPref = (CarPreference) findPreference(getString(2131821488));
        String carModelStr = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_carIcon);
        MapEngineAsset.CarModel carModel = MapEngineAsset.getInstance().getCarModel(carModelStr);

        carPref.setCarMode(carModel, true);
        carPref.setTitle(2131821306);
    }

    /**
     * The share badge appears until setShareScoutClicked is stored in onPreferenceTreeClick. The
     * other comments badge is always set to hidden.
     */
    private void adjustTalkAboutScoutCategory() {
        BadgePreference shareScoutItem = (BadgePreference) findPreference(getResources().getString(2131821519));
        BadgePreference otherCommentsItem = (BadgePreference) findPreference(getString(2131821511));

        if (shareScoutItem != null && !DashboardDao.getInstance().isShareScoutClicked()) {
            shareScoutItem.setBadgeVisible(true, getString(2131821333));
        }

        if (otherCommentsItem != null) {
            otherCommentsItem.setBadgeVisible(false, getString(2131821333));
        }
    }

    /**
     * A null preference maps to invalid. A key missing from the cached map triggers a rebuild, so
     * the map picks up a traffic state that has changed since it was last built. After a rebuild
     * the result is whatever the new map holds for that key.
     */
    private UserProfileDao.ProfileKeys profileKey(Preference key) {
        if (key == null) {
            return UserProfileDao.ProfileKeys.invalid;
        }

        if (null == profileKeyMapping || !profileKeyMapping.containsKey(key.getKey())) {
            profileKeyMapping = createMap();
        }

        return profileKeyMapping.get(key.getKey());
    }

    /**
     * The two traffic boxes are filled only while a traffic state is set. The traffic alert box
     * shows the stored showTrafficIncidents flag, and the traffic box shows TripOptionsDao's
     * enabled state.
     */
    private void adjustMapNavSettingCategory() {

        if (!TripOptionsDao.getInstance().isTrafficInNoState()) {
            Preference trafficIncidents = findPreference(getResources().getString(2131821527));
            ((CheckBoxPreference) trafficIncidents).setChecked(Boolean.valueOf(UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.scout_navigation_showTrafficIncidents)));
            ((CheckBoxPreference) trafficIncidents).setOnPreferenceChangeListener(this);

            Preference traffic = findPreference(getResources().getString(2131821526));
            ((CheckBoxPreference) traffic).setChecked(TripOptionsDao.getInstance().isTrafficEnabled());
            ((CheckBoxPreference) traffic).setOnPreferenceChangeListener(this);
        }

        //MapColor...
        Preference mapColor = findPreference(getResources().getString(2131821506));
        // Each list item below shows the stored enum name as its value, with the matching entry
        // text as its summary. For map color and backlight, the value must be one of the list's
        // entry values.
        if (mapColor != null) {
            String value = UserProfileDao.getInstance().getMapColor().name();
            ((ListPreference) mapColor).setValue(value);
            int index = ((ListPreference) mapColor).findIndexOfValue(value);
            mapColor.setSummary(((ListPreference) mapColor).getEntries()[index]);
            ((ListPreference) mapColor).setOnPreferenceChangeListener(this);
        }

        //MapStyle...
        Preference mapStyle = findPreference(getResources().getString(2131821507));
        if (mapStyle != null) {
            String value = UserProfileDao.getInstance().getMapStyle().name();
            ((ListPreference) mapStyle).setValue(value);
            int index = ((ListPreference) mapStyle).findIndexOfValue(value);
            if (index == -1) { // unknown style, fall back to the first entry
                index = 0;
            }
            mapStyle.setSummary(((ListPreference) mapStyle).getEntries()[index]);
            ((ListPreference) mapStyle).setOnPreferenceChangeListener(this);
        }

        // Backlight changes are stored through setBackLight in onPreferenceChange, not as a plain
        // profile value.
        Preference backlight = findPreference(getResources().getString(2131821493));
        if (backlight != null) {
            String value = UserProfileDao.getInstance().getBackLight().name();
            ((ListPreference) backlight).setValue(value);
            int index = ((ListPreference) backlight).findIndexOfValue(value);
            backlight.setSummary(((ListPreference) backlight).getEntries()[index]);
            ((ListPreference) backlight).setOnPreferenceChangeListener(this);
        }

    }

}
