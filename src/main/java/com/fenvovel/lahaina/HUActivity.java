/*
 * Runs the screen shown on the Display passed to the constructor. It inflates a root layout, binds
 * its views, gives the map view to SPIService and registers a VideoDispatcher with PageManager
 * while resumed. The dispatcher's transition callbacks reach each page view's private "presenter"
 * field by reflection to tell it about exit and completion, to hand the map to the incoming
 * presenter, and to refresh the layout through LayoutUpdateManager. Alert, sunset-alert and
 * tutorial overlays disable the page container and map while shown. Two nested context wrappers
 * let service lookups the base context can't answer fall through to a per-activity Mortar scope.
 */
package com.fenvovel.lahaina;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.LocaleHelper;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.core.VideoDispatcher;
import com.fenvovel.lahaina.core.mortar.MortarContextFactory;
import com.fenvovel.lahaina.layoutmanagers.TutorialDismissedLayoutManager;
import com.fenvovel.lahaina.map.MapOwner;
import com.fenvovel.lahaina.resourcesmanagers.HUTutorialDismissedResourceManager;
import com.fenvovel.lahaina.view.BasicMapView;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.sunset.SunsetManager;

import java.lang.reflect.Field;

import mortar.MortarScope;
import mortar.bundler.BundleServiceRunner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAPresentation;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HUActivity extends UMAPresentation {

  static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

  /**
   * Frame the dispatcher places pages into (getFrame returns it); onPause empties it, and overlays
   * disable it while visible.
   */
  @BindView(R.id.hu_container)
  ViewGroup container;

  /**
   * Read at call time by the layout updater installed in the constructor, so it sees the bound
   * view after ButterKnife.bind and null after onDestroy.
   */
  @BindView(R.id.hu_controller)
  ViewGroup controller;

  /**
   * Map whose ownership the dispatcher moves to each incoming page's presenter and whose x offset
   * and width onViewMeasured sets.
   */
  @BindView(R.id.hu_basicMapView)
  BasicMapView basicMapView;

  /**
   * Hidden again by the delayed runnable that showToast schedules.
   */
  @BindView(R.id.hu_toastView)
  View toastView;

  /**
   * Its visibility is what hideAlert, updateAlertText and showAlertToast test to know whether the
   * general alert is on screen.
   */
  @BindView(R.id.hu_alertView)
  View alertView;

  @BindView(R.id.hu_alertTextView)
  TextView alertTextView;

  @BindView(R.id.hu_close_button)
  View closeButton;

  /**
   * Area behind the general alert; while the alert shows, its touch listener consumes every touch.
   */
  @BindView(R.id.hu_blur_layout)
  View blurLayout;

  /**
   * Its RelativeLayout rules are switched between parent-top and parent-bottom by showAlertToast.
   */
  @BindView(R.id.hu_alert_bottom_layout)
  View alertBottomLayout;

  /**
   * The sunset views mirror the general alert set; both overlays can be visible at once, and
   * showAlertToast checks sunsetAlertView before re-enabling anything.
   */
  @BindView(R.id.hu_sunset_close_button)
  View sunsetCloseButton;

  @BindView(R.id.hu_sunset_alertView)
  View sunsetAlertView;

  @BindView(R.id.hu_sunset_alertTextView)
  TextView sunsetAlertTextView;

  @BindView(R.id.hu_sunset_blur_layout)
  View sunsetBlurLayout;

  @BindView(R.id.hu_sunset_alert_bottom_layout)
  View sunsetAlertBottomLayout;

  @BindView(R.id.hu_tutorial_dismissed_message)
  View tutorialDismissedMessageLayout;

  /**
   * Not bound by ButterKnife; customizeTutorialDismissedLayout assigns these two, so they stay
   * null until the tutorial message is first shown.
   */
  TextView tutorialDismissedButton;
  TextView tutorialDismissedMessage;

  /**
   * Resource id of the general alert's text, or 0 when the text came as a CharSequence;
   * updateAlertText reloads the text only for a non-zero id.
   */
  private int currentAlertMessageId = 0;
  /**
   * Non-null while a sunset alert has been shown and not hidden; updateAlertText uses it only as a
   * flag.
   */
  private CharSequence currentAlertMessage = null;
  /**
   * The pending hide is kept so that the next showToast can cancel it before scheduling its own.
   */
  private Handler toastHandler;
  private Runnable toastHideRunnable;

  /**
   * Alert type 0 marks the weak-GPS alert as dismissed and type 5 passes false to the cross-border
   * handler; any other type does nothing here, and this method never hides alertView itself.
   */
  @OnClick(R.id.hu_close_button)
  public void closeAlertView() {
    if (AlertsManager.getInstance().getAlertType() == 0) {
      AlertsManager.getInstance().handleWeakGPSAlertDismissedStatusChange(true);
    } else if (AlertsManager.getInstance().getAlertType() == 5) {
      AlertsManager.getInstance().handleCrossBorder(false);
    }
  }

  @OnClick(R.id.hu_sunset_close_button)
  public void closeSunsetAlertView() {
    // The isFull argument only matters when showing, so true here has no effect.
    showSunsetAlertToast(false, true);
  }

  /**
   * Registered with PageManager in onResume and removed in onPause.
   */
  private VideoDispatcher videoDispatcher = new VideoDispatcher() {
    @Override
    protected void onTransitionStart(View previousContent, View incomingContent) {
      PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity VideoDispatcher onTransitionStart", "PageManagerLoggerTag");
      // getDeclaredField looks only at the view's own class, so a "presenter" declared in a
      // superclass throws NoSuchFieldException; any exception is logged and the transition goes
      // on.
      if (previousContent != null) {
        try {
          Field field = previousContent.getClass().getDeclaredField("presenter");
          if (field != null) {
            field.setAccessible(true);
            Object presenter = field.get(previousContent);
            if (presenter instanceof TransitionListener) {
              ((TransitionListener) presenter).exitStage();
            }
          }
        } catch (Exception e) {
          logger.error("HUActivity Exception = {} , error = {} ", e.getMessage(), e);
        }
      }

      // Any failure here, including a presenter that is not a MapOwner, a missing field or a null
      // incomingContent, ends in the catch, which passes null to claimOwnerShipBy so the map is
      // left with no owner.
      if (HUActivity.this.basicMapView != null) {
        try {
          Field field = incomingContent.getClass().getDeclaredField("presenter");
          if (field != null) {
            field.setAccessible(true);
            Object presenter = field.get(incomingContent);
            if (presenter instanceof MapOwner) {
              HUActivity.this.basicMapView.claimOwnerShipBy((MapOwner) presenter);
            } else {
              throw new Exception(incomingContent.getClass().getName() + " Need to implement BasicMapView.MapOwner interface");
            }
          } else {
            logger.debug(incomingContent.getClass().getName() + " don't have field named presenter");
          }
        } catch (Exception e) {
          Log.getStackTraceString(e);
          logger.error("HUActivity error happens, owner will be null = {} , error = {} ", e.getMessage(), e);
          HUActivity.this.basicMapView.claimOwnerShipBy(null);
        }
      }
      // The layout is cleared as the transition starts; onTransitionCompleted rebuilds it through
      // updateLayout.
      LayoutUpdateManager.getLayoutUpdateManager().clearLayout();
    }

    @Override
    protected void onTransitionCompleted(View previousContent, View incomingContent) {
      PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity VideoDispatcher onTransitionCompleted", "PageManagerLoggerTag");

      // Presenter lookup failures are only logged, so updateLayout below still runs for every
      // completed transition.
      try {
        Field field = incomingContent.getClass().getDeclaredField("presenter");
        if (field != null) {
          field.setAccessible(true);
          Object presenter = field.get(incomingContent);
          if (presenter != null) {

            if (presenter instanceof TransitionListener) {
              ((TransitionListener) presenter).transitionCompleted();
            }

          }
        }
      } catch (Exception e) {
        logger.error("HUActivity exception = {} , error = {} ", e.getMessage(), e);
      }

      HUActivity.this.updateLayout();
    }

    @Override
    protected void onViewMeasured(View view, boolean isBasicMapViewInvisible) {
      // When the flag is true the map starts where the page view ends. Example: frame 800 px, view
      // 300 px, flag true gives x = 300 and width 500; flag false gives x = 0 and width 800.
      int mapWidth = isBasicMapViewInvisible ? view.getWidth() : 0;
      HUActivity.this.basicMapView.setX(mapWidth);
      ViewGroup.LayoutParams layoutParams = HUActivity.this.basicMapView.getLayoutParams();
      layoutParams.width = getFrame().getWidth() - mapWidth;
      HUActivity.this.basicMapView.setLayoutParams(layoutParams);
      logger.debug("Map width = " + layoutParams.width + "/" + mapWidth);
    }

    @Override
    protected boolean checkSize(String screenType) {
      return HUActivity.this.checkSize(screenType);
    }

    @Override
    protected ViewGroup getFrame() {
      return HUActivity.this.container;
    }

    @Override
    public String toString() {
      return "VideoDispatcher for " + HUActivity.this.getScreenSize();
    }
  };

  /**
   * The given context is wrapped in HUActivityContext, whose createDisplayContext returns the
   * HUActivityContextWrapper that onCreate fetches by name and casts; that cast depends on
   * getContext() resolving the wrapper's name.
   */
  public HUActivity(Context context, Display display) {
    super(new HUActivityContext(context), display);
    PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity constructor", "PageManagerLoggerTag");
    SPIService.getSPIService().setSecondaryDisplay(display);

    // The updater calls back into the same manager with the controller view, so layout updates
    // apply to the controller subtree.
    final LayoutUpdateManager um = LayoutUpdateManager.getLayoutUpdateManager();
    um.setLayoutUpdater(new LayoutUpdateManager.LayoutUpdater() {

      @Override public void updateLayout() {
        um.updateLayout(controller);
      }
    });
  }

  private void updateLayout() {
    LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
  }

  /**
   * Finds the child Mortar scope named "HUActivity" under outerContext, or builds it once with a
   * bundle service runner and a ToastDelegate. Later calls find it by name and reuse it. Any name
   * the scope lacks returns null. Only HUActivityContextWrapper calls this, and only for names its
   * base context returned null for.
   */
  private Object getSystemService(String serviceName, Context outerContext) {
    PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity getSystemService name= {}", "PageManagerLoggerTag", serviceName);
    MortarScope scope = MortarScope.findChild(outerContext, "HUActivity");
    if (scope == null) {
      scope = MortarScope.buildChild(outerContext)
          .withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())
          .withService(ToastDelegate.SERVICE_NAME, new ToastDelegate() {})
          .build("HUActivity");
    }

    return scope.hasService(serviceName) ? scope.getService(serviceName) : null;
  }

  /**
   * A new Handler binds to the calling thread's Looper, so this must run on a thread that has one.
   * Each call cancels the previous hide, so the toast lasts the full delay of the latest call.
   * Example: show for 3000 ms, call again after 1000 ms with 3000 ms, and the toast hides 4000 ms
   * after the first call.
   */
  public void showToast(String content, long delayMilliseconds) {
    toastView.setVisibility(View.VISIBLE);
    TextView textView = toastView.findViewById(R.id.toastTextView);
    textView.setText(content);
    if (toastHandler != null) {
      toastHandler.removeCallbacks(toastHideRunnable);
    }
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        toastView.setVisibility(View.GONE);
      }
    };
    toastHandler = handler;
    toastHideRunnable = runnable;
    handler.postDelayed(runnable, delayMilliseconds);
  }

  public void showAlert(int alertMessageResId, boolean showCloseButton) {
    CharSequence message = TnApplication.application.getResources().getText(alertMessageResId);
    // The overload below resets the id to 0, so the id must be stored after it returns.
    showAlert(message, showCloseButton);
    currentAlertMessageId = alertMessageResId;
  }

  public void showAlert(CharSequence message, boolean showCloseButton) {
    currentAlertMessageId = 0;
    logger.debug("JW show alert {} is Visible = {} huactivity = {}", PageManager.getPageManager().getScreenType(), alertView.getVisibility(),
        this.hashCode());
    alertTextView.setText(message);
    if (showCloseButton) {
      closeButton.setVisibility(View.VISIBLE);
      closeButton.setEnabled(true);
    } else {
      closeButton.setVisibility(View.GONE);
      closeButton.setEnabled(false);
    }

    // Posting runs a second layout update on a later pass of the view's message queue, after the
    // close button's visibility change has taken effect; showAlertToast also updates at once.
    closeButton.post(new Runnable() {
      @Override public void run() {
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
      }
    });

    // Full-screen mode selects the large bottom-anchored style; otherwise the alert uses the small
    // top-anchored style.
    showAlertToast(true, PageManager.getPageManager().isInFullScreen());
  }

  public void showSunsetAlert(CharSequence message, boolean showCloseButton) {
    // Stored only as a flag for updateAlertText, which rebuilds the sunset text from SunsetManager
    // instead of reusing this message.
    currentAlertMessage = message;
    logger.debug("JW show sunset alert {} is Visible = {} huactivity = {}", PageManager.getPageManager().getScreenType(),
        sunsetAlertTextView.getVisibility(), this.hashCode());
    sunsetAlertTextView.setText(currentAlertMessage);
    showSunsetAlertToast(true, PageManager.getPageManager().isInFullScreen());
  }

  /**
   * Applies sizes and colors from new layout and resource managers on every show. The text size is
   * set in raw pixels, and the two TextView fields are assigned here.
   */
  private void customizeTutorialDismissedLayout() {
    TutorialDismissedLayoutManager layoutManager = new TutorialDismissedLayoutManager();
    View container = tutorialDismissedMessageLayout.findViewById(R.id.message_container);
    container.getLayoutParams().height = layoutManager.getRootLayoutHeight();
    container.getLayoutParams().width = layoutManager.getRootLayoutWidth();

    tutorialDismissedButton = tutorialDismissedMessageLayout.findViewById(R.id.acknowledge_button);
    tutorialDismissedButton.getLayoutParams().height = layoutManager.getButtonLayoutHeight();

    tutorialDismissedMessage = tutorialDismissedMessageLayout.findViewById(R.id.tutorial_text);
    tutorialDismissedMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getMessageTextSize());

    HUTutorialDismissedResourceManager resourceManager = new HUTutorialDismissedResourceManager();
    tutorialDismissedButton.setTextColor(resourceManager.getTutorialButtonTextColor());
    container.setBackgroundResource(resourceManager.getTutorialLayoutBg());
  }

  public void showTutorialDismissedMessage() {
    customizeTutorialDismissedLayout();
    showTutorialDismissedMessage(true);
    // Fetches the same acknowledge_button view that customizeTutorialDismissedLayout stored in
    // tutorialDismissedButton; tapping it hides the message.
    TextView ack_buttion = tutorialDismissedMessageLayout.findViewById(R.id.acknowledge_button);
    ack_buttion.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showTutorialDismissedMessage(false);
      }
    });
  }

  /**
   * The visibility checks make repeated show or hide calls no-ops, so the touch listener and the
   * layout update happen only on a real change.
   */
  private void showTutorialDismissedMessage(boolean show) {
    if (show) {
      if (tutorialDismissedMessageLayout.getVisibility() == View.GONE) {
        tutorialDismissedMessageLayout.setVisibility(View.VISIBLE);
        container.setEnabled(false);
        basicMapView.setEnabled(false);
        // Returning true consumes every touch on the message, so nothing beneath it gets the
        // event; outside full screen each touch also requests full screen.
        tutorialDismissedMessageLayout.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if (!PageManager.getPageManager().isInFullScreen()) {
              DataMashupManager.getDataMashupManager().invokeFull();
            }
            return true;
          }
        });
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
      }
    } else {
      if (tutorialDismissedMessageLayout.getVisibility() == View.VISIBLE) {
        tutorialDismissedMessageLayout.setVisibility(View.GONE);
        container.setEnabled(true);
        basicMapView.setEnabled(true);
        tutorialDismissedMessageLayout.setOnTouchListener(null);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
      }
    }
  }

  public void hideAlert() {
    // Cleared even when nothing is shown.
    currentAlertMessageId = 0;
    // Returning early when already gone skips re-enabling the container and map and skips the
    // layout update.
    if (alertView.getVisibility() == View.GONE) {
      return;
    }

    showAlertToast(false, false);
  }

  /**
   * Sets the general alert's text size, anchor and padding for the given mode, then shows or hides
   * it and updates the layout both ways. Hiding re-enables the container and map only when the
   * sunset alert is GONE. If the sunset alert is VISIBLE, only that view is re-enabled; if it is
   * INVISIBLE, nothing is re-enabled.
   */
  private void showAlertToast(boolean show, boolean isFull) {
    logger.debug("JW show {} isFull {}", show, isFull);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alertBottomLayout.getLayoutParams();
    if (show) {
      if (isFull) {
        alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.cvte_alert_big_message_text_size));
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int horizontalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_horizontal_padding);
        int verticalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_big_vertical_padding);
        alertTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      } else {
        alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.cvte_alert_small_message_text_size));
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        int horizontalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_horizontal_padding);
        int verticalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_small_vertical_padding);
        alertTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      }
      alertView.setVisibility(View.VISIBLE);
      container.setEnabled(false);
      basicMapView.setEnabled(false);
      // While both overlays show, the sunset view is disabled so the general alert is the active
      // one.
      if (sunsetAlertView.getVisibility() == View.VISIBLE) {
        sunsetAlertView.setEnabled(false);
      }
      // Consumes every touch behind the alert; outside full screen each touch also asks
      // DataMashupManager for full screen.
      blurLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (!PageManager.getPageManager().isInFullScreen()) {
            DataMashupManager.getDataMashupManager().invokeFull();
          }
          return true;
        }
      });
    } else {
      alertView.setVisibility(View.GONE);
      blurLayout.setOnTouchListener(null);
      if (View.GONE == sunsetAlertView.getVisibility()) {
        container.setEnabled(true);
        basicMapView. setEnabled(true);
      } else if (sunsetAlertView.getVisibility() == View.VISIBLE) {
        sunsetAlertView.setEnabled(true);
      }
    }
    LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
  }

  /**
   * Same styling and touch handling as showAlertToast, for the sunset views. Hiding always
   * re-enables the container and map and clears currentAlertMessage, so updateAlertText stops
   * refreshing the sunset text.
   */
  private void showSunsetAlertToast(boolean show, boolean isFull) {
    logger.debug("JW show {} isFull {}", show, isFull);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sunsetAlertBottomLayout.getLayoutParams();
    if (show) {
      if (isFull) {
        sunsetAlertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.cvte_alert_big_message_text_size));
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        int horizontalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_horizontal_padding);
        int verticalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_big_vertical_padding);
        sunsetAlertTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      } else {
        sunsetAlertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.cvte_alert_small_message_text_size));
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        int horizontalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_horizontal_padding);
        int verticalPadding = (int) this.getContext().getResources().getDimension(R.dimen.cvte_alert_small_vertical_padding);
        sunsetAlertTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      }
      sunsetAlertView.setVisibility(View.VISIBLE);
      container.setEnabled(false);
      basicMapView.setEnabled(false);
      sunsetBlurLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (!PageManager.getPageManager().isInFullScreen()) {
            DataMashupManager.getDataMashupManager().invokeFull();
          }
          return true;
        }
      });
    } else {
      sunsetAlertView.setVisibility(View.GONE);
      container.setEnabled(true);
      basicMapView.setEnabled(true);
      sunsetBlurLayout.setOnTouchListener(null);
      currentAlertMessage = null;
    }
    LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
  }

  /**
   * Compares display width in pixels with 400. Example: width 800 passes FULL_SCREEN only, width
   * 320 passes HALF_SCREEN only, and width exactly 400 passes neither. Any other type string
   * returns false, and a null type throws.
   */
  private boolean checkSize(String screenType) {
    logger.debug("checkSize type = {}, screen size = {}", screenType, getScreenSize());
    return (screenType.equals("FULL_SCREEN") && getScreenSize().x > 400) || (screenType.equals("HALF_SCREEN") && getScreenSize().x < 400);
  }

  @Override
  protected void onCreate(Bundle icicle) {
    AppStartupEventsLogger.huActivityCreated();
    logger.info("HUActivity create");
    PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity onCreate", "PageManagerLoggerTag");
    // The activity is registered with the wrapper before super.onCreate, so lookups made from then
    // on can reach its Mortar scope.
    HUActivityContextWrapper huActivityContextWrapper =
        (HUActivityContextWrapper) getContext().getSystemService(HUActivityContextWrapper.WrapperName);
    huActivityContextWrapper.setHUActivity(this);
    super.onCreate(icicle);
    // The locale call comes before setContentView, so the layout is inflated after it.
    LocaleHelper.setLocaleAndAudio(getResources(), SPIService.getLanguage());
    setContentView(R.layout.layout_hu_root);
    // Runs before ButterKnife.bind because it needs only findViewById; the vendor listener below
    // runs it again, so width and margin are recomputed when the vendor is set.
    setRootLayout();
    ButterKnife.bind(this);
    SPIService.getSPIService().setMapView(basicMapView);
    LocaleHelper.setPresentation(this);

    SPIHUStatusManager.getInstance().setHuVendorConnectionListener(new SPIHUStatusManager.HUVendorConnectionListener() {
      @Override public void huVendorIsSet() {
        setRootLayout();
      }
    });
    logger.debug("PageManager: HUActivity on create " + this);
  }

  /**
   * HALF_SCREEN makes the root fill its parent with no left margin; FULL_SCREEN uses the
   * configured width and left margin. At exactly 400 px neither branch runs and the params stay as
   * inflated. The params object is changed in place.
   */
  private void setRootLayout() {
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) this.findViewById(R.id.hu_root_layout).getLayoutParams();
    if (checkSize("HALF_SCREEN")) {
      logger.debug("HUActivity setRootLayout HALF_SCREEN");
      layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
      layoutParams.leftMargin = 0;
    } else if (checkSize("FULL_SCREEN")) {
      logger.debug("HUActivity setRootLayout FULL_SCREEN");
      layoutParams.width = ScreenConfigManager.getInstance().getHuScreenWidth();
      layoutParams.leftMargin = ScreenConfigManager.getInstance().getHuScreenLeftMargin();
    }
  }

  @Override
  public void onResume() {
    PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity VideoDispatcher onResume", "PageManagerLoggerTag");
    logger.info("HUActivity on resume ");
    super.onResume();
    basicMapView.onResume();
    // The dispatcher is registered only after the map has resumed.
    PageManager.getPageManager().setDispatcher(videoDispatcher);
  }

  @Override
  public void onPause() {
    logger.info("HUActivity onPause");
    PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity VideoDispatcher onPause", "PageManagerLoggerTag");
    PageManager pm = PageManager.getPageManager();
    // The dispatcher is removed only if PageManager still holds this one, so a dispatcher
    // registered by anything else stays in place.
    if (pm.getVideoDispatcher() == videoDispatcher) {
      pm.removeDispatcher();
    }
    // The Mortar context of the first page, if any, is torn down before all pages are removed from
    // the frame.
    if (container.getChildAt(0) != null) {
      MortarContextFactory.tearDownContext(container.getChildAt(0).getContext());
    }
    container.removeAllViews();
    super.onPause();
    basicMapView.onPause();
  }

  @Override
  public void onDestroy() {
    PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity VideoDispatcher onDestroy", "PageManagerLoggerTag");
    logger.info("HUActivity onDestroy");
    super.onDestroy();
    basicMapView.clean();
    HUActivityContextWrapper huActivityContextWrapper =
        (HUActivityContextWrapper) getContext().getSystemService(HUActivityContextWrapper.WrapperName);
    // After clean the wrapper no longer forwards lookups, so names the base context can't answer
    // return null.
    huActivityContextWrapper.clean();
    basicMapView.releaseOwnerShip();
    basicMapView = null;
    controller = null;
    SPIService.getSPIService().setMapView(null);
    // Unregisters the vendor listener so it can no longer call setRootLayout on this activity.
    SPIHUStatusManager.getInstance().setHuVendorConnectionListener(null);
  }

  @Override
  public void onBackPressed() {
    // Back is ignored on this display.
  }

  /**
   * The general alert text is reloaded only when it came from a resource id; text given as a
   * CharSequence is left as is. The sunset text is regenerated as a full message while that alert
   * is visible.
   */
  public void updateAlertText() {
    if (alertView.getVisibility() == View.VISIBLE && currentAlertMessageId != 0) {
      alertTextView.setText(TnApplication.application.getResources().getText(currentAlertMessageId));
    }

    if (sunsetAlertView.getVisibility() == View.VISIBLE && currentAlertMessage != null) {
      sunsetAlertTextView.setText(SunsetManager.getInstance().generateHUSunsetMessage(SunsetManager.SunsetMessageType.FULL_MESSAGE));
    }
  }

  /**
   * Size of this activity's display in pixels, in a new Point on each call.
   */
  public Point getScreenSize() {
    Point point = new Point();
    getDisplay().getSize(point);
    return point;
  }
  /**
   * Fonts are applied through CalligraphyContextWrapper. Lookups go in this order: the wrapper's
   * own name returns itself, then the base context's service, then the activity's Mortar scope,
   * else null.
   */
  private static class HUActivityContextWrapper extends ContextWrapper {
    private Context outerContext;
    private HUActivity huActivity;
    /**
     * Private lookup key under which getSystemService returns this wrapper.
     */
    private static final String WrapperName = "com.fenvovel.lahaina.HUActivity$HUActivityContextWrapper";
    public HUActivityContextWrapper(Context base, Context outerContext) {
      super(CalligraphyContextWrapper.wrap(base));
      this.outerContext = outerContext;
    }

    @Override public Object getSystemService(String name) {
      if (name.equals(WrapperName)) {
        return this;
      }
      Object service = super.getSystemService(name);
      if (service != null) {
        return service;
      }
      if (huActivity != null) {
        return huActivity.getSystemService(name, outerContext);
      }
      return null;
    }

    public void setHUActivity(HUActivity huActivity) {
      this.huActivity = huActivity;
    }

    public void clean() {
      PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity HUActivityContextWrapper clean", "PageManagerLoggerTag");
      this.huActivity = null;
      this.outerContext = null;
    }

    /**
     * Returns this wrapper instead of a new context, so lookups made through a window context
     * still go through the chain above.
     */
    @Override
    public Context createWindowContext(int type, Bundle options) {
      return this;
    }
  }

  /**
   * Passes its own base context, the one given to the HUActivity constructor, as outerContext, and
   * the Mortar scope is found or built under it.
   */
  private static class HUActivityContext extends ContextWrapper {
    public HUActivityContext(Context base) {
      super(base);
    }

    @Override
    public Context createDisplayContext(Display display) {
      PageManager.PAGE_MANAGER_LOGGER.debug("{} HUActivity createDisplayContext", "PageManagerLoggerTag");
      Context displayContext = super.createDisplayContext(display);
      return new HUActivityContextWrapper(displayContext, this.getBaseContext());
    }
  }
}
