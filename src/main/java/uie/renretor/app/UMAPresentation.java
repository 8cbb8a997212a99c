package uie.renretor.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Presentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uie.renretor.input.UMAHIDInputEventListener;
import uie.renretor.input.UMASensorEvent;
import app.renretor.util.AppLog;
import uie.renretor.view.UMAFocusManager;
import uie.renretor.widget.internal.touchkeyboard.TouchKeyboardController;
import uie.renretor.widget.internal.touchkeyboard.TranslationServiceFactory;

/**
 * Presentation that forwards HID input events to its listeners, tracks a paused/resumed state,
 * hands a result back to a parent presentation, and caches dialogs by id. The host is either a
 * UMAProjectorService or a UMAApplicationActivity.
 */
public class UMAPresentation extends Presentation implements LayoutInflater.Factory, UMAHIDInputEventListener {
	public static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;
	
	public enum KeyboardType {
		TOUCH_KEYBOARD("0"),
		ROTARY_KEYBOARD("1"),
		HU_NATIVE_KEYBOARD("2");
		
		private String value;
		/**
		 * @return return the actual value associated with the selection
		 */
		public String getValue() {
			return this.value;
		}
		/**
		 * @param value
		 * @return return the selection corresponding with the value
		 */
		public static KeyboardType fromValue(String value) {
			// Returns null for a null or unmatched value. onCreate stores that null as the
			// keyboard type, and ensureKeyboard then never builds a touch keyboard.
			if (value != null) {
				for (KeyboardType type : KeyboardType.values()) {
					if (type.value.equals(value)) {
						return type;
					}
				}
			}
			return null;
		}
		
		private KeyboardType(String value) {
			this.value = value;
		}
	}
	
	private Context baseContext;
	private WeakReference<UMAProjectorService> ownerServiceRef;
	private List<UMAHIDInputEventListener> hidInputListeners = new ArrayList<UMAHIDInputEventListener>();
	private Bundle savedInstanceState;
	private UMAPresentation parentPresentation = null;
	private int requestCode;
	private int resultCode = RESULT_CANCELED;
	private Intent resultData = null;
	private KeyboardType keyboardType = KeyboardType.TOUCH_KEYBOARD;
	private boolean cancelable=true;
	private boolean disposed = false;
	private boolean paused = true;

	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private TouchKeyboardController keyboardHelper;

