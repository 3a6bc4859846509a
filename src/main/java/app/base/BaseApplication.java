/*
 * Base Application that sets up process-wide state through the Android lifecycle, while subclasses
 * supply directories, HTTP settings, services, module setup and an initialize hook.
 * attachBaseContext publishes the instance in AppContextHolder and initializes settings before the
 * framework context is attached. onCreate starts Koin, installs the crash handler and event
 * subscriber, and runs initialize(). Only when the settings report InitializationState.DONE does
 * it register a fixed module set once per process and launch a background task. Settings and
 * diagnostics come from two LazyValue fields, and the image getter and colour schemes are built on
 * first use under the instance lock.
 */
package app.base;

import android.content.Context;
import android.content.res.Configuration;

import app.actions4.ActionComponentFactory;
import app.address2.ActionHandler;
import app.ads.AppHelpers;
import app.content.ToolsBaseScreen;
import app.context.AppContextHolder;
import app.di.AppComponentImpl;
import dagger.hilt.EntryPoints;
import app.events2.AppEventSubscriber;
import app.exitlog.ExitLogHandler;
import app.feedback.LazyObjectFactory;
import app.graphics.ThemeColors;
import app.http.HttpConfig;
import app.http.auth.AuthInterceptor;
import app.icons.IconCache;
import app.initialize.InitializationState;
import app.locus.background.AppLanguage;
import app.locus.background.SettingsInitializer;
import app.logging.LogCategories;
import app.mapoverlay.ModulesLifecycleTaskKt;
import app.modules.ModuleRegistry;
import app.modules.ModulesComponent;
import app.poi.PoiSessionActivity;
import app.sensor.SensorEventHandler;
import app.startup.AppInitializer;
import app.startup.StartupModule;
import android.app.Application;
import app.values.LazyValue;

import base.config.ConfigHolder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.logformat.LogHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import okhttp3.OkHttpClient;

import sensor.watchdog.IsAliveScheduler;

public abstract class BaseApplication  extends Application {

	public static final int DEFAULT_MODE;
	public BaseApplication() {
		super();
		// Each factory gets the application and a selector, 1 for settings and 2 for diagnostics.
		// getSettings and getDiagnostics cast what these LazyValues return, so a factory that
		// yields another type makes that getter throw ClassCastException.
		settingsLazy = new LazyValue(new LazyObjectFactory(this,1));
		this.diagnosticsLazy =new LazyValue(new LazyObjectFactory(this,2));
	}


	public abstract File getPrimaryDirectory();
	public abstract File getSecondaryDirectory();
	public abstract HttpConfig getHttpConfig();
	public abstract ActionComponentFactory getServices();

	public abstract void setupModule(Object dependencies);
	/**
	 *	Configures the HTTP client.
	 */
	public abstract void configureHttpClient(OkHttpClient.Builder builder);

	public abstract void initialize();


	public final LazyValue settingsLazy ;



	public final  LazyValue diagnosticsLazy ;
	public AppEventSubscriber appState;
	/**
	 * Random value in [0, 1), drawn once in onCreate; it stays 0.0 until then.
	 */
	public double startupJitter;

	public final AppInitializer getSettings() {
		return (AppInitializer) settingsLazy.getValue();
	}
	public final ConfigHolder getDiagnostics() {
		return (ConfigHolder) diagnosticsLazy.getValue();
	}

	private android.text.Html.ImageGetter imageGetter;

	/**
	 * Shared image getter for Html texts (drawable names become icons, URLs load in the
	 * background), created on first use.
	 */
	public final synchronized android.text.Html.ImageGetter getImageGetter() {
		// The null check and assignment run under the instance lock, so concurrent first callers
		// get one shared getter instead of each building their own.
		if (imageGetter == null) {
			imageGetter = new app.imagecache.HtmlImageGetter();
		}
		return imageGetter;
	}

	private theme.ColorSchemes colorSchemes;

	/**
	 * Light and dark palettes of the app theme, read from the app's colour resources on first use.
	 */
	public final synchronized theme.ColorSchemes getColorSchemes() {
		if (colorSchemes == null) {
			colorSchemes = theme.ColorSchemes.fromResources(this);
		}
		return colorSchemes;
	}


	@Override public final void attachBaseContext( Context base) {
		LogCategory category =  LogCategory.major;

		// Logs only when the category's minimum priority is 3 or lower, and falls back to
		// LoggerDefault when no Logger instance is set; the other lifecycle methods use the same
		// guard.
		if (category.minPriority.getValue() <= 3) {
			ILogger logger = Logger.instance;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}

			((ILogger) logger).debug(Logger.buildTag(category, (String) null), "attachBaseContext(" + base + ")", (Throwable) null);
		}

		// Published before initSettings and super.attachBaseContext, so code reached from either
		// already finds the application in the holder.
		AppContextHolder.app=(this);


