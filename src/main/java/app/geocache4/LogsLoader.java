/*
 * Runs one of two deferred tasks, chosen by the constructor used. The fragment task builds a list
 * of field notes, using the running app's own Locus version. If a LocusException occurs, it logs
 * the error and uses an empty list instead. Either list is then posted with the flag through a
 * DispatchAction. The activity task turns the flag into a toast and, on success, finishes the
 * activity.
 */
package app.geocache4;

import android.content.Context;

import app.base.BaseApplication;
import app.camera8.LocusUtilKt;
import app.context.AppContextHolder;
import app.dispatch2.DispatchAction;
import app.errors.LocusException;
import fieldnotes.FieldNotesKt;
import app.toast.Toaster;
import app.ui4.ViewUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity;
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment;

import java.util.ArrayList;
import java.util.Objects;

import locus.api.android.objects.LocusVersion;

import weltatra.android.locus.R;

/**
 * The constructor fixes kind, and run casts target to match it. Kind 0 loads field notes for a
 * LogsManagerFragment. Kind 1 reports an outcome to a ElmeVioActivity.
 */
public final class LogsLoader implements Runnable {
    public final int kind;
    /**
     * Holds either a LogsManagerFragment or an ElmeVioActivity. run casts it according to kind, so
     * target and kind must stay paired as the constructors set them.
     */
    public final Object target;
    /**
     * For kind 0 the flag is forwarded unchanged to the DispatchAction. For kind 1 it says whether
     * the process succeeded.
     */
    public final boolean flag;

    public LogsLoader(LogsManagerFragment logsManagerFragment, boolean flag) {
        this.kind = 0;
        this.target = logsManagerFragment;
        this.flag = flag;
    }

    public LogsLoader(boolean flag, ElmeVioActivity elmeVioActivity) {
        this.kind = 1;
        this.flag = flag;
        this.target = elmeVioActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LogsManagerFragment logsManagerFragment = (LogsManagerFragment) this.target;
                boolean flag = this.flag;
                ArrayList arrayList;
                try {
                    BaseApplication app = AppContextHolder.getApp();
                    Context context = AppContextHolder.getApp();
                    // The version is looked up by this app's own package name. A null result makes
                    // requireNonNull throw a NullPointerException, which the LocusException
                    // handler does not catch.
                    LocusVersion locusVersionByPackage = LocusUtilKt.getLocusVersionByPackage(context, context.getPackageName());
                    Objects.requireNonNull(locusVersionByPackage);
                    arrayList = FieldNotesKt.queryFieldNotes(app, locusVersionByPackage, null);
                } catch (LocusException e) {
                    LogCategory logCategory = LogCategory.CORE;
                    // 6 is the error priority
                    if (logCategory.minPriority.level <= 6) {
                        ILogger logger = Logger.instance;
                        // When no logger is installed, the default logger receives the error.
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.error(Logger.buildTag(logCategory, null), "getLogsAll()", e);
                    }
                    // The empty list lets the fragment still receive a result after the query
                    // fails.
                    arrayList = new ArrayList<>();
                }
                // The list is posted with zero delay through runOnMainThreadDelayed rather than
                // handed to the fragment directly from run.
                ViewUtils.runOnMainThreadDelayed(0L, new DispatchAction(logsManagerFragment, arrayList, flag, 6));
                return;
            }
            default: {
                boolean success = this.flag;
                ElmeVioActivity elmeVioActivity = (ElmeVioActivity) this.target;
                Toaster toaster = Toaster.INSTANCE;
                if (success) {
                    Toaster.showShort(toaster, R.string.process_successful);
                    elmeVioActivity.finish();
                } else {
                    toaster.showUnsuccessful();
                }
                return;
            }
        }
    }
}
