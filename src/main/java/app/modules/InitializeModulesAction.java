/*
 * Receives each lifecycle state emitted from a coroutine flow, logs a debug line with the state
 * and the module count, and hands the state to every EventBusListener in ModuleRegistry.modules,
 * together with the current app from AppContextHolder.
 */
package app.modules;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.base.AppLifecycleState;
import app.base.BaseApplication;
import app.context.AppContextHolder;

import kotlin.Unit;

import java.util.ArrayList;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Singleton collector that passes lifecycle state to all added modules.
 */
public final class InitializeModulesAction implements FlowCollector {

    /**
     * Default singleton instance of this action
     */
    public static final InitializeModulesAction INSTANCE = new InitializeModulesAction();

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        AppLifecycleState appLifecycleState = (AppLifecycleState) value;
        LogCategory category = LogCategory.CORE;
        // The debug line is built only when the CORE category's minimum priority is 3 or lower,
        // and a custom logger replaces the default one when set.
        if (category.minLevel.priority <= 3) {
            ILogger customLogger = Logger.customLogger;
            ILogger logger = customLogger == null ? LoggerDefault.INSTANCE : customLogger;
            String tag = Logger.getTag(category, null);
            int size = ModuleRegistry.modules.size();
            logger.logD(tag, "initialize(" + appLifecycleState + "), modules: " + size, null);
        }
        // Modules are notified in list order, and a stored entry that is not an EventBusListener
        // throws ClassCastException here.
        for (EventBusListener module : (ArrayList<EventBusListener>) ModuleRegistry.modules) {
            BaseApplication app = AppContextHolder.getApp();
            module.dispatchState(app, appLifecycleState);
        }
        // Returning Unit completes the emission at once without suspending.
        return Unit.INSTANCE;
    }
}
