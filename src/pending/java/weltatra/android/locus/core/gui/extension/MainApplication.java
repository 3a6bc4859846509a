package weltatra.android.locus.core.gui.extension;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.dradenia.locus.gui.fragments.DialogBuyLocusPro;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.DebugConfig;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.ScreenOnOffHandler;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.crash.report.CrashReporter;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Locale;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.services.ProximityHandlerService;
import weltatra.android.locus.core.utils.ActionTracker;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.AppVariant;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.Native;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.StringUtils;

/**
 * Extended parent app, where global values are stored
 */
public class MainApplication extends Application { 

	/** 
	 * Engine user agent
	 */
	public static String userAgent;
	/** 
	 * Similar to userAgent, but it's for background action
	 */
	public static String daemonUserAgent;
	/**
	 * App name
	 */
	public static String appName = "Locus";
	
	/**
	 * Listener for application restoration callback
	 */
	public interface Callback {
		public void onSuspend();
	}

	/**
	 * Returns information about status of app and current settings
	 * @return true if app is restored
	 */
	public static boolean isAppRestored() {
		// Set to true only by appRestored() and back to false by onAppSuspended().
		return restored;
	}

	/**
	 * Tell application that is a good time to suspend application
	 */
	public static void onAppSuspended() {
		// single thread suspend app
		restored = false;
		
		// after some time free static references
		if (restoreListener != null) {
			// The listener is assigned only in onDestroy(int) and cleared in release(), so it is
			// null before the first of those and after the second.
			restoreListener.onSuspend();
		}
	}
	
	/**
	 * Like a constructor
	 */
	public static void appRestored() {
		// read current settings
		restored = true;
	}
	
