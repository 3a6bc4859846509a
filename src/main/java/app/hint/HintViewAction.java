/*
 * Implements a one-argument callback whose behaviour depends on kind. With kind 0 the argument
 * must be an AppDialog, and the fragment's app list is reloaded with the apps-only filter flipped.
 * With any other kind the argument must be a ColoredHintView, which receives a formatted text
 * naming the app and, when manual 76 is available, a read-more button. Both branches return
 * Unit2.INSTANCE.
 */
package app.hint;

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dialog.AppDialog;

import app.values.Unit2;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

import app.lorlevik.segments.TaskDispatcher;

import app.locus.util2.LocusUtils;

import kotlin.jvm.functions.Function1;

// Shared callback class; "kind" selects which of the two callbacks runs.
public final class HintViewAction implements Function1 {
    /**
     * Only the value 0 selects the dialog branch; every other value, not just 1, falls into the
     * hint branch.
     */
    public final int kind;
    /**
     * The kind 0 branch reloads this fragment, and the read-more action in the hint branch
     * receives it.
     */
    public final PickAppFragment fragment;

    public HintViewAction(PickAppFragment pickAppFragment, int i) {
        this.kind = i;
        this.fragment = pickAppFragment;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        String stringFormat;
        switch (this.kind) {
            case 0:
                ((AppDialog) obj).getClass();
                PickAppFragment pickAppFragment = this.fragment;
                // Passing the negated flag toggles the filter: if getAppsOnly() is true,
                // loadApps(false) is requested, and the reverse.
                pickAppFragment.loadApps(!pickAppFragment.getAppsOnly());
                return Unit2.INSTANCE;
            default:
                ColoredHintView coloredHintView = (ColoredHintView) obj;
                coloredHintView.getClass();
                String stringRes;
                try {
                    // If the app name lookup throws, the error is logged and the literal "App" is
                    // used instead, so the hint text is still built.
                    stringRes = ResourceUtils.getStringRes(R.string._app_name);
                    stringRes.getClass();
                } catch (Exception e) {
                    LogCategory logCategory = LogCategory.CORE;
                    // Logs only when the CORE category's minimum level is 6 or lower; the missing
                    // logger instance falls back to LoggerDefault.
                    if (logCategory.minPriority.level <= 6) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        iLogger.error(Logger.buildTag(logCategory, null), "appName", e);
                    }
                    stringRes = "App";
                }
                // The app name is passed as the only format argument of add_link_program_limited.
                stringFormat = ResourceUtils.getStringFormat(new Object[]{stringRes}, R.string.add_link_program_limited);
                stringFormat.getClass();
                coloredHintView.setTextSec(stringFormat);
                // The read-more button is added only while manual 76 exists (kind 14 opens it); otherwise the hint
                // shows its text alone.
                if (LocusUtils.getDataStore().getDataSource().hasManual(76)) {
                    coloredHintView.setButton(R.string.read_more, (kotlin.jvm.functions.Function0) new TaskDispatcher(this.fragment, 14));
                }
                return Unit2.INSTANCE;
        }
    }
}
