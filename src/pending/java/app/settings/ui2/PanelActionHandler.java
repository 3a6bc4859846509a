/*
 * Mode 0 takes an Intent with packageName and className extras, resolves them to an action ID and
 * moves that action to the top of the functions panel, then refreshes its items. A negative ID
 * logs an error and shows a failure toast, and an ID with no action logs a warning. Any other mode
 * configures the given ListBuilder: an adapter over the panel's item list, card padding, icon
 * dividers, FAB spacing and a menu provider bound to the panel.
 */
package app.settings.ui2;

import android.content.Intent;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry;
import app.actions7.ActionRegistry2;
import app.camera4.CameraUtils;
import app.listing.ListBuilder;
import app.toast.Toaster;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.values.FunctionsItemActionListener;
import com.dradenia.locus.settings.values.PrefFunctionsPanel;

/**
 * Handler for functions panel actions.
 * Mode 0: Adds the app action described by the returned intent.
 * Mode 1: Configures the list display for the functions panel.
 */
public final class PanelActionHandler implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final PrefFunctionsPanel.FunctionsPanelPrefFragment panel;

    public PanelActionHandler(PrefFunctionsPanel.FunctionsPanelPrefFragment panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object param) {
        int mode = this.mode;
        PrefFunctionsPanel.FunctionsPanelPrefFragment panel = this.panel;
        switch (mode) {
            case 0:
                Intent intent = (Intent) param;
                ILogger logger = LoggerDefault.INSTANCE;
                intent.getClass();
                String packageName = intent.getStringExtra("packageName");
                String className = intent.getStringExtra("className");
                // A negative result means the package and class could not be resolved; the lookup
                // of the action is skipped.
                long actionId = ActionRegistry.a(packageName, className);
                if (actionId < 0L) {
                    if (LogCategory.CORE.minPriority.getValue() <= 6) {
                        ILogger target = Logger.instance;
                        if (target == null) {
                            target = logger;
                        }
                        String tag = Logger.buildTag(LogCategory.CORE, null);
                        // The message reads onEvent(package, class), actionId: followed by the
                        // negative ID; it is logged only when the CORE minimum priority is 6 or
                        // lower.
                        StringBuilder sb = CameraUtils.newBuilderOfFive("onEvent(", packageName, ", ", className, "), actionId: ");
                        sb.append(actionId);
                        target.error(tag, sb.toString(), null);
                    }
                    // The toast is shown whether or not the error was logged.
                    Toaster.INSTANCE.showUnsuccessful();
                    return kotlin.Unit.INSTANCE;
                }
                Object sync = ActionRegistry2.LOCK;
                ActionItem action = ActionRegistry2.getAction(actionId);
                if (action == null) {
                    if (LogCategory.CORE.minPriority.getValue() <= 5) {
                        ILogger target = Logger.instance;
                        if (target == null) {
                            target = logger;
                        }
                        target.warn(Logger.buildTag(LogCategory.CORE, null), "addAction, unable to locate dialog", null);
                    }
                } else {
                    // The panel's factory must be a PrefFunctionsPanel, or the cast fails before
                    // anything is moved.
                    PrefFunctionsPanel prefs = (PrefFunctionsPanel) panel.requireFactory();
                    prefs.moveToTop(action);
                    panel.refreshItems();
                }
                return kotlin.Unit.INSTANCE;
            default:
                ListBuilder builder = (ListBuilder) param;
                builder.getClass();
                // The adapter it creates is stored on the panel itself, built over
                // panel.panelItemList.
                panel.adapter = ListBuilder.createConfiguredAdapter$default(builder, panel.panelItemList, 0, true, 0, 26);
                builder.applyCardPadding();
                builder.useListIconDivider();
                builder.fabSpacing = true;
                FunctionsItemActionListener listener = new FunctionsItemActionListener(panel);
                builder.menuProvider = listener;
                return kotlin.Unit.INSTANCE;
        }
    }
}
