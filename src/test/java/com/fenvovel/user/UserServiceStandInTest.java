package com.fenvovel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.foundation.vo.UserContext;
import com.fenvovel.standin.StandInBackend;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.DeviceInfo;
import com.fenvovel.user.vo.FenvovelReceipt;
import com.fenvovel.user.vo.GetActiveReceiptsRequest;
import com.fenvovel.user.vo.GetActiveReceiptsResponse;
import com.fenvovel.user.vo.GetPasswordResetTokenRequest;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.ItemType;
import com.fenvovel.user.vo.ListItemsRequest;
import com.fenvovel.user.vo.ListItemsResponse;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.MarkRequest;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.PaymentProcessor;
import com.fenvovel.user.vo.RegisterRequest;
import com.fenvovel.user.vo.SaveProfileResponse;
import com.fenvovel.user.vo.SaveReceiptRequest;
import com.fenvovel.user.vo.ServiceTarget;
import com.fenvovel.user.vo.SyncDataType;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SystemMarker;
import com.fenvovel.user.vo.UserCredentials;
import com.fenvovel.user.vo.UserServiceStatus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user service against the stand-in backend: account sign-up and sign-in, a receipt saved and
 * listed back, and a favourite saved on one device that reaches a second device through sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserServiceStandInTest {

    private StandInBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private UserService service(String database) {
        UserServiceConfig config = new UserServiceConfig();
        config.put("USER", backend.baseUrl());
        config.put("service.user.sqlite.database", database);
        return new CloudUserService(app, config);
    }

    private static UserCredentials email(String key, String secret) {
        UserCredentials credentials = new UserCredentials();
        credentials.setType(CredentialType.SGL_EMAIL_PASSWORD);
        credentials.setKey(key);
        credentials.setSecret(secret);
        return credentials;
    }

    private static DeviceInfo device() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceUid("device-1");
        deviceInfo.setOsName("Android");
        deviceInfo.setOsVersion("15");
        return deviceInfo;
    }

    private static LoginResponse login(UserService service, String key, String secret) throws Exception {
        LoginRequest login = new LoginRequest();
        login.setCredentials(email(key, secret));
        login.setDeviceInfo(device());
        return service.login(login);
    }

    private static int register(UserService service, String key, String secret) throws Exception {
        RegisterRequest register = new RegisterRequest();
        register.setCredentials(email(key, secret));
        register.setDeviceInfo(device());
        register.setFirstName("Ada");
        return service.registerUser(register).getStatus().getStatusCode();
    }

    @Test
    public void signUpThenSignInAndAWrongPasswordIsRefused() throws Exception {
        UserService service = service("user_signin.db");
        assertEquals(UserServiceStatus.OK.value(), register(service, "ada@example.com", "secret1"));

        LoginResponse ok = login(service, "ada@example.com", "secret1");
        assertEquals(UserServiceStatus.OK.value(), ok.getStatus().getStatusCode());
        assertNotNull(ok.getUserId());
        assertNotNull(ok.getTokenSet().getSecureToken());

        LoginResponse wrong = login(service, "ada@example.com", "guess");
        assertEquals(UserServiceStatus.Forbidden.value(), wrong.getStatus().getStatusCode());
    }

    @Test
    public void signingUpTwiceWithOneEmailIsRefused() throws Exception {
        UserService service = service("user_twice.db");
        register(service, "bob@example.com", "pw");
        assertEquals(UserServiceStatus.UserAlreadyExist.value(), register(service, "bob@example.com", "other"));
    }

    @Test
    public void passwordResetFindsAnAddressWithAPlus() throws Exception {
        UserService service = service("user_reset.db");
        register(service, "ann+scout@example.com", "pw");

        GetPasswordResetTokenRequest reset = new GetPasswordResetTokenRequest();
        reset.setCredentialKey("ann+scout@example.com");
        reset.setCredentialType(CredentialType.SGL_EMAIL_PASSWORD);
        assertEquals(UserServiceStatus.OK.value(), service.getPasswordResetToken(reset).getStatus().getStatusCode());
    }

    @Test
    public void favouriteSavedOnOneDeviceIsListedOnAnotherAfterSync() throws Exception {
        UserService phone = service("user_phone.db");
        UserService tablet = service("user_tablet.db");
        phone.init();
        tablet.init();
        register(phone, "cy@example.com", "pw");
        LoginResponse session = login(phone, "cy@example.com", "pw");

        Item item = new Item();
        item.setType(ItemType.ENTITY);
        item.setCorrelationId("1001");
        item.setName("Blue Door Coffee");
        MarkRequest mark = new MarkRequest();
        mark.setItem(item);
        mark.setMarkerId(SystemMarker.FAVORITE.name());
        mark.setMarkerType(MarkerType.SYSTEM);
        assertEquals(UserServiceStatus.OK.value(), phone.markItem(mark).getStatus().getStatusCode());
        assertEquals(1, favourites(phone).getItems().size());
        assertEquals(0, favourites(tablet).getItems().size());

        assertEquals(UserServiceStatus.OK.value(), phone.sync(syncItems(session)).getStatus().getStatusCode());
        assertEquals(UserServiceStatus.OK.value(), tablet.sync(syncItems(session)).getStatus().getStatusCode());

        ListItemsResponse onTablet = favourites(tablet);
        assertEquals(1, onTablet.getItems().size());
        assertEquals("Blue Door Coffee", onTablet.getItems().get(0).getName());
    }

    @Test
    public void tripPlanSentAgainBySyncKeepsOneSetOfWaypoints() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SQLiteDataHandler.initializeDatabase(db);
        String stop = "\"correlation_id\":\"1001\",\"routing_type\":\"\",\"distance_traveled_in_meters\":0,\"note\":\"\"";
        JSONObject data = new JSONObject("{\"trip_plan_id\":\"tp-1\",\"name\":\"Commute\",\"note\":\"\",\"checksum\":\"c1\","
                + "\"modified_utc_timestamp\":1700000000000,\"destination\":{\"name\":\"Work\",\"index\":1000," + stop + "},"
                + "\"waypoints\":[{\"name\":\"Blue Door Coffee\",\"index\":1," + stop + "}]}");
        // The server keeps the plan under its own sync id and sends it again after a change.
        for (int i = 0; i < 2; i++) {
            ROTripPlan plan = new ROTripPlan();
            plan.fromJSonPacket(data);
            SQLiteSyncDataHandler.replaceSyncTripPlan(db, "s1", plan);
        }

        assertEquals(1, DatabaseUtils.queryNumEntries(db, "TripPlan"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "Waypoint"));
    }

    @Test
    public void receiptIsStoredAsSentAndListedBackUnencrypted() throws Exception {
        UserService service = service("user_receipt.db");
        register(service, "dee@example.com", "pw");
        String secureToken = login(service, "dee@example.com", "pw").getTokenSet().getSecureToken();

        FenvovelReceipt receipt = new FenvovelReceipt();
        receipt.setOfferCode("scoutgpslink_3yearfree");
        receipt.setPaymentProcessor(PaymentProcessor.FENVOVEL);
        receipt.setOfferExpiryUtcTimestamp(System.currentTimeMillis() + 3600 * 1000L);
        SaveReceiptRequest save = new SaveReceiptRequest();
        save.setSecureToken(secureToken);
        save.setDeviceInfo(device());
        save.setReceipt(receipt);
        save.setServiceTarget(ServiceTarget.DEVICE_INFO);
        assertEquals(UserServiceStatus.OK.value(), service.saveReceipt(save).getStatus().getStatusCode());

        GetActiveReceiptsRequest get = new GetActiveReceiptsRequest();
        get.setSecureToken(secureToken);
        get.setDeviceInfo(device());
        GetActiveReceiptsResponse active = service.getActiveReceipts(get);
        assertEquals(UserServiceStatus.OK.value(), active.getStatus().getStatusCode());
        assertFalse(active.getIsEncrypted());
        assertEquals("scoutgpslink_3yearfree", new JSONArray(active.getActiveReceipts()).getJSONObject(0).getString("offer_code"));
    }

    @Test
    public void saveProfileReplyIsParsedWithItsProfile() throws Exception {
        SaveProfileResponse reply = new SaveProfileResponse();
        reply.fromJSonPacket(new JSONObject("{\"profile\":{\"key\":\"first_name\",\"value\":\"Ada\",\"modified_utc_timestamp\":1700000000000}}"));
        assertNotNull(reply.getProfile());
        assertEquals("Ada", reply.getProfile().getValue());
    }

    private static ListItemsResponse favourites(UserService service) throws Exception {
        ListItemsRequest list = new ListItemsRequest();
        list.setMarkerType(MarkerType.SYSTEM);
        list.setMarkerId(SystemMarker.FAVORITE.name());
        return service.listItems(list);
    }

    private static SyncRequest syncItems(LoginResponse session) {
        SyncRequest sync = new SyncRequest();
        sync.setSecureToken(session.getTokenSet().getSecureToken());
        sync.setSyncDataType(SyncDataType.ITEMS);
        UserContext userContext = new UserContext();
        userContext.setUserId(session.getUserId());
        ServiceContext context = new ServiceContext();
        context.setUserContext(userContext);
        sync.setContext(context);
        return sync;
    }
}
