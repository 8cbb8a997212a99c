/*
 * Turns an incoming data mashup record into a destination entity, then rewrites the page history
 * to show it. The constructor registers this object with MqttMessenger, which delivers records to
 * onDataMashup. The same messenger handles every call made on the DataMashupInterface proxy.
 * onDataMashup builds the Entity, an AddressValidator and a DataMashupModel, raises
 * dataMashupReceived and posts handlePageManagerStack to the UI thread. That step reads those
 * fields, picks the new stack and lowers the flag. The class also keeps two phone numbers: one
 * from the latest record, and one that callers set for the current navigation.
 */
package com.fenvovel.lahaina;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.Street;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.DataMashupModel;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.model.WelcomeModel;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.receipts.UserReceiptManager;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataMashupManager implements MqttMessenger.DataMashupListener {

    /**
     * Name under which the application holds the shared instance; getDataMashupManager looks it up
     * with this key.
     */
    public static final String SERVICE_NAME = DataMashupManager.class.getCanonicalName();
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public interface DataMashupInterface {
        public void InvokeFull();

        public void ReturnDataMashup();

    }

    /**
     * Assigned once in the constructor and not changed afterwards; each call on it goes to the
     * messenger's invoke method.
     */
    private DataMashupInterface dminterface = null;

    private PageManager pm;

    /**
     * Hold the phone number received by or selected from data mashup.
     */
    private String phoneNumberReceivedFromExternalSource;

    /**
     * Indicate the phone number which is used in current navigating session.
     */
    private String phoneNumberUsedInNavigation;

    public DataMashupManager(MqttMessenger messenger, PageManager pm) {
        // The messenger acts as the InvocationHandler, so invokeFull and returnDataMashup need no
        // state beyond this proxy.
        this.dminterface = (DataMashupInterface) Proxy
                .newProxyInstance(getClass().getClassLoader(),
                        new Class[]{DataMashupInterface.class}, messenger);

        logger.debug("DataMashupManager constructor before setDataMashupListener");
        // From here on the messenger can hand records to onDataMashup.
        messenger.setDataMashupListener(this);
        this.pm = pm;

    }
    public static DataMashupManager getDataMashupManager() {
        // Returns the object the application holds under SERVICE_NAME, cast to this class.
        return (DataMashupManager) TnApplication.application.getSystemService(DataMashupManager.SERVICE_NAME);
    }

    public  void returnDataMashup(){
        // The null check can only matter before the constructor has run, because dminterface is
        // set there and never cleared.
        if(dminterface != null) {
            dminterface.ReturnDataMashup();
        }
    }
    public void invokeFull(){
        if(dminterface != null) {
            dminterface.InvokeFull();
        }
    }

    /* Expected keys: street, city, name, state, lat, lon, phone */
    @Override
    public void onDataMashup(Map<String, Object> entity) {

        logger.debug("JW DataMashupManager onDataMashup {}",entity);
        // Each value is cast to String, so a record holding another type under one of these keys
        // throws ClassCastException; absent keys give null.
        String street  = (String)(entity.get("street"));
        String city    = (String)(entity.get("city"));
        String name    = (String)(entity.get("name"));
        String state   = (String)(entity.get("state"));
        String latStr  = (String)(entity.get("lat"));
        String lonStr  = (String)(entity.get("lon"));
        String phone = (String)(entity.get("phone"));

        /*streetSearchString is a comma-delimited address string*/
        StringBuilder streetSearchString = new StringBuilder();

        // Street gets a leading space, and city and state follow after bare commas: street "1 Main
        // St", city "Austin", state "TX" gives " 1 Main St,Austin,TX", and with no street the
        // result is "Austin,TX".
        if (street != null) {
            streetSearchString.append(" " + street);
        }
        if(city != null) {
            if(streetSearchString.length() > 0) {
                streetSearchString.append(","+city);
            }else {
                streetSearchString.append(city);
            }
        }
        if(state != null){
            if(streetSearchString.length()>0) {
                streetSearchString.append(","+state);
            }else{
                streetSearchString.append(state);
            }
        }
        // Stored even when null, replacing any earlier value.
        setPhoneNumberReceivedFromExternalSource(phone);
        logger.debug("JW OnDataMashup street={} city={} name={} state= {} lat= {} long= {} phone={}", street, city, name, state, latStr, lonStr, phone);
        // Space-separated form used only in the final debug log; the same example gives "1 Main St
        // Austin TX".
        StringBuilder addrStr = new StringBuilder();
        if (street != null) {
            addrStr.append(street);
        }
        if (city != null) {
            addrStr.append(" " + city);
        }
        if (state != null) {
            addrStr.append(" " + state);
        }
        // Falls back to the street as the display name; if the street is also null, the name stays
        // null.
        if(name == null || name.length() == 0){
            name = street;
        }

        Street st = new Street();
        st.setFormattedName(street);
        this.entity = new Entity();
        this.entity.setName(name);
        Address addr = new Address();
        addr.setCity(city);
        addr.setState(state);
        addr.setStreet(st);
        this.entity.setAddress(addr);
        LatLon coord = new LatLon();
        // lat and lon must be present numeric strings: null makes parseDouble throw
        // NullPointerException and other text NumberFormatException, which ends the handler before
        // the model or flag are set.
        coord.setLat(Double.parseDouble(latStr));
        coord.setLon(Double.parseDouble(lonStr));
        this.entity.setRooftopGeocode(coord);
        this.entity.setPhoneNumber(phone);
        logger.debug("JW DataMashup address {}", this.entity.getAddress().getFormattedAddress());

        // The validator receives the comma-delimited search string rather than addrStr, together
        // with the parsed coordinates.
        AddressValidator address = new AddressValidator(streetSearchString.toString(), name, coord.getLat(), coord.getLon());
        model = new DataMashupModel(0, name, this.entity, address);

        // Raised just before the UI-thread post; both normal exits of handlePageManagerStack clear
        // it again.
        dataMashupReceived = true;
        logger.debug("JW DataMashup {}, {}", name, addrStr.toString());
        // handlePageManagerStack reads model and entity from the fields rather than from this
        // call, so it uses whatever record was stored last.
        Utils.runOnUiThread(this::handlePageManagerStack);
    }

    /**
     * Flag whether data mashup is received.
     */
    private boolean dataMashupReceived;
    /**
     * The entity of received data mashup.
     */
    private Entity entity;
    /**
     * The data model for data mashup
     */
    private DataMashupModel model;

    /**
     * @return Returns the dataMashupReceived.
     */
    public boolean isDataMashupReceived() {
        return dataMashupReceived;
    }

    /**
     * @return Returns the phoneNumberReceivedFromExternalSource.
     */
    public String getPhoneNumberReceivedFromExternalSource() {
        return phoneNumberReceivedFromExternalSource;
    }

    /**
     * @param phoneNumberReceivedFromExternalSource
     *            The phoneNumberReceivedFromExternalSource to set.
     */
    public void setPhoneNumberReceivedFromExternalSource(
            String phoneNumberReceivedFromExternalSource) {
        logger.debug("DataMashUpManager setPhoneNumberReceivedFromExternalSource  = {}",phoneNumberReceivedFromExternalSource);

        this.phoneNumberReceivedFromExternalSource = phoneNumberReceivedFromExternalSource;
    }

    /**
     * @return Returns the dataMashupModel.
     */
    public DataMashupModel getModel() {
        return model;

    }

    /**
     * This function will handle the page manager push/pop logic to according to
     * response of data mashup.
     */
    public void handlePageManagerStack() {
              logger.debug("DataMashupManager handlePageManagerStack reduceMode={} Navigation ={} " ,pm.isInReduceMode(),pm.isPageDispatched("NavPanel"));

        // An expired trial or subscription stops before any history is built: the page manager is
        // told to end the subscription and the flag is cleared, dropping the record.
        if (UserReceiptManager.getInstance().hasTrialOrSubscriptionExpired()) {
            PageManager.getPageManager().setEndSubscription();
            dataMashupReceived = false;
            return;
        }
        History newHistory = null;
        // Reusing the existing Welcome model lets the re-pushed Welcome page keep its state; a new
        // model is made only when none exists.
        WelcomeModel wm = (WelcomeModel) pm.getModel("Welcome");
        if (wm == null){
            wm =  new WelcomeModel();
        }
        // With Welcome on top, the history is popped to Dashboard and then DataMashup and Welcome
        // are pushed, leaving Welcome on top and the mashup page beneath it.
        if(pm.isTopPageOnStack("Welcome")){
            newHistory = pm
                        .getHistory()
                        .buildUpon()
                        .popTo(new PageModel("Dashboard"))
                        .push(new PageModel("DataMashup", model))
                        .push(new PageModel("Welcome", wm))
                        .build();
        }else if (pm.isTopPageOnStack("FtueWarning")) {
            // Same rebuild with FtueWarning pushed last so it stays the top page; its page model
            // carries no data.
            newHistory = pm.getHistory().buildUpon()
                    .popTo(new PageModel("Dashboard"))
                    .push(new PageModel("DataMashup", model))
                    .push(new PageModel("Welcome", wm))
                    .push(new PageModel("FtueWarning")).build();
        }else if(UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion()) {

            // On the old UJBC version the mashup page is pushed onto the current history without
            // popping anything.
            newHistory = pm
                    .getHistory()
                    .buildUpon()
                    .push(new PageModel("DataMashup", model))
                    .build();
        } else{
            // In reduce mode the destination is shown through NavPanel instead of the DataMashup
            // page.
            if(pm.isInReduceMode()){
                NavPanelModel panelModel;
                // An existing NavPanel model gets the new entity and is pushed again after popping
                // to Dashboard; if getModel returns null, null is pushed as the model.
                if (PageManager.getPageManager().hasPage("NavPanel")) {
                    panelModel = (NavPanelModel)(PageManager.getPageManager().getModel("NavPanel"));
                    if(panelModel != null) {
                        panelModel.setDataMashupEntity(entity);
                    }
                    newHistory = pm
                            .getHistory()
                            .buildUpon()
                            .popTo(new PageModel("Dashboard"))
                            .push(new PageModel("NavPanel", panelModel))
                            .build();
                } else {
                    // Without a NavPanel page, a new model is built around the entity and pushed
                    // onto the current history, with the other three arguments left null or 0.
                    panelModel = new NavPanelModel(null, model.getEntity(), null, 0);
                    newHistory = pm
                            .getHistory()
                            .buildUpon()
                            .push(new PageModel("NavPanel", panelModel))
                            .build();

                }

            }else{
                newHistory = pm
                        .getHistory()
                        .buildUpon()
                        .push(new PageModel("DataMashup", model))
                        .build();
            }
        }
        // When dispatch is not possible the new history is only stored; otherwise it is dispatched
        // with 1 as the second argument.
        if (!pm.canDispatch()) {
            pm.setHistory(newHistory);
        } else {
            pm.dispatchHistory(newHistory, 1);
        }
        // Cleared on this path as on the expiry path, so the flag stays true only while a record
        // waits for this step.
        dataMashupReceived = false;
    }

    /**
     * @return Returns the phoneNumberUsedInNavigation.
     */
    public String getPhoneNumberUsedInNavigation() {
        return phoneNumberUsedInNavigation;
    }

    /**
     * @param phoneNumberUsedInNavigation The phoneNumberUsedInNavigation to set.
     */
    public void setPhoneNumberUsedInNavigation(String phoneNumberUsedInNavigation) {
        logger.debug("DataMashUpManager setPhoneNumberUsedInNavigation  = {}", phoneNumberUsedInNavigation);
        // Only set from outside; nothing in this class reads it.
        this.phoneNumberUsedInNavigation = phoneNumberUsedInNavigation;
    }

}
