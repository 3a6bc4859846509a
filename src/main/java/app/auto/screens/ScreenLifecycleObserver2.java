/*
 * Ties a BaseMapScreen's EventBus registration to its lifecycle, registering on create and
 * unregistering on destroy. It also writes a debug line for each of the six lifecycle callbacks
 * whenever the CORE category allows debug output.
 */
package app.auto.screens;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import org.greenrobot.eventbus.EventBus;

public final class ScreenLifecycleObserver2 implements DefaultLifecycleObserver {
    public final BaseMapScreen screen;

    public ScreenLifecycleObserver2(BaseMapScreen baseMapScreen) {
        this.screen = baseMapScreen;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        LogCategory category = LogCategory.CORE;
        // The lifecycle owner is concatenated into the message, so its toString text appears in
        // the log.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onCreate(" + lifecycleOwner + ")", null);
        }
        // BaseMapScreen.onEvent gives the screen the @Subscribe method EventBus needs in order to
        // accept it. EventBus throws if the same subscriber is registered twice, so registration
        // happens once per create.
        EventBus.getDefault().register(this.screen);
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onDestroy(" + lifecycleOwner + ")", null);
        }
        // Unregistering on destroy stops the bus from holding and notifying a screen that is gone.
        EventBus.getDefault().unregister(this.screen);
    }

    /**
     * Pause, resume, start and stop only log; the registration stays in place while the screen is
     * stopped, so posted events still reach it.
     */
    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onPause(" + lifecycleOwner + ")", null);
        }
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onResume(" + lifecycleOwner + ")", null);
        }
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onStart(" + lifecycleOwner + ")", null);
        }
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagFor(category, null), "onStop(" + lifecycleOwner + ")", null);
        }
    }
}