	/**
	 * Get version name of application
	 * @return
	 */
	public final String getVersionName2() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.error("MainApplication", "getVersionName()", e);
		}
		// An empty name means the package lookup failed. The user agents built in initialize()
		// then read "Locus/ (Linux; ...".
		return "";
	}
	
	/**
	 * This filed to check whether application is started. This value is basically null (if application
	 * was started and then was killed by Android) or true (if application was started normally)
	 */
	private static Callback restoreListener = null;
	private static boolean restored = false;
	
	/**
	 * Get version code of application
	 * @return
	 */
	public final int getVersionCode2() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Logger.error("MainApplication", "getVersionCode()", e);
		}
		// -1 means the package lookup failed.
		return -1;
	}
	
	/**
	 * Get name of current application
	 * @return
	 */
	public static String getAppName2() {
		try {
			return ResourceUtils.getString(R.string._app_name);
		} catch (Exception e) {
			Logger.error("MainApplication", "getAppName()", e);
		}
		// Fallback name used when the resource cannot be read.
		return "Locus Free";
	}
	
	/**
	 * Set on or off black screen for specified activity. Activity here is set and for button 
	 * function. If is set this value and backButton function is 'lock' screen, after pressing back,
	 * black screen will appear, which leads to confusing.
	 * @param activity activity to set
	 * @return <code>true</code> if all value is set correctly, <code>false</code> otherwise
	 */
	public static boolean setScreenBasic2(Activity activity) {
		try {
			// When enabled, the activity shows over the lock screen and dismisses the keyguard.
			// Otherwise the same flags are cleared, so turning the setting off undoes an earlier
			// call on the same window.
			if (AppSettings2.getBoolean(activity, "KEY_B_GLOBAL_DISABLE_LOCK_SCREEN", false)) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED 
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED 
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			}
			return true;
		} catch (Exception e) {
			Logger.error("MainApplication", "setScreenBasic(" + activity + ")", e);
			return false;
		}
	}
	
	/**
	 * BASIC INIT SECTION
	 */
	static final class BasicInit {
		
		MainApplication app;
		boolean initialized = false;
		
		/** battery level broadcast handler */
		BroadcastReceiver batteryReceiver = null;
		Process logcatProcess = null;
		
		/** store current locale */
		Locale locale = null;
		
		/**
		 * Create basic init and store application reference
		 * @param app
		 */
		public BasicInit(MainApplication app) {
			this.app = app;
		}
		
		/**
		 * Initialize crash reporting with the given service key
		 * @param apiKey
		 */
		final void initAnalytics(String apiKey) {
			// set application reference
			CrashReporter.init(app, apiKey);
			
			// set default reporter
			CrashReporter.setCallback(new CrashReportHandler(this));
	        
			// Init and the callback always run; only the crash capture itself depends on this
			// check.
			if (StreamUtils.isCrashReportingSupported()) {
				CrashReporter.enableCrashReporting();
			}
			
			// get email for additional tracking
	        Account[] acc = AccountManager.get(app).getAccountsByType("com.google");
	        // Only the first Google account is attached; with no accounts no extra data is added.
	        if (acc.length > 0) CrashReporter.addExtraData("Email", acc[0].name);
	        
	        // set additional information
	        CrashReporter.addExtraData("Version code", String.valueOf(
	        		Native.getVersionType(app)));
		}
		
	}
	private BasicInit basicInit;
	
	/** battery values, filled by the battery receiver */
	int batteryMax = -1;
	int batteryValue = -1;
	int batteryPlugged = -1;
	int scaleFactor = -1;
	
	@Override
    public void onCreate() {
    	super.onCreate();
    	initialize();
    }        
      
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Runs initialize() first so basicInit is non-null below, even after release(). Repeated
    	// calls only rebuild state when basicInit is null.
    	initialize();
    	
    	Context appContext = getApplicationContext();
        // update locale
        if (basicInit.locale != null) {
        	// Reapplies the locale chosen in settings to the incoming configuration, so a system
        	// configuration change does not revert it. locale is non-null only when initialize()
        	// switched the language.
        	newConfig.locale = basicInit.locale;
        	Locale.setDefault(basicInit.locale);
        	
        	// noinspection deprecation
        	Resources resources = appContext.getResources();
        	resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        // Called after the locale is patched, so the configuration passed on already carries the
        // stored locale.
        super.onConfigurationChanged(newConfig); 
    }    	
    
    public final void release() {
    	if (basicInit != null) {
	        // unregister battery handler
	        if (basicInit.batteryReceiver != null)
	        	basicInit.app.unregisterReceiver(basicInit.batteryReceiver);
	        
	        // destroy logcat, if exists
	        try {
		        if (basicInit.logcatProcess != null) {
		        	basicInit.logcatProcess.destroy();
		        	basicInit.logcatProcess = null;
		        }
	        } catch (Exception e) {
	        	Logger.warn("MainApplication", "destroy(), e:" + e);
	        }
    	}
        
    	// set null
        basicInit = null;
		// Dropping the static listener lets the next onDestroy(int) register a fresh one.
		restoreListener = null;
    }
    
    /**
     * Make all static initialization
     */
    public void onDestroy(int action) throws InvalidObjectException {
    	// basic initialization
    	if (basicInit == null) {
    		// initialize() must have run before this method.
    		throw new InvalidObjectException("BasicInit does not exists!");
	    }
	    
	    // check initialization
	    if (basicInit.initialized) {
	    	Logger.warn("MainApplication", "initFromNative(), already called");
	    	return;
	    }
    	// Set before the steps below, so a second call returns early even if a later step threw.
    	basicInit.initialized = true;
    	
    	// initialize file utils
    	FileUtils.init(basicInit.app, appName);
    	
    	DebugConfig.load();
	    // create logcat output file
	    if (DebugConfig.logcatToFile) {
	    	try {
		        // clear logcat
		    	Runtime.getRuntime().exec("logcat -c").waitFor();
		    	
		        File logcatFile = new File(FileUtils.rootDir + "logs/", "log_" 
		        		+ System.currentTimeMillis() + ".log");
		        // The process is kept so release() can destroy it.
		        basicInit.logcatProcess = Runtime.getRuntime().exec("logcat -v time -f " + logcatFile.getAbsolutePath());
	        } catch (IOException e) {
	        	e.printStackTrace();
	        } catch (InterruptedException e) {
	        	Thread.currentThread().interrupt();
	        	e.printStackTrace();
	        }
	    }
        
        // initialize battery level handler
        basicInit.batteryReceiver = new BatteryStateReceiver(basicInit);
        IntentFilter iFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // Registered on the application; release() unregisters the same receiver.
        basicInit.app.registerReceiver(basicInit.batteryReceiver, iFilter);
        
        // other initializations (e.g. internal variables)
        AppSettings.init(basicInit.app);
        
	    // initialize basic static variables
        LocationProvider.init();
        
        // initialize screen state handler
        ScreenOnOffHandler.getInstance(basicInit.app).registerScreenOnOffListener2();

		// start proximity alert service (if exists some point)
		ProximityHandlerService.startProximity(AppContext.context);
	    
	    // create restore listener
	    restoreListener = new AppRestoreCallback(basicInit);
    }
    
    /**
     * Main init method. Here are stored values prepared in service from native call
     */
    public final void initialize() {
        // global applicaiton variable
    	if (AppContext.context == null) {
        	AppContext.context = this;
        }
        
        // init environment
        if (basicInit == null) {
        	basicInit = new BasicInit(this);
        	Context appContext = basicInit.app.getApplicationContext();
        	
        	// apply language stored in settings
        	if (StreamUtils.isLanguageChangeSupported()) {
        		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        		Resources resources = appContext.getResources();
        		Configuration config = resources.getConfiguration();
        		String language = prefs.getString("KEY_S_LANGUAGE", "default");
        		// "default" keeps the system locale, and nothing changes when the system already
        		// uses the stored language. In that case locale stays null and
        		// onConfigurationChanged leaves the configuration alone.
        		if (!language.equals("default") && !config.locale.getLanguage().equals(language)) {
        			// A value of "pt_BR" gives Locale("pt", "BR"); "de" has one part and gives
        			// Locale("de").
        			ArrayList parts = StringUtils.split(language, "_");
        			if (parts.size() == 1) {
        				basicInit.locale = new Locale(language);
        			} else {
        				basicInit.locale = new Locale((String) parts.get(0), (String) parts.get(1));
        			}
        			config.locale = basicInit.locale;
        			resources.updateConfiguration(config, resources.getDisplayMetrics());
        		}
        	}
        	
        	// set application name by variant
        	AppVariant.init(basicInit.app);
        	// appName must be resolved here, before onDestroy(int) passes it to FileUtils.init.
        	if (AppVariant.isGisVersion()) {
        		appName = "LocusGIS";
        	} else if (AppVariant.isAeroVersion()) {
        		appName = "LocusAero";
        	} else {
        		appName = "Locus";
        	}
        	AppContext.context = basicInit.app;
        	Native.isValid(basicInit.app);
        	
        	// crash reporting
        	if (AppVariant.reportingEnabled) {
        		if (AppVariant.useSecondaryReportKey()) {
        			basicInit.initAnalytics("YOUR_REPORTER_KEY_1");
        		} else {
        			basicInit.initAnalytics("YOUR_REPORTER_KEY_2");
        		}
        	}
        	
        	// user agents
        	userAgent = "Locus/" + basicInit.app.getVersionName2() + " (Linux; U; Android; en-us)";
        	daemonUserAgent = "LocusD/" + basicInit.app.getVersionName2() + " (Linux; U; Android; en-us)";
        	
        	// analytics
        	ActionTracker.analytics = com.google.analytics.tracking.android.v.a(AppContext.context);
        	ActionTracker.analytics.a();
        	ActionTracker.tracker = ActionTracker.analytics.a(AppVariant.getAnalyticsTrackingId());
        	com.google.analytics.tracking.android.l.a().d();
        }
    }
    
    // ------------------------------------------------------------------
    // AGENT METHODS
    // ------------------------------------------------------------------
    
    /**
     * Get device battery level in percent
     * @return
     */
    public final int getBatteryPercent() {
    	// batteryMax of 0 returns 0 instead of dividing by zero. Example: value 45, max 50 gives
    	// 90.
    	return batteryMax == 0 ? 0 :
    			(int) (batteryValue * 100.0 / batteryMax);
    }
    
    /**
     * Get current scaling factor
     * @return
     */
    public final float getScale() {
    	// scaleFactor is stored in tenths: 15 gives 1.5.
    	return scaleFactor / 10.0f;
    }

	/**
	 * Show dialog from non activity
	 */
	public void showDialogLocusPro() {
		CustomActivity ca = AppSettings2.getCurrentActivity();
		if (ca != null) {
			DialogBuyLocusPro.showProFeatureDialog(ca, "function", "native_perform_action");
		}
	}
}
