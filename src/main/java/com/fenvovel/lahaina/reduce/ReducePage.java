/*
 * Base for pages drawn on a remote template. Each page fills its template through MqttProxy,
 * switches to its template id, and gets touch, dialog and keyboard events back through
 * handleNotification, which passes them to overridable hooks. setContext must run first, because
 * it fetches the proxy and registers the page as the messenger's listener. showTemplate then runs
 * initPage, which registers the back-button, GPS and connectivity listeners and releases the
 * operation lock, followed by changeTemplate and onTemplateShown; onDestroy removes those
 * listeners. The driveTo and routeTo families ask SPIService for directions and build a
 * NavPanelModel and a history on the first route returned, while nested builders assemble the maps
 * that templates are populated with.
 */
package com.fenvovel.lahaina.reduce;

import android.content.Context;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.MqttProxy;
import com.fenvovel.lahaina.OperationLock;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.core.pm.PageModelObject;
import com.fenvovel.lahaina.model.NavPanelModel;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ReducePage extends PageModelObject implements TnApplication.GPSReceptionListener,
                TnConnectivityListener, MqttMessenger.MessageListener, PageManager.HardBackButtonListener
{
   protected static Logger logger = LoggerFactory.getLogger("SCOUT/APP");;

   /**
    * Created on first use by initOperationLock. lockOperation refuses to lock it again while it
    * reports an operation in process.
    */
   protected OperationLock operationLock = null;
   /**
    * Template ids that subclasses return from getTemplateId and that showTemplate sends through
    * changeTemplate; both simplified pages return RP_SCREEN.
    */
   protected final static int RP_TBT = 0;
   protected final static int RP_MiniApp = 0;
   protected final static int RP_List = 1;
   protected final static int RP_Search = 2;
   protected final static int RP_Dashboard = 3;
   protected final static int RP_Map = 4;
   protected final static int RP_Details = 5;
   protected final static int RP_Route = 6;
   protected final static int RP_Category = 7;
   protected final static int RP_SETTINGS = 8;
   protected final static int RP_FTUE = 9;
   protected final static int RP_SCREEN = 14;
   protected final static int RP_TBT2 = 13;
   
   protected static final String DRIVE_TO_CONFIRM_DIALOG="drive_to_confirm_dialog";

   /**
    * Method names that handleNotification switches on; any other method string is only logged.
    */
   private static final String SWITCH_TOUCH      = "SwitchTouch";
   private static final String COMBO_TOUCH       = "ComboTouch";
   private static final String DATA_MASH_UP      = "DataMashup";
   private static final String BUTTON_TOUCH      = "ButtonTouch";
   private static final String TOGGLE_TOUCH      = "ToggleTouch";
   private static final String DIALOG_TOUCH      = "DialogTouch";
   private static final String KEYBOARD_EVENT    = "KeyboardEvent";

   protected MqttProxy mqttProxy = null;

   /**
    * Default for every page that does not override it. PageManager decides what a false result
    * leads to.
    */
   @Override
   public boolean onHardBackButton()
   {
      return false;
   }

   /**
    * Stays null until setContext runs. showNetworkError and showError call getSystemService on it,
    * so they fail before that call.
    */
   private Context mContext = null;

   /**
    * Must run before showTemplate, enableResource, changeTemplate or showDialog, since each of
    * them uses mqttProxy, which is only assigned here.
    */
   public void setContext(final Context context)
   {
      mContext = context;
      mqttProxy = PageManager.getPageManager().getMqttProxy();
      MqttMessenger.getMqttMessenger().setMessageListener(this);
   }

   protected void showNetworkError()
   {
      final ErrorManager em = (ErrorManager) getContext().getSystemService(ErrorManager.SERVICE_NAME);
      em.networkError();
   }

   protected void showError(final String error)
   {
      final ErrorManager em = (ErrorManager) getContext().getSystemService(ErrorManager.SERVICE_NAME);
      em.showError(error);
   }

   public Context getContext()
   {
      return mContext;
   }

   public abstract int getTemplateId();

   /**
    * Called by the fullscreen branches of driveTo and routeTo after the new history has been set.
    */
   protected void switchFull()
   {
      DataMashupManager.getDataMashupManager().invokeFull();
   }

   public void showTemplate()
   {
      try
      {
         initPage();
      }
      catch (Exception ex)
      {
         // A failure is only logged. The listener is still registered, the template is still
         // switched and onTemplateShown still runs.
         logger.error("JW  initPage error in showTemplate  message= {}  , exception = {} ", ex.getMessage(),ex);

      }
      // Registers again so this page receives notifications even if another page called
      // setMessageListener after this page's setContext.
      MqttMessenger.getMqttMessenger().setMessageListener(ReducePage.this);

      SPIService.logInfo("Preference", "ReducePage", "Sending ChangeTemplate");
      logger.debug("initPage done with id {}", getTemplateId());
      // Runs after initPage, so the PopulateTemplate calls that subclasses make in initPage go out
      // before the switch.
      changeTemplate(getTemplateId());
      onTemplateShown();
   }

   /**
    * Sends a single ChangeButtons call. With enable set, the resources go in the first array and
    * the second is empty; otherwise the arrays swap. For example, enableResource(false, "ok")
    * sends ({}, {"ok"}).
    */
   protected void enableResource(final boolean enable, final String... resources)
   {
      if (enable)
         mqttProxy.ChangeButtons(resources, new String[] {});
      else
         mqttProxy.ChangeButtons(new String[] {}, resources);
   }

   /**
    * Overrides must call super.initPage() so that listeners are registered and the lock is
    * released, as both simplified pages do.
    */
   protected void initPage() throws ReducePageInitException
   {
      initListeners();
   }

   protected void initListeners()
   {
      PageManager.getPageManager().setHardBackButtonListener(this);
      ((TnApplication) TnApplication.application).addGPSReceptionListener(this);
      TnConnectivityManager.getInstance().addListener(this);
      // Every init leaves this page's lock released, and the lock is created here if it does not
      // exist yet.
      unlockOperation();
   }

   @Override
   public void onDestroy()
   {
      PageManager.getPageManager().setHardBackButtonListener(null);
      SPIService.getSPIService().setDrivingRestrictionStateListener(null);
      TnConnectivityManager.getInstance().removeListener(this);
      ((TnApplication) TnApplication.application).removeGPSReceptionListener(this);

   }

   @Override
   public void updateConnectivityStatus(final boolean isNetworkAvailable, final boolean isWifiAvailable)
   {
      logger.debug("ReducePage updateConnectivityStatus isNetworkAvailable = {}, isWifiAvailable = {}", isNetworkAvailable,isWifiAvailable);
      AlertsManager.getInstance().handleInternetStatusChange(isNetworkAvailable || isWifiAvailable);
      // Either network or Wi-Fi counts as online. For example, (false, true) leads to onNetworkOn.
      final boolean status = isNetworkAvailable || isWifiAvailable;
      if (status)
      {
         AlertsManager.getInstance().handleInternetStatusChange(true);
         onNetworkOn();
      }
      else
      {
         AlertsManager.getInstance().handleInternetStatusChange(false);
         onNetworkOff();
      }
   }

   /**
    * A regained signal clears the weak-signal alert state and onGPSSignalWeak sets it. onGPSOn and
    * onGPSOff drive a separate GPS on/off state.
    */
   @Override
   public void onGPSSignal()
   {
      AlertsManager.getInstance().handleGPSWeakStatusChange(false);
   }

   @Override
   public void onGPSSignalWeak()
   {
      AlertsManager.getInstance().handleGPSWeakStatusChange(true);

   }

   @Override
   public void onGPSOff()
   {
      AlertsManager.getInstance().handleGPSStatusChange(false);
   }

   @Override
   public void onGPSOn()
   {
      AlertsManager.getInstance().handleGPSStatusChange(true);
   }

   /**
    * Hook that runs last in showTemplate, after changeTemplate.
    */
   public void onTemplateShown()
   {
   }

   /**
    * when network is off, comes here to handler
    */
   protected void onNetworkOff()
   {

   }

   /**
    * when network is on, comes here to handler
    */
   protected void onNetworkOn()
   {
   }

   protected void changeTemplate(final int id)
   {
      mqttProxy.ChangeTemplate(id);
   }

   /**
    * Numeric fields arrive as Double and are truncated to int, e.g. 2.9 becomes 2. A missing or
    * non-Double value throws out of this method. COMBO_TOUCH differs: "selected" may be any
    * Number. Unknown methods are only logged.
    */
   @Override
   public void handleNotification(final String method, final Map<String, Object> mapData)
   {
      logger.info("JW  ReducePage handleNotification {}", method);
      switch (method)
      {

         case DATA_MASH_UP:
         {
            onDataMashup(mapData);
         }
            break;

         case BUTTON_TOUCH:
         {
            onButtonTouch((String) mapData.get("name"), mapData);
         }
            break;

         case KEYBOARD_EVENT:
         {
            // toString throws if "key" is missing. An empty key becomes char 0; otherwise only the
            // first character is kept, so "ab" gives 'a'.
            final String textKey = mapData.get("key").toString();
            onKeyboardEvent((String) mapData.get("name"), (int) ((double) (Double)mapData.get("action")), "".equals(textKey) ? 0 : textKey.charAt(0), (String) mapData.get("text"));
         }
            break;

         case SWITCH_TOUCH:
         {
            // "name" goes through String.valueOf, so a missing name arrives as the string "null"
            // rather than as null.
            switchTouch(String.valueOf(mapData.get("name")), (int)((double) (Double)mapData.get("initial")));
         }
            break;

         case COMBO_TOUCH:
         {
            // Any Number works here, so Integer 3 and Double 3.0 both give 3. A missing value
            // still throws.
            onComboTouch((String) mapData.get("name"), ((Number) mapData.get("selected")).intValue());
         }
            break;

         case TOGGLE_TOUCH:
         {
            logger.debug("will call onToggleTouch");
            onToggleTouch((String) mapData.get("name"), mapData);
         }
            break;

         case DIALOG_TOUCH:
         {
            // As with SWITCH_TOUCH, a missing itemTag becomes the string "null".
            onDialogTouch(String.valueOf(mapData.get("itemTag")), (int)((double) (Double)mapData.get("button")));
         }
            break;

         default:
         {
            logger.warn("JW  unhandled method {}", method);
         }
      }
   }

   protected void onDataMashup(final Map<String, Object> mapData)
   {

   }

   protected void onButtonTouch(final String tag, final Map<String, Object> inEvent)
   {

   }

   protected PageManager getPageManager()
   {
      return PageManager.getPageManager();
   }

   protected SPIService getSPIService()
   {
      return SPIService.getSPIService();
   }

   protected void onDialogTouch(final String itemTag, final int buttonPressed)
   {

   }

   protected void onComboTouch(final String name, final int selected)
   {
   }

   protected void onToggleTouch(final String name, final Map<String, Object> inEvent)
   {

   }

   protected void onKeyboardEvent(final String method, final int action, final char vk, final String text)
   {

   }

   protected void switchTouch(final String name, final int initial)
   {

   }

   protected void driveTo(final Entity entity,final boolean onFTUE,final boolean showThankyouPopup)
   {
      driveTo(entity, onFTUE, showThankyouPopup, null);
   }

   /**
    * Every entity overload funnels into the four-argument driveTo, with the flags defaulting to
    * false and the facet list to null.
    */
   protected void driveTo(final Entity entity)
   {
      driveTo(entity, false);
   }

   protected void driveTo(final Entity entity,final boolean onFTUE)
   {
      driveTo(entity, onFTUE, false, null);
   }

   protected void driveTo(final Entity entity,final List<Facet> facetList)
   {
      driveTo(entity, false, false, facetList);
   }

   /**
    * Requests directions for the entity and, when they arrive, drives to the first route. onFTUE
    * is passed on as the fullscreen argument of the route overload, so an FTUE drive switches to
    * full view.
    */
   protected void driveTo(final Entity entity, final boolean onFTUE, final boolean showThankyouPopup, final List<Facet> addedfacetList)
   {
      logger.info("JW  driveTo {}", onFTUE);

      // A null entity does nothing: no request is sent and no error is shown.
      if (entity != null)
      {
         // Sets the logshed route trigger before the request goes out.
         setLogshedTriggerToRouteRequest();
         getSPIService().getDirections(entity, 1, (result, score, error) ->
         {
            if (result == null)
            {
               logger.debug("Cannot get Route 10");
               // With no error text the generic network error is shown; an empty string such as ""
               // also ends up here.
               if (error == null || error.isEmpty())
                  showNetworkError();
               else
               {
                  showError(error);
               }
            }
            else
            {
               // Always uses index 0, so get throws if the result holds an empty route list.
               final int selectedRoute = 0;
               final List<Route> routes = (List<Route>) result.get("routes");
               final String routeRequestId = (String) result.get("routeRequestId");
               logger.debug("JW  will driveTo {}", onFTUE);
               ReducePage.this.driveTo(routes.get(selectedRoute), entity, routeRequestId, onFTUE, selectedRoute, addedfacetList);
            }
         });
      }
   }

   /**
    * Popup a dialog to let user search and confirm whether need exit existing navigation process.
    * 
    * @return If a dialog was popped up, return true. Else return false.
    */
   protected boolean showExitExistNavigationPopup()
   {
      final NavPanelModel navPanelModel = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
      Entity currentStopEntity = null;
      if (navPanelModel != null)
         currentStopEntity = navPanelModel.getEntity();
      boolean needExitNavProcess = false;
      // A dialog is shown only when a NavPanel model exists, has a current stop and has not
      // arrived. Every other case returns false without a dialog.
      if (currentStopEntity != null && !navPanelModel.isArrived())
      {
         // popup
         final String title = TnApplication.application.getString(2131820825);
         final String[] buttons = new String[] { TnApplication.application.getString(2131820800), TnApplication.application.getString(2131820716) };
         // A new boolean array is all false, so both buttons start enabled.
         final boolean[] disabled = new boolean[buttons.length];
         // onDialogTouch receives this tag as itemTag when a DIALOG_TOUCH notification carries it
         // back.
         showDialog(DRIVE_TO_CONFIRM_DIALOG, 0, title, buttons.length, buttons, disabled);
         needExitNavProcess = true;
      }
      return needExitNavProcess;
   }

   /**
    * Builds a new NavPanelModel for the route and carries over the old model's right-image dismiss
    * flag. In fullscreen it replaces the history and switches to full view. Otherwise it either
    * reuses the running panel or dispatches the new history.
    */
   protected void driveTo(final Route route, final Entity entity, final String routeRequestId, final boolean fullscreen, final int selectedRoute,final List<Facet> addedfacetList)
   {
      logger.info("JW  DriveTo {} entity = {}", fullscreen, entity);
      final NavPanelModel oldModel = (NavPanelModel) getPageManager().getModel("NavPanel");
      final NavPanelModel newModel = new NavPanelModel(route, entity, routeRequestId, selectedRoute,addedfacetList);
      // copy the value to newModel
      if (oldModel != null && oldModel.isRmRightImageReadyToBeDismissed())
      {
         logger.debug("{} driveTo isRmRightImageReadyToBeDismissed  {}", "RM3.0TimeLogic",oldModel.isRmRightImageReadyToBeDismissed());
         newModel.setRmRightImageReadyToBeDismissed(true);
      }

      // In fullscreen the dispatcher is removed first; the history built next is then set directly
      // instead of dispatched.
      if (fullscreen)
         getPageManager().removeDispatcher();

      // Starts from the current history, pops to a Dashboard page model and pushes a NavPanel
      // model wrapping newModel.
      final History history = getPageManager().getHistory().buildUpon().popTo(new PageModel("Dashboard")).push(new PageModel("NavPanel", newModel)).build();

      if (!fullscreen)
      {
         // The entity must be non-null here, because its address is read.
         logger.debug("JW  drive to {}", entity.getAddress().getFormattedAddress());
         // When navigation is active or the old panel has arrived, clearTop("NavPanel") is called
         // and the old model, if any, starts the new route. In that case newModel and the built
         // history go unused.
         if (NavGuidanceService.isInNavigationMode() || (oldModel != null && oldModel.isArrived()))
         {
            logger.debug("JW  ReducePage driveTo Navigation in progress {}", oldModel);

            getPageManager().clearTop("NavPanel");
            if (oldModel!=null)
               oldModel.startNewRoute(route, entity, routeRequestId);
         }
         else
            getPageManager().dispatchHistory(history, 1);
      }
      else
      {
         getPageManager().setHistory(history);
         switchFull();
      }
   }

   /**
    * Both route overloads pass selectedRoute 0 and no added facets.
    */
   protected void driveTo(final Route route, final Entity entity, final String routeRequestId, final boolean onFTUE, final boolean zoomIfFTUE)
   {
      driveTo(route, entity, routeRequestId, onFTUE, 0,null);
   }

   protected void driveTo(final Route route, final Entity entity, final String routeRequestId, final boolean onFTUE)
   {
      driveTo(route, entity, routeRequestId, onFTUE, 0,null);
   }

   private void setLogshedTriggerToRouteRequest()
   {
      LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
   }

   /**
    * Static, so it is shared by every page. showDialog sets it to true, and setDialogVisible is
    * the only other writer.
    */
   private static boolean dialogVisible = false;

   public static boolean isDialogVisible()
   {
      return dialogVisible;
   }

   public static void setDialogVisible(boolean dialogVisible)
   {
      ReducePage.dialogVisible = dialogVisible;
   }

   /**
    * Marks a dialog visible before asking the proxy to show it; buttons and disabled are expected
    * to match buttonCount in length.
    */
   public void showDialog(final String itemTag, final int level, final String title, final int buttonCount, final String[] buttons, final boolean[] disabled)
   {
      setDialogVisible(true);
      mqttProxy.ShowDialog(itemTag, level, title, buttonCount, buttons, disabled);

   }

   /**
    * Immutable key/value entry used by ListItemBuilder.add and TemplateAttributes.set.
    */
   public static class Pair
   {
      public final String key;
      public final Object value;

      public Pair(final String key, final Object value)
      {
         this.key = key;
         this.value = value;
      }
   }

   /**
    * Produces one list item map: "itemTag", an optional "disable" entry, and one sub-map per name
    * passed to add.
    */
   public class ListItemBuilder
   {
      private Map<String, Object> submaps = new HashMap<String, Object>();
      private boolean disabled = false;
      public final String tag;

      public ListItemBuilder(final String tag)
      {
         this.tag = tag;
      }

      public ListItemBuilder disable(final boolean disabled)
      {
         this.disabled = disabled;
         return this;
      }

      /**
       * Repeated names merge into the same sub-map, and later pairs overwrite equal keys. For
       * example, add("title", text=A) followed by add("title", color=red) gives title {text: A,
       * color: red}.
       */
      public ListItemBuilder add(final String name, final Pair... values)
      {
         Map<String, Object> submap;
         if (submaps.containsKey(name))
            submap = (Map<String, Object>) submaps.get(name);
         else
         {
            submap = new HashMap<String, Object>();
            submaps.put(name, submap);
         }

         for (final Pair p : values)
            submap.put(p.key, p.value);

         return this;
      }

      /**
       * Returns the builder's own map, so later add calls change a map that has already been
       * built. "disable" appears only when it is true.
       */
      public Map build()
      {
         submaps.put("itemTag", tag);
         if (disabled == true)
            submaps.put("disable", disabled);

         return submaps;
      }
   }

   /**
    * Collects item builders and builds each one, in insertion order, into the returned array.
    */
   public class ListBuilder
   {
      private List<ReducePage.ListItemBuilder> submaps = new ArrayList<ReducePage.ListItemBuilder>();

      public ListBuilder()
      {
      }

      public ListBuilder addItem(final ReducePage.ListItemBuilder item)
      {
         submaps.add(item);
         return this;
      }

      public Map[] build()
      {
         final int size = submaps.size();
         final Map[] maps = new Map[size];
         for (int i = 0; i < size; i++)
            maps[i] = submaps.get(i).build();
         return maps;
      }
   }

   /**
    * Flat attribute map with fixed key names; build returns the same map instance rather than a
    * copy.
    */
   protected class AttributeBuilder
   {
      private Map<String, Object> maps = new HashMap<String, Object>();

      public AttributeBuilder()
      {

      }

      public AttributeBuilder name(final String value)
      {
         maps.put("name", value);
         return this;
      }

      public AttributeBuilder text(final String value)
      {
         maps.put("text", value);
         return this;
      }

      public AttributeBuilder textColor(final String color)
      {
         maps.put("textcolor", color);
         return this;
      }

      public AttributeBuilder color(final String color)
      {
         maps.put("color", color);
         return this;
      }

      public AttributeBuilder image(final String value)
      {
         maps.put("image", value);
         return this;
      }

      public AttributeBuilder srcx(final String value)
      {
         maps.put("srcx", value);
         return this;
      }

      public AttributeBuilder srcy(final String value)
      {
         maps.put("srcy", value);
         return this;
      }

      public AttributeBuilder srcw(final String value)
      {
         maps.put("srcw", value);
         return this;
      }

      public AttributeBuilder srch(final String value)
      {
         maps.put("srch", value);
         return this;
      }

      public AttributeBuilder put(String name, Object value)
      {
         maps.put(name, value);
         return this;
      }

      public Map<String, Object> build()
      {
         return maps;
      }
   }

   /**
    * Builders form a chain through previous, and each builder holds one component map.
    */
   public class TemplateBuilder
   {
      private Map<String, Object> maps = new HashMap<String, Object>();
      private TemplateBuilder previous = null;
      /**
       * Number of maps in the chain up to and including this builder.
       */
      private int len = 1;

      /**
       * Starting at 0 makes the first next(name) name this builder instead of chaining a new one.
       */
      public TemplateBuilder()
      {
         len = 0;
      }

      public TemplateBuilder(String name)
      {
         maps.put("name", name);
      }

      private void prev(final TemplateBuilder previous)
      {
         this.previous = previous;
         len = previous.len + 1;
      }

      public TemplateBuilder attribute(String name, Object value)
      {
         maps.put(name, value);
         return this;
      }

      public TemplateBuilder text(final String value)
      {
         maps.put("text", value);
         return this;
      }

      public TemplateBuilder textColor(final String color)
      {
         maps.put("textcolor", color);
         return this;
      }

      public TemplateBuilder textColor(final int color)
      {
         maps.put("textcolor", color);
         return this;
      }

      public TemplateBuilder color(final int color)
      {
         maps.put("color", color);
         return this;
      }

      public TemplateBuilder color(final String color)
      {
         maps.put("color", color);
         return this;
      }

      public TemplateBuilder image(final String image)
      {
         maps.put("image", image);
         return this;
      }

      public TemplateBuilder proxyGet(final String proxyGet)
      {
         maps.put("proxyget", proxyGet);
         return this;
      }

      public TemplateBuilder proxyPost(final String proxyPost)
      {
         maps.put("proxypost", proxyPost);
         return this;
      }

      public TemplateBuilder proxyPostBody(final String proxyPostBody)
      {
         maps.put("proxybody", proxyPostBody);
         return this;
      }
      
      public TemplateBuilder srcx(final int srcx)
      {
         maps.put("srcx", srcx);
         return this;
      }

      public TemplateBuilder srcy(final int srcy)
      {
         maps.put("srcy", srcy);
         return this;
      }

      public TemplateBuilder srcw(final int srcw)
      {
         maps.put("srcw", srcw);
         return this;
      }

      public TemplateBuilder srch(final int srch)
      {
         maps.put("srch", srch);
         return this;
      }

      public TemplateBuilder lockRange(final int lockRange)
      {
         maps.put("lockRange", lockRange);
         return this;
      }

      public TemplateBuilder put(String name, Object value)
      {
         maps.put(name, value);
         return this;
      }

      /**
       * After the first name, each call returns a new builder linked back to this one, so later
       * setters apply to the new component.
       */
      public TemplateBuilder next(final String name)
      {
         if (len == 0)
         {
            maps.put("name", name);
            len = 1;
            return this;
         }

         final TemplateBuilder next = new TemplateBuilder(name);
         next.prev(this);
         return next;
      }

      /**
       * Walks from this builder back through previous, so the newest component comes first. For
       * example, new TemplateBuilder("a").next("b").build() returns [b's map, a's map] with len 2.
       */
      public Map[] build()
      {
         final Map[] result = new Map[len];
         int pos = 0;
         for (TemplateBuilder saved = this; saved != null; saved = saved.previous)
            if (saved.maps.size() > 0)
            {
               result[pos] = saved.maps;
               pos++;
            }

         return result;
      }
   }

   /**
    * Groups attribute values by component key; build turns each group into one map with its key
    * stored under "name".
    */
   protected class TemplateAttributes
   {
      private Map<String, Map<String, Object>> maps = new HashMap<String, Map<String, Object>>();

      /**
       * target must contain a colon, or names[1] throws. Anything after a second colon is dropped,
       * so "a:b:c" sets b on a.
       */
      public TemplateAttributes set(final String target, final Object value)
      {
         final String[] names = target.split(":");
         add(names[0], names[1], value);
         return this;
      }

      private void add(final String key, final String name, final Object value)
      {
         if (!maps.containsKey(key))
         {
            final Map<String, Object> component = new HashMap<String, Object>();
            component.put(name, value);
            maps.put(key, component);
         }
         else
            maps.get(key).put(name, value);
      }

      public TemplateAttributes set(final String key, final Pair... values)
      {
         for (final Pair p : values)
            add(key, p.key, p.value);

         return this;
      }

      /**
       * Puts "name" into each stored map itself. Array order follows HashMap iteration and is
       * unspecified.
       */
      public Map[] build()
      {
         final Map[] result = new Map[maps.size()];
         int pos = 0;
         for (final String s : maps.keySet())
         {
            result[pos] = maps.get(s);
            result[pos].put("name", s);
            pos++;
         }

         return result;
      }
   }

   /**
    * A failure while online is reported as no route available; a failure while offline is reported
    * as a network error.
    */
   private void handleRouteCalculationFailed()
   {
      if (SPIService.isOnline())
         ErrorManager.getErrorManager().noRouteAvailable();
      else
         showNetworkError();
   }

   private void handleGPSOffError()
   {
      showError("GPS is not available.");
   }

   /**
    * Like driveTo, but it checks GPS first and exits the current panel's navigation before the new
    * panel is pushed or set.
    */
   public void routeTo(final Entity dest, final boolean fullScreen)
   {

      final TnLocationManager tnLocationManager = TnLocationManager.getInstance();
      // When GPS is unavailable an error is shown and no directions request is sent.
      final boolean isGPSAvailable = tnLocationManager.isProviderAvailable("gps");
      if (!isGPSAvailable)
      {
         handleGPSOffError();
         return;
      }

      getSPIService().getDirections(dest, 3, (result, score, error) ->
      {
         if (result == null)
         {
            logger.debug("Cannot get Route 5");
            handleRouteCalculationFailed();
         }
         else
         {
            final int selectedRoute = 0;
            final Route route = ((List<Route>) result.get("routes")).get(selectedRoute);
            final String routeRequestId = (String) result.get("routeRequestId");

            final NavPanelModel panel = (NavPanelModel) PageManager.getPageManager().getModel("NavPanel");
            // Any existing panel leaves navigation before the new panel model is placed.
            if (panel != null)
               panel.exitNavigation();

            if (fullScreen)
            {
               getPageManager().removeDispatcher();

               // Same history shape as driveTo's fullscreen path, but the model is built without
               // added facets.
               final History history = getPageManager().getHistory().buildUpon().popTo(new PageModel("Dashboard")).push(new PageModel("NavPanel", new NavPanelModel(route, dest, routeRequestId, 0))).build();
               logger.debug("Dispatch: new History " + history.toString());
               getPageManager().setHistory(history);
               switchFull();
            }
            else
            {
               // Not fullscreen: the new panel is pushed on top of the current page instead of
               // rebuilding the history.
               getPageManager().push("NavPanel", new NavPanelModel(route, dest, routeRequestId, 0));
            }
         }
      });

   }

   private void initOperationLock()
   {
      if (operationLock == null)
         operationLock = new OperationLock();
   }

   /**
    * Synchronized with unlockOperation on this page. It returns false and changes nothing while an
    * operation is in process; otherwise it locks and returns true.
    */
   protected synchronized boolean lockOperation()
   {
      initOperationLock();
      if (operationLock.isInProcess())
         return false;
      operationLock.lock();
      return true;
   }

   protected synchronized void unlockOperation()
   {
      initOperationLock();
      operationLock.unlock();
   }

   protected String getDisplayedEntityName(String entityName)
   {
      return LahainaUtils.filterAllNonEmojiCharacters(entityName);
   }

}
