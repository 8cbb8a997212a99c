/*
 * Runs a voice-request screen: it asks for microphone permission, records speech through the
 * speech service, and turns the recognized command, text or entity into a search, map, route or
 * home/work flow before closing. Once permission is granted, the posted start action shows the
 * recording view and starts recognition with a RecognitionCallback. When the requestAudio action
 * completes, whether it succeeds or fails, dispatchDsrCommand reads the command, text and entity
 * from the activity's intent extras. Flows that start a search or an address capture return false,
 * so the screen stays open until onPostExecuteSuccessful, onPostExecuteFailed or onActivityResult
 * closes it; the other flows finish at once. Three containers (record, recognition, search) are
 * switched so that only one of them is shown at a time.
 */
package com.fenvovel.scout.module.dsr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.audio.res.AudioDataFactory;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.PermissionDao;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.permission.PermissionManager;
import com.fenvovel.scout.util.permission.PermissionResponseListener;
import com.fenvovel.scout.util.permission.PermissionUtil;
import com.fenvovel.scout.widget.VoiceSearchView;
import com.fenvovel.speech.SpeechServiceException;
import com.fenvovel.speech.vo.SpeechCommand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DsrActivity extends BaseFragmentActivity implements PermissionResponseListener {

    /**
     * Intent extra names, used through name(); recognitionRecordTime is in milliseconds and
     * routePoints switches searches to the along-route prompt.
     */
    enum Keys {recognitionRecordTime, recognitionCommand, recognitionText, recognitionEntity, audios, routePoints}

    /**
     * Ids for postAsync; onPreExecute resolves any id that does not start with "common" through
     * Actions.valueOf, so such an id must match one of these names or valueOf throws.
     */
    enum Actions {start, doSilence, doError, doNetworkError, requestAudio}

    /**
     * Created only in onPermissionGranted, so it stays null if permission is denied; the "common"
     * branches and the search flows rely on the grant having happened first.
     */
    private CommonSearchActivityHelper commonSearchActivityHelper;

    /**
     * Held while a recognition session runs and cleared by stopRecognition.
     */
    private RecognitionCallback recognitionCallback;

    /**
     * Counts doSilence actions and is reset to 0 only when the third one closes the screen;
     * nothing else clears it.
     */
    private int silentCounter = 0;
    /**
     * Set by stopDsr and onDestroy and read through isFinished(), so other code can see that the
     * session has ended.
     */
    private boolean isFinished;

    public static boolean execute(Activity activity, ArrayList<LatLon> routePoints) {
        return executeForResult(activity, routePoints, -1);
    }

    /**
     * Always returns true. The CLEAR_TOP and SINGLE_TOP flags bring an existing instance back to
     * the top instead of stacking a new one, and pending prompts are cancelled only when route
     * points are given.
     */
    public static boolean executeForResult(Activity activity, ArrayList<LatLon> routePoints, int requestCode) {
        Intent intent = getBaseIntent(activity, DsrActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 8 * 1000 = 8000 ms, which overrides the 10000 ms default that startRecognition uses when
        // this extra is missing.
        intent.putExtra(Keys.recognitionRecordTime.name(), 8 * 1000);
        intent.putExtra(Keys.routePoints.name(), routePoints);
        if(routePoints != null) {
            TnAudioPlayer.getInstance().cancelAll();
        }
        // A negative code, as passed by execute(), means a plain launch with no result expected.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientationLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is not built here; setContentView, the search helper and the first recording
        // all wait for onPermissionGranted.
        PermissionManager.requestRecordAudioPermission(this, PermissionDao.getInstance().isMicrophonePermissionFirstDenied(), this);
    }

    @Override
    public void onPermissionGranted() {
        // Builds the screen only after the microphone grant; the posted start action then reaches
        // onPreExecute, which shows the prompt and begins recognition.
        setFinishOnTouchOutside(false);
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);
        setContentView(2131492964);
        setOrientationLayout();
        VoiceSearchView voiceSearchView = (VoiceSearchView) findViewById(R.id.dsrMicButton);
        // VoiceSearchView has a surface holder, so these SurfaceView calls place its surface above
        // the window and let transparent pixels show the screen behind it.
        voiceSearchView.setZOrderOnTop(true);
        voiceSearchView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        postAsync(Actions.start.name());
    }

    @Override
    public void onPermissionDenied() {
        // The first denial is stored once and passed to the next permission request; leaving
        // through onBackPressed also stops the session and logs the cancel.
        if (!PermissionDao.getInstance().isMicrophonePermissionFirstDenied()) {
            PermissionDao.getInstance().setMicrophonePermissionFirstDenied();
        }
        onBackPressed();
    }

    @Override
    public void onPermissionPermanentDenied() {
        // The dialog id must match the string checked in onDialogClick, which handles the button
        // presses.
        showMessageDialog("MICROPHONE_PERMISSION_SETTINGS_DIALOG_ID", null, 2131821441, null, 2131821438,
                new int[]{2131821439, 2131821440}, false);
    }

    @Override
    public void onDialogClick(String dlgId, int which) {
        // Either button closes the screen, and only the negative button also opens the app's
        // settings page.
        if ("MICROPHONE_PERMISSION_SETTINGS_DIALOG_ID".equals(dlgId)) {
            onBackPressed();
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PermissionUtil.startPhoneAppSettings();
            }
        }
    }

    /**
     * Starts with the record container and switches to the recognition or search container if one
     * of those is visible. Nothing happens until all three exist, for example before
     * setContentView has run.
     */
    private void setOrientationLayout(){
        View currRootLayoutView = findViewById(R.id.dsrRecordContainer);
        View recognizeContainer = findViewById(R.id.dsrRecognitionContainer);
        View searchContainer = findViewById(R.id.dsrSearchContainer);
        if(currRootLayoutView != null && recognizeContainer != null && searchContainer != null){
            if(recognizeContainer.getVisibility() == View.VISIBLE){
                currRootLayoutView = recognizeContainer;
            }else if(searchContainer.getVisibility() == View.VISIBLE){
                currRootLayoutView = searchContainer;
            }

            // In landscape the top and middle spacer views are removed to save vertical room;
            // portrait shows them again.
            if(!isPortrait()){
                currRootLayoutView.findViewById(R.id.dsrTopMarginView).setVisibility(View.GONE);
                currRootLayoutView.findViewById(R.id.dsrMiddleMarginView).setVisibility(View.GONE);
            }else{
                currRootLayoutView.findViewById(R.id.dsrTopMarginView).setVisibility(View.VISIBLE);
                currRootLayoutView.findViewById(R.id.dsrMiddleMarginView).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Any orientation other than landscape, including an undefined one, counts as portrait.
     */
    boolean isPortrait() {
        return !(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public boolean onPreExecute(final String id) {
        // Search-request ids share the "common" prefix and are handled by the helper's own
        // pre-execute logic.
        if (id.startsWith("common")) {
            return commonSearchActivityHelper.onPreExecute(id);
        }
        switch (Actions.valueOf(id)) {
            // Silences 1 and 2 show the retry prompt again; the third resets the counter, closes
            // the screen and returns false so the action does not run.
            case doSilence:
                silentCounter++;
                if (silentCounter > 2) {
                    silentCounter = 0;
                    finish();
                    return false;
                }
                showRecord(Html.fromHtml(getString(2131821198)));
                break;
            // doError only shows the message and leaves the screen open; doNetworkError and
            // requestAudio have no pre-step and fall through to return true.
            case doError:
                showRecord(getString(2131821609));
                break;
            // The prompt is set before recognition starts so the user sees it while recording
            // begins.
            case start:
                showRecord(Html.fromHtml(getString(2131821720)));
                startRecognition();
                break;
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String id) {
        if (id.startsWith("common")) {
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(id)) {
                // The category search has completed and its outputs are read back from this
                // activity's own intent extras.
                case commonRequestCategory:
                    // When launched for a result, the search extras are copied into the result
                    // intent and returned with RESULT_OK instead of opening another screen.
                    if (getRequestCode() > 0) {
                        CategoryNode categoryNode = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
                        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
                        EntitySearchResponse entitySearchResponse = getIntent().getParcelableExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name());
                        String requestId = getIntent().getStringExtra(CommonKeys.searchRequestId.name());
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(BaseFragmentActivity.CommonKeys.searchCategory.name(), categoryNode);
                        resultIntent.putExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name(), resultContainer);
                        resultIntent.putExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name(), entitySearchResponse);
                        resultIntent.putExtra(BaseFragmentActivity.CommonKeys.searchRequestId.name(), requestId);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    } else {
                        // Otherwise the spoken command picks the target: MAP opens the map, DRIVE
                        // plans a route, and anything else opens the place list. With no result
                        // container nothing opens and the screen simply closes.
                        SpeechCommand command = getSpeechCommand();
                        CategoryNode categoryNode = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
                        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
                        String requestId = getIntent().getStringExtra(CommonKeys.searchRequestId.name());
                        if(resultContainer != null){
                            if(command == SpeechCommand.MAP){
                                MapActivity.execute(DsrActivity.this, categoryNode, requestId, resultContainer);
                            }else if (command == SpeechCommand.DRIVE) {
                                // get(0) requires at least one mixed result, and a route is
                                // planned only if that first result is an organic-ads entity
                                // result.
                                CommonSearchResult commonSearchResult = resultContainer.getMixedSearchResults().get(0);
                                boolean isSponsor = commonSearchResult.isEntityResultWithOrganicAdsType();
                                if (isSponsor) {
                                    Entity entity = commonSearchResult.getEntity();
                                    RoutePlanningActivity.execute(DsrActivity.this, entity);
                                }
                            }else {
                                PlaceListActivity.execute(DsrActivity.this, categoryNode, requestId, resultContainer);
                            }
                        }
                        finish();
                    }
                    break;
                case commonRequestOrganicAds:
                case commonRequestSponsorAds:
                    // Ad results arrive after the main search, so listeners are told that the
                    // result set changed.
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    break;
            }
        } else if (Actions.requestAudio.name().equals(id)) {
            // Dispatching runs for both success and failure of requestAudio, so the flow still
            // continues with whatever extras are present.
            dispatchDsrCommand();
        } else if (Actions.doNetworkError.name().equals(id)) {
            // The message is shown as a toast, which stays visible after the screen closes.
            Toast.makeText(this, getString(2131821330), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected BaseModel createModel() {
        return new DsrModel(this);
    }

    @Override
    protected void onClickDelegate(final View view) {
        // Cancel stops recognition, pending searches and audio before closing, just like back, but
        // it does not write the cancel log.
        if (view.getId() == R.id.dsrCancelButton) {
            stopDsr();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is set before the superclass teardown so that checks running during destruction
        // already see the session as over.
        isFinished = true;
        super.onDestroy();
        stopRecognition();
    }

    /**
     * Logs the cancellation of voice input.
     */
    private void recordCancelDSRlog() {
        // The source is fixed to the dashboard screen for every cancel logged here.
        LogshedConstants.OpenOneBoxScreen source = LogshedConstants.OpenOneBoxScreen.DASHBOARD;
        if (null != source){
            TnLogshedLog.processOpenVoiceLog(LogshedConstants.ClickActionType.CANCEL, source);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the session and logs the cancel before the superclass closes the activity.
        stopDsr();
        recordCancelDSRlog();
        super.onBackPressed();
    }

    /**
     * Shared by the cancel button and back: it marks the session finished, cancels all three
     * search requests, stops recognition and silences any queued prompts.
     */
    private void stopDsr() {
        KontagentLogger.INSTANCE.addCustomEvent("DSR", "DSR_manual_cancel");
        isFinished = true;
        cancelAsync(CommonSearchActivityHelper.CommonSearchActions.commonRequestCategory.name());
        cancelAsync(CommonSearchActivityHelper.CommonSearchActions.commonRequestOrganicAds.name());
        cancelAsync(CommonSearchActivityHelper.CommonSearchActions.commonRequestSponsorAds.name());
        stopRecognition();
        TnAudioPlayer.getInstance().cancelAll();
    }

    /**
     * If DSR is stopped or the activity is destroyed.
     *
     * @return if DSR is finished
     */
    boolean isFinished() {
        return isFinished;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 come from the home and work address captures started by the
        // home/work flows; a successful capture runs the matching flow again now that the address
        // exists.
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                SpeechCommand command = getSpeechCommand();
                // Only DRIVE_HOME starts a drive for request 1; any other command, including
                // MAP_HOME, opens the map.
                if (command == SpeechCommand.DRIVE_HOME) {
                    startDriveHomeWorkFlow(true);
                } else {
                    startMapHomeWorkFlow(true);
                }
                finish();
            } else if (2 == requestCode) {
                SpeechCommand command = getSpeechCommand();
                // Only DRIVE_WORK starts a drive for request 2; any other command opens the map.
                if (command == SpeechCommand.DRIVE_WORK) {
                    startDriveHomeWorkFlow(false);
                } else {
                    startMapHomeWorkFlow(false);
                }
                finish();
            }
        } else {
            // A cancelled or failed capture closes the screen, whatever the request code. A
            // successful result with any other code leaves it open.
            finish();
        }
    }

    @Override
    public void onPostExecuteFailed(String id) {
        if (id.startsWith("common")) {
            // Only a failed category search is handled: the screen closes, and it returns
            // RESULT_CANCELED with an empty intent when launched for a result.
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(id)) {
                case commonRequestCategory:
                    if (getRequestCode() > 0) {
                        setResult(Activity.RESULT_CANCELED, new Intent());
                        finish();
                    } else {
                        finish();
                    }
                    break;
            }
        } else if (id.equals(Actions.requestAudio.name())) {
            // A failed requestAudio still dispatches the recognized command or keyword.
            dispatchDsrCommand();
        }
    }

    /**
     * Runs on the UI thread so recognition callbacks on other threads can call it. The containers
     * are switched only when the record view is hidden; otherwise just the status text changes.
     */
    void showRecord(final CharSequence status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View recordContainer = findViewById(R.id.dsrRecordContainer);
                if (recordContainer.getVisibility() != View.VISIBLE) {
                    View recognizeContainer = findViewById(R.id.dsrRecognitionContainer);
                    View searchContainer = findViewById(R.id.dsrSearchContainer);
                    recordContainer.setVisibility(View.VISIBLE);
                    recognizeContainer.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);
                    VoiceSearchView voiceSearchView = (VoiceSearchView) findViewById(R.id.dsrMicButton);
                    voiceSearchView.setVisibility(View.VISIBLE);
                }
                TextView statusView = (TextView)recordContainer.findViewById(R.id.dsrStatusView);
                statusView.setText(status);
            }
        });
    }

    /**
     * Hides the mic button along with the other containers and always shows the same processing
     * status string.
     */
    void showRecognition() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View recognizeContainer = findViewById(R.id.dsrRecognitionContainer);
                if (recognizeContainer.getVisibility() != View.VISIBLE) {
                    recognizeContainer.setVisibility(View.VISIBLE);
                    View recordContainer = findViewById(R.id.dsrRecordContainer);
                    View searchContainer = findViewById(R.id.dsrSearchContainer);
                    recordContainer.setVisibility(View.GONE);
                    searchContainer.setVisibility(View.GONE);
                    VoiceSearchView voiceSearchView = (VoiceSearchView) findViewById(R.id.dsrMicButton);
                    voiceSearchView.setVisibility(View.GONE);
                }
                TextView statusView = (TextView) recognizeContainer.findViewById(R.id.dsrStatusView);
                statusView.setText(getString(2131821619));
            }
        });
    }

    /**
     * Shows the spoken keyword with a fixed searching status and hides the mic button.
     */
    void showSearch(final String searchText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View searcherContainer = findViewById(R.id.dsrSearchContainer);
                if (searcherContainer.getVisibility() != View.VISIBLE) {
                    searcherContainer.setVisibility(View.VISIBLE);
                    View recordContainer = findViewById(R.id.dsrRecordContainer);
                    View recognizeContainer = findViewById(R.id.dsrRecognitionContainer);
                    recordContainer.setVisibility(View.GONE);
                    recognizeContainer.setVisibility(View.GONE);
                    VoiceSearchView voiceSearchView = (VoiceSearchView) findViewById(R.id.dsrMicButton);
                    voiceSearchView.setVisibility(View.GONE);
                }
                TextView keywordView = (TextView)searcherContainer.findViewById(R.id.dsrKeywordView);
                keywordView.setText(searchText);

                TextView statusView = (TextView)searcherContainer.findViewById(R.id.dsrStatusView);
                statusView.setText(getString(2131821632));
            }
        });
    }

    /**
     * When launched for a result the command and entity are dropped, leaving only text for a plain
     * search. An entity with an empty name but an address becomes its formatted address; a null
     * command then takes startDsrFlow to the search flow.
     */
    void dispatchDsrCommand() {
        SpeechCommand command = getSpeechCommand();
        String recognitionText = getIntent().getStringExtra(Keys.recognitionText.name());
        Entity recognitionEntity = null;
        recognitionEntity = getIntent().getParcelableExtra(Keys.recognitionEntity.name());
        if (getRequestCode() > 0) {
            command = null;
            if (recognitionEntity != null) {
                if (recognitionText == null || recognitionText.isEmpty()) {
                    recognitionText = recognitionEntity.getName();
                }
                if ((recognitionText == null || recognitionText.isEmpty()) && recognitionEntity.getAddress()!=null) {
                    recognitionText = recognitionEntity.getAddress().getFormattedAddress();
                }
            }
            recognitionEntity = null;
        }

        startDsrFlow(command, recognitionEntity, recognitionText);
    }

    private void startRecognition() {
        // Falls back to 10000 ms when the extra is missing; executeForResult always supplies 8000.
        int recordTime = getIntent().getIntExtra(Keys.recognitionRecordTime.name(), 10000);
        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        // The last known position is sent to the speech service along with the recording.
        LatLon latLon = new LatLon();
        latLon.setLat(location.getLatitude());
        latLon.setLon(location.getLongitude());
        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("speechRecognition");
        // The speech request's user context carries the address source stored in the user context
        // store.
        context.getUserContext().setGeoSource(UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource));
        recognitionCallback = new RecognitionCallback(this);
        try {
            ServiceManager.getInstance().getSpeechService().startRecognition(
                    getApplication(), context, latLon, recordTime, recognitionCallback);
        } catch (SpeechServiceException e) {
            // A start failure is only logged, and the screen keeps showing the recording prompt.
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "startRecognition", e);
        }
    }

    private void stopRecognition() {
        try {
            ServiceManager.getInstance().getSpeechService().stopRecognition();
        } catch (SpeechServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "stopRecognition", e);
        }
        recognitionCallback = null;
        // Audio output is switched back on every time recognition stops, including from onDestroy.
        TnAudioPlayer.getInstance().enableAudio(true);
    }

    /**
     * Flows that return false are waiting for a search or an address capture, so the method
     * returns without calling finish. With no command, a keyword or entity starts a search; with
     * neither, doError shows the error prompt and keeps the screen open.
     */
    private void startDsrFlow(SpeechCommand command, Entity entity, String keyword) {
        if (command == null) {
            if ((keyword != null && keyword.length() > 0) || entity != null) {
                if (!startSearchFlow(entity, keyword)) {
                    return;
                }
            } else {
                postAsync(Actions.doError.name());
                return;
            }
        } else {
            // Only explicit commands are logged; null-command searches are not.
            logSpeechRecognitionEvent(command.name(), entity, keyword);
            switch (command) {
                case MAP_HOME:
                    if (!startMapHomeWorkFlow(true)) {
                        return;
                    }
                    break;
                case MAP_WORK:
                    if (!startMapHomeWorkFlow(false)) {
                        return;
                    }
                    break;
                case DRIVE_HOME:
                    if (!startDriveHomeWorkFlow(true)) {
                        return;
                    }
                    break;
                case DRIVE_WORK:
                    if (!startDriveHomeWorkFlow(false)) {
                        return;
                    }
                    break;
                case MAP:
                    if (!startMapFlow(entity, keyword)) {
                        return;
                    }
                    break;
                case SEARCH:
                    if (!startSearchFlow(entity, keyword)) {
                        return;
                    }
                    break;
                case DRIVE:
                    // Plays the drive prompt built from the session's route style and option, then
                    // plans a route to the recognized entity, which may be null.
                    RouteOption routeOption = NavigationHelper.getSessionRouteOption();
                    RouteStyle routeStyle = NavigationHelper.getSessionRouteStyle();
                    ArrayList<TnAudioData> audios = getIntent().getParcelableArrayListExtra(Keys.audios.name());
                    ArrayList<TnAudioData> audioDatas = AudioDataFactory.getInstance().getDriveAddress(audios, routeStyle, routeOption);
                    if (audioDatas != null) {
                        TnAudioPlayer.getInstance().play(getApplication(), "", audioDatas, null);
                    }
                    RoutePlanningActivity.execute(DsrActivity.this, entity);
                    break;
                case RESUME:
                    // With no stored last trip nothing plays or opens, but the screen still
                    // closes.
                    Entity destEntity = DashboardDao.getInstance().getLastTripDest();
                    if (destEntity != null) {
                        TnAudioPlayer.getInstance().play(getApplication(), "", AudioDataFactory.getInstance().getResumeLastTrip(), null);
                        RoutePlanningActivity.execute(DsrActivity.this, destEntity);
                    }
                    break;
            }
        }
        finish();
    }

    private boolean startMapFlow(Entity entity, String keyword) {
        // Three cases: a keyword without an entity starts a keyword search and keeps the screen
        // open; no entity and no keyword maps the current location; an entity is shown directly on
        // the map.
        if (entity == null && keyword != null && keyword.length() > 0) {
            CategoryNode categoryNode = new CategoryNode();
            categoryNode.setLabel(keyword);
            categoryNode.setQuery(keyword);
            ArrayList<TnAudioData> audios = getIntent().getParcelableArrayListExtra(Keys.audios.name());
            ArrayList<TnAudioData> audioDatas = AudioDataFactory.getInstance().getMapAddress(audios);
            if (audioDatas != null) {
                TnAudioPlayer.getInstance().play(getApplication(), "", audioDatas, null);
            }
            SearchSessionDao.getInstance().removeSearchServiceContext();
            commonSearchActivityHelper.requestSearch(categoryNode, null, null, 0, false, null);
            // Returning false keeps the screen open; onPostExecuteSuccessful opens the map once
            // the search completes.
            return false;
        } else if (entity == null) {
            TnAudioPlayer.getInstance().play(getApplication(), "", AudioDataFactory.getInstance().getMapCurrentLocation(), null);
            MapActivity.execute(DsrActivity.this, null);
        } else {
            ArrayList<TnAudioData> audios = getIntent().getParcelableArrayListExtra(Keys.audios.name());
            ArrayList<TnAudioData> audioDatas = AudioDataFactory.getInstance().getMapAddress(audios);
            if (audioDatas != null) {
                TnAudioPlayer.getInstance().play(getApplication(), "", audioDatas, null);
            }
            MapActivity.execute(DsrActivity.this, entity);
        }
        return true;
    }

    private boolean startSearchFlow(Entity entity, String keyword) {
        // A non-empty keyword always wins over the entity. The entity is passed to the search, and
        // false keeps the screen open until the search result arrives.
        if (keyword != null && keyword.length() != 0) {
            CategoryNode categoryNode = new CategoryNode();
            categoryNode.setLabel(keyword);
            categoryNode.setQuery(keyword);
            ArrayList<LatLon> routePoints = getIntent().getParcelableArrayListExtra(Keys.routePoints.name());
            ArrayList<TnAudioData> audios = getIntent().getParcelableArrayListExtra(Keys.audios.name());
            ArrayList<TnAudioData> audioDatas = null;
            // Route points, present when launched from navigation, choose the along-route prompt
            // instead of the plain results prompt.
            if (routePoints == null) {
                audioDatas = AudioDataFactory.getInstance().getResultsFor(audios);
            } else {
                audioDatas = AudioDataFactory.getInstance().getSearchAlong(audios);
            }
            if (audioDatas != null) {
                TnAudioPlayer.getInstance().play(getApplication(), "", audioDatas, null);
            }
            showSearch(categoryNode.getLabel());
            // The previous search session context is cleared so the new query does not reuse it.
            SearchSessionDao.getInstance().removeSearchServiceContext();
            commonSearchActivityHelper.requestSearch(categoryNode, null, entity, 0, false, routePoints);
            return false;
        } else {
            // Without a keyword, the entity is wrapped as a single-item result container and shown
            // on the map straight away.
            ArrayList<CommonSearchResult> searchResults = CommonSearchUtils.convertToCommonSearchResultsArrayList(entity);
            CommonSearchResultContainer resultContainer = CommonSearchResultContainer.newInstanceFromSearchResults(searchResults);
            MapActivity.execute(DsrActivity.this, null, getIntent().getStringExtra(CommonKeys.searchRequestId.name()), 0, resultContainer);
        }
        return true;
    }


    /**
     * A stored address plays the drive prompt and plans a route. A missing one starts address
     * capture, where request code 1 means home and 2 means work, and returns false so the screen
     * waits for onActivityResult.
     */
    private boolean startDriveHomeWorkFlow(boolean isHome) {
        HomeWorkDao homeWorkDao = HomeWorkDao.getInstance();
        Entity entity = isHome ? homeWorkDao.getHomeAddress() : homeWorkDao.getWorkAddress();
        if (entity != null) {
            RouteOption routeOption = NavigationHelper.getSessionRouteOption();
            RouteStyle routeStyle = NavigationHelper.getSessionRouteStyle();
            TnAudioPlayer.getInstance().play(getApplication(), "", AudioDataFactory.getInstance().getDriveHomeWork(isHome, routeStyle, routeOption), null);
            RoutePlanningActivity.execute(DsrActivity.this, entity);
        } else {
            // request code 1 for home, 2 for work; handled in onActivityResult
            AddressCaptureActivity.executeForResult(DsrActivity.this, isHome ? AddressCaptureActivity.Types.home : AddressCaptureActivity.Types.work, isHome ? 1 : 2);
            return false;
        }
        return true;
    }

    /**
     * The map counterpart of startDriveHomeWorkFlow: it uses the same address lookup, capture
     * request codes and false return while waiting.
     */
    private boolean startMapHomeWorkFlow(boolean isHome) {
        HomeWorkDao homeWorkDao = HomeWorkDao.getInstance();
        Entity entity = isHome ? homeWorkDao.getHomeAddress() : homeWorkDao.getWorkAddress();
        if (entity != null) {
            TnAudioPlayer.getInstance().play(getApplication(), "", AudioDataFactory.getInstance().getMapHomeWork(isHome), null);
            MapActivity.execute(DsrActivity.this, entity);
        } else {
            AddressCaptureActivity.executeForResult(DsrActivity.this, isHome ? AddressCaptureActivity.Types.home : AddressCaptureActivity.Types.work, isHome ? 1 : 2);
            return false;
        }
        return true;
    }

    private SpeechCommand getSpeechCommand() {
        String command = getIntent().getStringExtra(Keys.recognitionCommand.name());
        // A missing or empty extra gives null, which means no explicit command; any other text
        // must be a SpeechCommand name or valueOf throws.
        return (command != null && command.length() > 0) ? SpeechCommand.valueOf(command) : null;
    }

    /**
     * Sends one speech service event with the command, keyword and entity id. A missing keyword or
     * entity id is logged as an empty string, and an entity of null leaves entityId out.
     */
    private void logSpeechRecognitionEvent(String command, Entity entity, String keyword) {
        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("RecognizedSpeech");
        JSONObject serviceAttributes = new JSONObject();
        try {
            if (entity != null) {
                serviceAttributes.put("entityId", entity.getEntityId() == null ? "" : entity.getEntityId());
            }
            serviceAttributes.put("keyword", keyword == null ? "" : keyword);
            serviceAttributes.put("recognizedCommand", command);
            serviceAttributes.put("speech_vendor", "");

        } catch (JSONException e) {
            // A JSON failure is only logged, and the event is still sent with whatever attributes
            // were added.
            TnLog.log(LogEnum.LogPriority.error, getClass(), "logSpeechRecognitionEvent", e);
        }
        TnDomainLog.processServiceEvent(new ServiceLogEvent.Builder().serviceContext(context)
                .domain(LogEnum.FunctionalDomain.speech).statusCode(0).serviceAttributes(serviceAttributes)
                .eventSource("DSR").build());
    }
}
