/*
 * Runs one of many small single-argument bodies, chosen by an integer fixed at construction. One
 * class thus serves as dialog setup, error text, file filters, action triggers and constant
 * results. The argument is cast to whatever type the chosen case expects, with no check, so a
 * mismatched argument fails with a ClassCastException. Cases that only act return Unit; the others
 * return a boxed value.
 */
package app.backup4;

import app.actions5.ActionSource;

import app.base2.MainActivityBase;

import android.content.Context;

import app.backup5.BackupHandler;


import com.dradenia.locus.settings.Prefs;

import androidx.compose.runtime.CompositionLocalMap;


import app.locus.util2.LocusUtils;

import app.ui4.DialogBuilder;

import app.error.ErrorInfo;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


import weltatra.android.locus.R;



import app.track5.RecordingActions;

import app.context.ResourceUtils;

import runtime.ComposerUtils;


import app.file.StorageFile;

import app.files2.FileUtils;


// Shared single-argument lambda; caseId selects the body. Cases 6, 7, 11, 23 to 25, 27 and 28,
// which no site of the program builds (copies of Compose internals), stand in
// BackupActionLambda2UnbuiltCases.java, out of the build.
public final class BackupActionLambda2 implements Function1 {
    /**
     * Fixed for the life of the instance, so every call to invoke runs the same body.
     */
    public final int caseId;

    public BackupActionLambda2(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public final Object invoke(Object p0) {
        Object result;
        int caseId = this.caseId;
        boolean isLbFile = true;
        boolean isTypeTwo = false;
        Unit unit = Unit.INSTANCE;
        switch (caseId) {
            case 0:
                DialogBuilder dialogBuilder = (DialogBuilder) p0;
                // The message becomes the localized directory label, a blank line, then the path
                // of the configured directory.
                StringBuilder message = new StringBuilder().append(ResourceUtils.getStringRes(R.string.directory)).append("\n\n");
                dialogBuilder.message = message.append(Prefs.getDirectoryR().getDirectory().getPath2());
                return unit;
            case 1:
                ErrorInfo errorInfo = (ErrorInfo) p0;
                String stringRes = ResourceUtils.getStringRes(R.string.not_valid_backup_file);
                errorInfo.message = stringRes;
                return unit;
            case 2:
                BackupHandler backupHandler = (BackupHandler) p0;
                // The handler's required space is returned as decimal text; for example 2048
                // becomes "2048".
                return String.valueOf(backupHandler.getRequiredSpace());
            case 3:
                StorageFile storageFile = (StorageFile) p0;
                // The match ignores case, so backup.zip and BACKUP.ZIP both pass, while backup.lb
                // does not.
                return Boolean.valueOf(FileUtils.getExtension(storageFile.getName()).equalsIgnoreCase("zip"));
            case 4:
                // The track record listener's filter is applied with the passed activity as its
                // argument.
                LocusUtils.getDataStore().getTrackRecordListener().applyFilter((MainActivityBase) p0);
                return unit;
            case 5:
                RecordingActions.start((MainActivityBase) p0, ActionSource.NOTIFICATION);
                return unit;
            case 8:
                return unit;
            case 9:
                return Boolean.FALSE;
            case 10:
                File file = (File) p0;
                // Directories fail at once. A regular file passes only if its extension equals lb
                // exactly, case-sensitive, so x.LB is rejected.
                if (!file.isFile()) {
                    isLbFile = false;
                } else {
                    String name = file.getName();
                    if (!FileUtils.getExtension(name).equals("lb")) {
                        isLbFile = false;
                    }
                }
                return Boolean.valueOf(isLbFile);
            case 12:
                // Halves the incoming float, for example 24.0 gives 12.0. A null argument throws a
                // NullPointerException on unboxing.
                return Float.valueOf((Float) p0 / 2.0f);
            case 13:
                return Boolean.TRUE;
            case 14:
                return Float.valueOf(Float.NaN);
            case 15:
                return Boolean.TRUE;
            case 16:
                CompositionLocalMap localValues = (CompositionLocalMap) p0;
                // TV devices (leanback) get their own behavior
                if (!((Context) ComposerUtils.read(localValues, androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext())).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    // The context comes from the composition locals passed in, so the choice
                    // follows whatever context the lambda is invoked with.
                    result = androidx.compose.foundation.gestures.BringIntoViewSpec.Companion.getDefaultBringIntoViewSpec$foundation_release();
                } else {
                    result = androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt.getPivotBringIntoViewSpec();
                }
                return result;
            case 17:
                return unit;
            case 18:
                return Boolean.TRUE;
            case 19:
                return unit;
            case 20:
                return unit;
            case 21:
                // Built only by MenuContent case 22, which no site builds: the body (Material3's
                // ruler values) stands in BackupActionLambda2UnbuiltCases.
                throw new IllegalArgumentException("no case " + caseId);
            case 22:
                return Boolean.TRUE;
            case 26:
                return unit;
            default:
                // Any case id without its own branch hands back the argument cast to Integer,
                // unchanged. A non-Integer argument throws a ClassCastException here.
                return (Integer) p0;
        }
    }
}
