/*
 * Tracks the app's lifecycle as one process-wide object and turns each transition into analytics
 * calls and domain log events. Three flags gate the public entry points so that repeated calls are
 * ignored: start runs once until terminate, foreground runs only after background, and background
 * runs only after foreground. The start path sets loggedApplicationStarted, so the first
 * foreground call after launch still bumps the stored run count but sends no resumed event. Each
 * private helper builds an ApplicationLogEvent from a service context named for its event and
 * passes it to TnDomainLog.
 */
package com.fenvovel.scout.app;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.ScoutApplicationStateDao;
import com.fenvovel.scout.data.vo.logevent.ApplicationLogEvent;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.ads.ThinkNearConversionTracker;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.util.CrashMonitorUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	This is the class indicates the application state and log application related event
 */
public class ScoutApplicationStateLog {
	
	/**
	 * The nested holder class is initialized on the first getInstance call, so the instance is
	 * created lazily and, under JVM class-initialization rules, only once.
	 */
	private static class Holder{
		public static ScoutApplicationStateLog instance= new ScoutApplicationStateLog();
	}
	public static ScoutApplicationStateLog getInstance(){
		return Holder.instance;
	}
	
	private ScoutApplicationStateLog(){
		
	}
	
	
	private boolean applicationStarted = false;
	/**
	 * Starts true so that the first foreground call after process start is handled.
	 */
	private boolean inBackground = true;
	/**
	 * Set by the start path and consumed by the next foreground call, which passes it as cannotLog
	 * to suppress exactly one resumed event.
	 */
	private boolean loggedApplicationStarted =false;
	/**
	 * Set when the app enters background and cleared on the next foreground.
	 */
	private boolean screen_off_beforeEnterBackground;

	public void logIfApplicationStarted(){
		if(!applicationStarted){
			applicationStarted = true;
			loggedApplicationStarted = true;
			// Order of the start path: launched event, open report to the conversion tracker,
			// analytics session start, crash record update, then the session-started event
			// carrying the carrier.
			logApplicationEvent_Start();
			logAppConversion_Install();
			KontagentLogger.INSTANCE.start(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext());
			CrashMonitorUtil.updateCrashRecord();
			logApplicationEvent_SessionStart();
		}
		
	}
	
	public void logIfApplicationEnterForeground(){
		if(inBackground){
			inBackground = false;
			KontagentLogger.INSTANCE.resume();
			// The run count advances on every foreground, including the first one after launch.
			// For example, a stored count of 4 becomes 5, and with loggedApplicationStarted true
			// no resumed event is sent.
			logApplicationEvent_EnterForeground(loggedApplicationStarted);
			loggedApplicationStarted = false;
			screen_off_beforeEnterBackground = false;
		}
		
	}
	
	public void logIfApplicationEnterBackground(boolean previousIsMainView){
		if(!inBackground){
			inBackground = true;
			PowerManager pm = (PowerManager) ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getSystemService(Context.POWER_SERVICE);
			// Captures whether the screen was already off at the moment the app left the
			// foreground.
			screen_off_beforeEnterBackground = !pm.isScreenOn();
			if(previousIsMainView){
				KontagentLogger.INSTANCE.addCustomEvent("Global", "App_background");
			}
			// The analytics session is not paused while navigation mode is on.
			if(!NavGuidanceService.isInNavigationMode()){
				KontagentLogger.INSTANCE.pause();
			}
			logApplicationEvent_EnterBackground();
		}
		
	}
	
	/**
	 * Unlike the other entry points this one has no guard, so each call emits the exit and stop
	 * events. Resetting the flags lets a later start log again.
	 */
	public void logIfApplicationTerminate(){
		KontagentLogger.INSTANCE.addCustomEvent("Global", "App_Exit");
		KontagentLogger.INSTANCE.stop();
		logApplicationEvent_Stop();
		applicationStarted = false;
		inBackground = true;
		loggedApplicationStarted = false;
	
	}
	
	private void logAppConversion_Install() {
		Application mApplication = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
		new ThinkNearConversionTracker().reportAppOpen(mApplication);
	}
	
	private void logApplicationEvent_Start() {
		ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("ApplicationLaunched");
		ApplicationLogEvent logEvent = new ApplicationLogEvent.Builder()
				.serviceContext(serviceContext)
				.name(serviceContext.getTransactionContext().getTransactionName())
				.eventAttributes(new JSONObject())
				.build();
		TnDomainLog.processApplicationEvent(logEvent);
	}

	private void logApplicationEvent_SessionStart() {

		ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("ApplicationSessionStarted");
		String carrier = ScoutContextHelper.getInstance().getDeviceCarrier();
		// If the carrier is null, org.json's put drops the key, and the attributes stay empty.
		JSONObject eventAttributes = null;
		eventAttributes = new JSONObject();
		try {
			eventAttributes.put("home_carrier", carrier);
		} catch (JSONException e) {
			TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "Error when creating activity launched log", e);
		}
		ApplicationLogEvent logEvent = new ApplicationLogEvent.Builder()
				.serviceContext(serviceContext)
				.name(serviceContext.getTransactionContext().getTransactionName())
				.eventAttributes(eventAttributes)
				.build();
		TnDomainLog.processApplicationEvent(logEvent);
	}

	
	private void logApplicationEvent_Stop() {
		ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("ApplicationTerminated");
		ApplicationLogEvent logEvent = new ApplicationLogEvent.Builder()
				.serviceContext(serviceContext)
				.name(serviceContext.getTransactionContext().getTransactionName())
				.build();
		TnDomainLog.processApplicationEvent(logEvent);
	}
	
	private void logApplicationEvent_EnterBackground() {
		ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("ApplicationPaused");
		ApplicationLogEvent logEvent = new ApplicationLogEvent.Builder()
				.serviceContext(serviceContext)
				.name(serviceContext.getTransactionContext().getTransactionName())
				.build();
		TnDomainLog.processApplicationEvent(logEvent);
	}
	
	/**
	 * The count is read, incremented and saved before the cannotLog check, so it changes even when
	 * no event is sent.
	 */
	private void logApplicationEvent_EnterForeground(boolean cannotLog) {
		int runCount = 0;
		JSONObject eventAttributes = new JSONObject();
		runCount = ScoutApplicationStateDao.getInstance().getApplicationRunCount();
		runCount++;
		ScoutApplicationStateDao.getInstance().setApplicationRunCount(runCount);
		try {
			eventAttributes.put("run_count", runCount);
		} catch (JSONException e) {
			TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "Error when creating activity resumed log", e);
		}
		if (cannotLog) {
			return;
		}

		ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("ApplicationResumed");
		ApplicationLogEvent logEvent = new ApplicationLogEvent.Builder()
				.serviceContext(serviceContext)
				.name(serviceContext.getTransactionContext().getTransactionName())
				.eventAttributes(eventAttributes)
				.build();
		TnDomainLog.processApplicationEvent(logEvent);
	}
	

}