		// Gets the incoming base context rather than this, because this application has no base
		// context until super.attachBaseContext returns.
		SettingsInitializer.INSTANCE.initSettings(base);
		super.attachBaseContext(base);
	}

	@Override public final void onConfigurationChanged( Configuration newConfig) {
		LogCategory category =  LogCategory.major;

		if (category.minPriority.getValue() <= 3) {
			ILogger logger = Logger.instance;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}

			((ILogger) logger).debug(Logger.buildTag(category, (String) null), "onConfigurationChanged(" + newConfig + ")", (Throwable) null);
		}

		// Reruns the initialization check, marks theme colours as changed and rereads the system
		// language before super dispatches the new configuration.
		AppHelpers.checkInitialization2(this);
		ThemeColors.configurationChanged = true;
		AppLanguage.refreshSystemLanguage();
		super.onConfigurationChanged(newConfig);
	}


	@Override public void onCreate() {

		LogCategory category=LogCategory.major;
		if (category.minPriority.getValue() <= 3) {
			ILogger logger = Logger.instance;
			if (logger == null) {
				logger = LoggerDefault.INSTANCE;
			}

			logger.debug(Logger.buildTag(category, (String) null), "onCreate()", (Throwable) null);
		}

		super.onCreate();
		// Koin container (the folders database and the other instances the code takes from it),
		// started before anything below can ask it for an instance.
		AppKoin.start(this);
		Thread.setDefaultUncaughtExceptionHandler(new ExitLogHandler());
		// the app-wide event receiver (results of the editors, data messages, ...)
		this.appState = new AppEventSubscriber();
		// EventBus.register throws when the subscriber class declares no @Subscribe methods, so
		// AppEventSubscriber must keep at least one.
		org.greenrobot.eventbus.EventBus.getDefault().register(this.appState);
		this.startupJitter = Math.random();
		AppHelpers.checkInitialization2(this);
		// The application's own start-up hook (ApplicationMap assigns the feature licence levels
		// there), run before the modules load so they see the levels.
		initialize();

		// Modules load only after settings report DONE; in any other state onCreate ends here and
		// ModuleRegistry is left untouched.
		boolean inits = this.getSettings().getInitState() == InitializationState.DONE;
		if (inits) {
			boolean initialized   = ModuleRegistry.initialized;
			if (!initialized) {
				// The flag is set and the list replaced before any step can fail, so a failed load
				// is not retried and leaves the list empty.
				initialized = true;
				ModuleRegistry.initialized = initialized;
				ModuleRegistry.modules = new ArrayList();


				try {
					ModulesComponent component = (ModulesComponent) EntryPoints.get(this, ModulesComponent.class);
					// Throws when the component is missing; handled below.
					((AppComponentImpl) component).getClass();

					// Registration is this fixed list; a module not constructed here is never
					// added to ModuleRegistry.modules.
					Set modules = kotlin.collections.SetsKt.setOf(new Object[]{new StartupModule(), new ToolsBaseScreen(), new PoiSessionActivity(), new IsAliveScheduler(), new SensorEventHandler()});

					ModuleRegistry.modules.addAll(modules);

					LogCategory cat = LogCategory.major;
					if (cat.minPriority.getValue() <= 3) {
						ILogger logger = Logger.instance;
						if (logger == null) {
							logger = LoggerDefault.INSTANCE;
						}

						logger.debug(Logger.buildTag(cat, (String) null), "loadModules(), modules loaded: " + modules.size(), (Throwable) null);
					}
				} catch (Exception e) {
					LogCategory category2 = LogCategory.major;
					if (category2.minPriority.getValue() <= 5) {
						ILogger logger = Logger.instance;
						if (logger == null) {
							logger = LoggerDefault.INSTANCE;
						}

						logger.warn(Logger.buildTag(category2, (String) null), "loadModules(), failed to load modules", e);
					}
				}

				// Launched in ModuleRegistry's scope whether or not loading succeeded, so
				// backgroundTask19 can meet an empty module list.
				kotlinx.coroutines.BuildersKt.launch(ModuleRegistry.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (scope, continuation) -> ModulesLifecycleTaskKt.backgroundTask19(continuation));

				LogCategory logCategory = LogCategory.major;
				if (logCategory.minPriority.getValue() <= 3) {
					ILogger logger = Logger.instance;
					if (logger == null) {
						logger = LoggerDefault.INSTANCE;
					}

					// Reports the registry size, which is 0 after a failed load.
					LogHelpers.debugAppend("initialize(), modules: ", String.valueOf(ModuleRegistry.modules.size()), logger, Logger.buildTag(logCategory, (String) null), null);
				}
			}
		}
	}

	/**
	 * Builds a new array on each call, so a caller may change it without affecting others.
	 */
	public static LogCategory[] getLogCategories() {
		return new LogCategory[]{
				LogCategories.billing,
				LogCategories.fileManager,
				LogCategories.initialization,
				LogCategories.initMaps,
				LogCategories.sensors,
				LogCategories.location,
				LogCategories.mapsCore,
				LogCategories.mapTiles,
				LogCategories.mapsUi,
				LogCategories.routeCompute,
				LogCategories.routePlanner,
				LogCategories.geocaching
		};
	}
	public static void addLoggingInterceptor(BaseApplication application, OkHttpClient.Builder builder) {
		// OkHttp runs application interceptors once per call, ahead of its own retry and redirect
		// handling.
		AuthInterceptor interceptor = new AuthInterceptor(new ActionHandler(23));
		builder.addInterceptor(interceptor);
	}
	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		// Only levels of 40 and above trim the icon cache; lower levels just reach the framework.
		if (level >= 40) {
			IconCache.INSTANCE.trimMemory(-1);
		}
	}
	static {
		DEFAULT_MODE = 0;
	}


}