    // Wraps the outer context so that the window manager of the target display is used
    private static Context createWindowContext(final Context outerContext, final Display display) {
        if (outerContext == null) {
            throw new IllegalArgumentException("outerContext must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("display must not be null");
        }

        // This runs inside the super() argument before the instance exists, so it has to be
        // static. Only WINDOW_SERVICE comes from the display context; every other service and all
        // resources come from the outer context.
        final Context displayContext = outerContext.createDisplayContext(display);
        final WindowManager windowManager =
                (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
        return new ContextWrapper(outerContext) {
            @Override
            public Object getSystemService(String name) {
                if (Context.WINDOW_SERVICE.equals(name)) {
                    return windowManager;
                }
                return super.getSystemService(name);
            }
        };
    }

    /**
     * Checks whether the given display is the special "MyDisplay" display.
     * 
     * @param display
     * @return
     */
    private static boolean isSpecialDisplay(Display display) {
        if (display != null) {
            return "MyDisplay".equals(display.getName());
        }
        
        return false;
    }
    
	/**
	 * Creates a new UMAPresentation using the supplied outer si for obtaining
	 * its resources and the supplied display on which to show its content.
	 * Applications can use this constructor to construct a custom subclass
	 * of Presentation.
	 *
	 * @param outerContext The outer context from which the presentation should inherit
	 * its resources, typically the activity in which it is created.
	 * @param display The display on which to the presentation should be shown.
	 * @param theme A style resource describing the theme to use for the window.
	 * This theme is applied on top of the current theme in
	 * <code>outerContext</code>.  If 0, the default presentation theme will be used.
	 */
    public UMAPresentation(Context outerContext, Display display, int theme) {
        super(createWindowContext(outerContext, display), display, theme);
        // Keeps the unwrapped outer context, which getDialogContext uses to build its own
        // Presentation.
        baseContext = outerContext;
        // Must run after super(), because the window only exists once the Dialog is constructed.
        configureWindow();
    }
	
	/**
	 * Creates a new UMAPresentation using the supplied outer si for obtaining
	 * its resources and the supplied display on which to show its content.
	 * Applications can use this constructor to construct a custom subclass
	 * of Presentation. The default presentation theme will be used.
	 *
	 * @param outerContext The outer context from which the presentation should inherit
	 * its resources, typically the activity in which it is created.
	 * @param display The display on which to the presentation should be shown.
	 */
    public UMAPresentation(Context outerContext, Display display) {
		this(outerContext, display, 0);
	}
    
    /**
     * Sets the result code and data handed back to the parent presentation 
     * 
     * The result code itself has mostly the following semantics:
     *  * RESULT_CANCELED for something went wrong
     *  * RESULTS_OK for success cases
     *  
	 * @param resultCode
	 */
    public final void setResult(int resultCode) {
    	setResult(resultCode, null);
    }
    
    /**
     * Sets the result code and data handed back to the parent presentation 
     * 
     * The result code itself has mostly the following semantics:
     *  * RESULT_CANCELED for something went wrong
     *  * RESULTS_OK for success cases
     *  
	 * @param resultCode
	 * @param data
	 */
	public final void setResult(int resultCode, Intent data) {
		// Locked on this, because finish() reads the result fields under the same lock.
		synchronized (this) {
			this.resultCode = resultCode;
			this.resultData = data;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A LayoutInflater accepts only one factory and throws if a second is set. onCreateView
		// returns null, so inflation still falls back to the default view creation.
		if(getLayoutInflater().getFactory() == null) {
			getLayoutInflater().setFactory(this);
		}    	
    	
    	super.onCreate(savedInstanceState);
    	
    	//try to read keyboard type from shared preferences
		Context context = this.getContext(); 
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// The default "0" is TOUCH_KEYBOARD.
		String keyboardTypeStr = sharedPref.getString("uma_pref_keyboard_type", KeyboardType.TOUCH_KEYBOARD.getValue());
		keyboardType = KeyboardType.fromValue(keyboardTypeStr);

	}
	
	/**
	 * Performs calling {@link #onDestroy()} once. 
	 */
	public void dispose() {
		// The flag is set only after onDestroy returns. If onDestroy throws, a later dispose()
		// runs it again.
		if(!disposed) {
			onDestroy();
			disposed = true;
		}
	}

	/**
	 * Idempotent: repeated calls with the same value fire no callbacks. paused starts as true, so
	 * the first resume, whether from here or from onShow, calls onResume and then onPostResume.
	 */
	public void setPaused(boolean isPaused) {
		AppLog.debug("setPaused called (" + isPaused + ")");
		if(isPaused) {
			if(!paused) {
				paused = true;
				AppLog.debug("call UMAPresentation.onPause()");
				onPause();
			} else {
				AppLog.debug("presentation is already paused");
			}
		} else {
			if(paused) {
				paused = false;
				AppLog.debug("call UMAPresentation.onResume()");
				onResume();
				onPostResume();
			} else {
				AppLog.debug("presentation is already resumed");
			}
		}
	}
	
    /**
     * Called when the presentation becomes resumed.
     *
     * @see #onPostResume
     */
	protected void onResume() {		
	}
	
    /**
     * Called right after {@link #onResume}.
     *
     * @see #onResume
     */
    protected void onPostResume() {
    }
	
	/**
     * Called when the presentation pauses.
     * 
     * @see #onResume
     */
	protected void onPause() {		
	} 
	
	/**
	 * Called from {@link #dispose()}; dismisses and removes all dialogs
	 * created via {@link #showDialog(int)}.
	 */
	protected void onDestroy() {
		dismissAllDialogs();
		// Released here, not at stop: a stacked presentation is stopped and shown again, and its
		// fields stay bound to this controller.
		if (keyboardHelper != null) {
			keyboardHelper.release();
			keyboardHelper = null;
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
	    return state;
	}
	
	/**
	 * Forces the private presentation window type on the special display
	 * and keeps the screen on.
	 */
	private void configureWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

		// 2030 is the private presentation window type
		if (isSpecialDisplay(getDisplay()) && (attributes.type != 2030)) {
			attributes.type = 2030;
			getWindow().setAttributes(attributes);
		}

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	
	/**
	 * Hands out the bundle once; every later call returns null until it is set again.
	 */
	protected final Bundle getSavedInstanceState() {
		Bundle state = this.savedInstanceState;
		this.savedInstanceState = null;
		return state;
	}

	final void setSavedInstanceState(Bundle state) {
		this.savedInstanceState = state;
	}
	

	public UMALayoutManager getLayoutManager() {
		if(this.ownerServiceRef != null && this.ownerServiceRef.get() != null) {
			return this.ownerServiceRef.get().getLayoutManager();
		}
		// Null when no service is bound or the service has already been collected.
		return null;
	}
	
	public void startPresentation(UMAPresentation presentation) {
		// With -1 the result is never delivered, because finish() requires requestCode >= 0.
		startPresentationForResult(presentation, -1);
	}
	
	public void startPresentationForResult(UMAPresentation presentation, int requestCode) {
		// Locks the child, matching finish(), which reads these fields under the child's own lock.
		synchronized (presentation) {
			presentation.parentPresentation = this;
			presentation.requestCode = requestCode;
		}

        // A bound service takes precedence. If the reference exists but the service has been
        // collected, nothing is started and the activity is not tried.
        if(ownerServiceRef!=null){
            UMAProjectorService ownerService = ownerServiceRef.get();
            if(ownerService != null){
                ownerService.startPresentation(presentation);
            }
        } else {
            Activity activity=getOwnerActivity();
            if(activity!=null){
                if(activity instanceof UMAApplicationActivity){
                    UMAApplicationActivity uaa=(UMAApplicationActivity) activity;
                    uaa.startPresentation(presentation);
                }
            }
        }
	}
	
	protected void onPresentationResult(int requestCode, int resultCode, Intent data) {
		//Override to process the results.
	}

	public void finish() {
        if(ownerServiceRef!=null){
            UMAProjectorService ownerService = ownerServiceRef.get();
            if(ownerService != null){
                ownerService.finishPresentation();
            }
        } else {
            Activity activity=getOwnerActivity();
            if(activity!=null){
                if(activity instanceof UMAApplicationActivity){
                    UMAApplicationActivity uaa=(UMAApplicationActivity) activity;
                    uaa.finishPresentation();
                }
            }
        }

		// The host is told to finish first. The parent callback then runs while this
		// presentation's lock is held.
		synchronized (this) {
			if(this.parentPresentation != null && this.requestCode >= 0) {
				this.parentPresentation.onPresentationResult(this.requestCode, this.resultCode, this.resultData);
			}
		}
	}
	
	public UMAFocusManager getFocusManager() {
	    Activity activity=getOwnerActivity();
	    if(activity!=null){
	    	if(activity instanceof UMAApplicationActivity){
	    		UMAApplicationActivity uaa=(UMAApplicationActivity) activity;
	    		return (UMAFocusManager)uaa.getUMAService("focus-manager");
	    	}
	    }
		
		return null;
	}	
	
	public UMAKeyboardInputManager getKeyboardInputManager() {
		UMAKeyboardInputManager inputMgr = null;
		Activity activity=getOwnerActivity();
		// Unlike startPresentation, the owner activity is checked before the service here. The
		// result is null when neither applies.
		if(activity instanceof UMAApplicationActivity){
			UMAApplicationActivity uaa=(UMAApplicationActivity) activity;
			inputMgr = uaa.getKeyboardInputManager(getContext());
			inputMgr.setPresentation(this);
		} else {
			if(this.ownerServiceRef != null) {
				UMAProjectorService ownerService = this.ownerServiceRef.get();
				if(ownerService != null) {
					inputMgr = ownerService.getKeyboardInputManager(getContext());
					inputMgr.setPresentation(this);
				}
			}
		}
		
		return inputMgr;		
	}
	
	public void setDialog(Dialog dialog) {
		if(this.ownerServiceRef != null && this.ownerServiceRef.get() != null) {
			this.ownerServiceRef.get().setDialog(dialog);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	public void onLowMemory() {
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}

	@Override
	public void onAccelerometerUpdate(UMASensorEvent event) {
		//no handling here	
	}

	@Override
	public boolean onRotate(int dir, int steps) {
		// The first listener returning true consumes the event, and later listeners are not
		// called. The same rule applies to onTranslate and both button press callbacks.
		if(this.hidInputListeners != null) {
			for(UMAHIDInputEventListener l : this.hidInputListeners) {
				if(l.onRotate(dir, steps) == true) {
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean onTranslate(int dir, int steps) {
		if(this.hidInputListeners != null) {
			for(UMAHIDInputEventListener l : this.hidInputListeners) {
				if(l.onTranslate(dir, steps) == true) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean onPressUpButton(int keycode) {
		if(this.hidInputListeners != null) {
			for(UMAHIDInputEventListener l : this.hidInputListeners) {
				if(l.onPressUpButton(keycode) == true) {
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean onPressDownButton(int keycode) {
		if(this.hidInputListeners != null) {
			for(UMAHIDInputEventListener l : this.hidInputListeners) {
				if(l.onPressDownButton(keycode) == true) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	@Deprecated
	public void onLongPressButton(int keyCode) {
	}

	@Override
	public void onLongPressButton(int keyCode, int repeatCount) {
	}

	@Override
	public void onDoubleClickButton(int keyCode) {
		// Double clicks reach every listener, because there is no return value to stop dispatch.
		if(this.hidInputListeners != null) {
			for(UMAHIDInputEventListener l : this.hidInputListeners) {
				l.onDoubleClickButton(keyCode);
			}
		}
	}
	
	@Override
	public void show() {
		// onShow fires only when super.show() actually changed visibility, so showing an already
		// visible presentation does not resume it again.
		boolean showing = isShowing();
		super.show();
		if (isShowing() != showing) {
			onShow();
		}
	}
	
	public void onShow() {
		// Resumes only from the paused state, with the same callback order as setPaused(false).
		if(paused) {
			paused = false;
			AppLog.debug("call UMAPresentation.onResume()");
			onResume();
			onPostResume();
		}
	}

	/**
	 * Adds an HID input event listener to this UMAPresentation. 
	 * 
	 * HID input events will be routed to the registered HID input listeners 
	 * in the order in which they were added. 
	 * If an listener returned TRUE from an HID event callback, the event will 
	 * not further distributed to all registered listeners. If an listener returned FALSE from an HID event callback,
	 * the event will be passed on to the next registered HID listener.
	 * 
	 * @param listener
	 */
	public void addHIDInputEventListener(UMAHIDInputEventListener listener) {
		// Duplicates are not filtered, so a listener added twice receives each event twice.
		this.hidInputListeners.add(listener);
	}
	
	/**
	 * Removes an HID input event listener from this UMAPresentation, previously added by calling
	 * {@link #addHIDInputEventListener(UMAHIDInputEventListener)}
	 * 
	 * @param listener
	 * @see #addHIDInputEventListener(UMAHIDInputEventListener)
	 */
	public void removeHIDInputEventListener(UMAHIDInputEventListener listener) {
		if(this.hidInputListeners != null) {
			this.hidInputListeners.remove(listener);
		}
	}
	
	public void registerEditFieldForKeyboard(EditText editText) {
		ensureKeyboard();
		if (keyboardHelper != null) {
			keyboardHelper.bindField(editText);
		}		
	}

	public void registerEditFieldForKeyboard(EditText editText, TextView.OnEditorActionListener listener) {
		ensureKeyboard();
		if (keyboardHelper != null) {
			keyboardHelper.bindFieldWithListener(editText, listener);
		}		
	}
	

	/**
	 * Hides the touch keyboard if it is visible.
	 */		
	public void hideKeyboard() {
		if (keyboardHelper != null && keyboardHelper.isKeyboardVisible()) {
			keyboardHelper.hideKeyboard();
		}		
	}
	
	public void showKeyboard(EditText editText) {
		ensureKeyboard();
		if (keyboardHelper != null) {
			keyboardHelper.showKeyboard(editText);
		}		
	}
	
	private void ensureKeyboard() {
		// Only TOUCH_KEYBOARD creates a controller. For any other type, or a null type,
		// keyboardHelper stays null and the register, show and hide calls do nothing.
		if (keyboardHelper == null && this.keyboardType == KeyboardType.TOUCH_KEYBOARD) {
			keyboardHelper = new TouchKeyboardController(this, TranslationServiceFactory.createTranslationService(getContext()));
		}		
	}
	
	/**
	 * gets the current keyboard type which is set in the settings by the user
	 * @return keyboard type currently used in this activity
	 */
	public KeyboardType getKeyboardType() {
		return keyboardType;
	}
	
	@Override
	public void onBackPressed() {
		
		// A non-cancelable presentation ignores back completely, including hiding the keyboard.
		if(this.isCancelable() == false) {
			return;
		}
		
		try {			
			// finish() runs only when the back press does not just hide the keyboard.
						
			//Only call onBackPressed if the keyboard is not visible			
			if ((keyboardHelper != null) && keyboardHelper.isKeyboardVisible()) {
				keyboardHelper.hideKeyboard();			
			} else {
				finish();
				super.onBackPressed();
			}
		} catch(IllegalStateException e) {
			//happens if this is called from non activity context and a (temporary) activity was created 
			//for a single onKeyDown
		}
	}
	
	protected void onStart() {
		super.onStart();
		// Track changes of the keyboard type preference
		preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				if (key != null && "uma_pref_keyboard_type".equals(key)) {
					String keyboardTypeStr = sharedPreferences.getString(key, KeyboardType.TOUCH_KEYBOARD.getValue());
					keyboardType = KeyboardType.fromValue(keyboardTypeStr);					
				}							
			}
		};
		PreferenceManager.getDefaultSharedPreferences(this.getContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
	}  
    
    protected void onStop() {
    	AppLog.info("onStop");
		if (this.keyboardHelper != null && keyboardHelper.isKeyboardVisible()) {
			keyboardHelper.hideKeyboard();
		}	

		//makes sure that the preferenceListener is not called when the activity has been stopped
		PreferenceManager.getDefaultSharedPreferences(this.getContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
		preferenceListener = null;
		
		// The dialog presentation is only dismissed here, not dropped; getDialogContext keeps
		// returning the same instance.
		if(dialogPresentation != null)
        {
            dialogPresentation.dismiss();
        }

        super.onStop();
    }
    
    @Override
    public void dismiss() {
    	// Visibility is checked before super.dismiss(), so onPause fires only for a presentation
    	// that is showing and resumed.
    	if(isShowing() && !paused) {
    		paused = true;
    		AppLog.debug("call UMAPresentation.onPause()");
    		onPause();
    	}
    	super.dismiss();
    }
    
    public void setCancelable(boolean flag) {
    	super.setCancelable(flag);
    	cancelable = flag;
    }
    
    public boolean isCancelable() {
    	return this.cancelable;
    }
    
	// ----------------------------------------------------------
	// Methods for creating, dismissing and tear down Dialogs
	// ----------------------------------------------------------
    private SparseArray<Dialog> dialogs;
    
    protected Dialog onCreateDialog(int id) {
        return null;
    }
    
    protected Dialog onCreateDialog(int id, Bundle args) {
        return onCreateDialog(id);
    }
    
    protected void onPrepareDialog(int id, Dialog dialog) {
    }

    private Presentation dialogPresentation;
    
	public Context getDialogContext() {
		if (dialogPresentation == null) {
			// Created lazily once, from the unwrapped outer context and on the same display.
			dialogPresentation = new Presentation(baseContext, getDisplay());
		}
		return dialogPresentation.getContext();
	}

	public final void showDialog(int id) {
        showDialog(id, null);
    }
    
    public final boolean showDialog(int id, Bundle args) {
        if (dialogs == null) {
            dialogs = new SparseArray<Dialog>();
        }
        // Dialogs are cached per id. onCreateDialog runs only on the first show, while
        // onPrepareDialog and both listeners are applied on every show.
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = onCreateDialog(id, args);
            if (dialog == null) {
                return false;
            }
            dialogs.put(id, dialog);
        }

		final Dialog target = dialog;
		onPrepareDialog(id, target);
		UMAAlertDialogBuilder.applyRemoteDialog(target);
		target.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				// Both listeners pass the dialog on only when a bound service is still alive when
				// the dialog shows or is dismissed.
				UMAProjectorService service = ownerServiceRef != null ? ownerServiceRef.get() : null;
				if (service != null) {
					service.setDialog(target);
				}
			}
		});
		target.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				UMAProjectorService service = ownerServiceRef != null ? ownerServiceRef.get() : null;
				if (service != null) {
					service.setDialog(null);
				}
			}
		});
		target.show();
        
        return true;
    }
    
    public final void dismissDialog(int id) {
		// The map is created by showDialog and cleared by dispose; without it there is nothing to
		// dismiss. The same holds for removeDialog.
		Dialog dialog = dialogs != null ? dialogs.get(id) : null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public final void removeDialog(int id) {
		Dialog dialog = dialogs != null ? dialogs.get(id) : null;
		if (dialog != null) {
			dialog.dismiss();
			// Dropping the cached dialog makes the next showDialog for this id create a fresh one.
			dialogs.remove(id);
		}
	}    
    
    private void dismissAllDialogs() {
        if (dialogs != null) {
            final int N = dialogs.size();
            for (int i=0; i<N; i++) {
                Dialog dialog = dialogs.valueAt(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Clearing the map lets a later showDialog start over with newly created dialogs.
            dialogs = null;
        }
    }	

    /**
	 * Returns the weak reference to the owning projector service. 
     * @return the owner service reference, or null if none is set
	 */
	public WeakReference<UMAProjectorService> getOwnerServiceRef() {
		return ownerServiceRef;
	}
	
	/**
	 * Binds this presentation to its owning projector service.
	 * 
	 * @param uMAProjectorService
	 */
	void setService(UMAProjectorService uMAProjectorService) {
		// A weak reference, so the presentation does not keep the service alive. Callers check
		// get() for null.
		this.ownerServiceRef = new WeakReference<UMAProjectorService>(uMAProjectorService);
	}
}
