/*
 * Compose lambda for the crash report result screen with two behaviours picked by mode. In mode 0
 * it calls ShowResultContent again for the held result when its scope restarts. In mode 1 it draws
 * a clipboard icon button whose click action is built from the screen and the result. The
 * two-argument constructor gives mode 1 and the one with a trailing int gives mode 0; invoke
 * receives the composer and the changed-flags integer.
 */
package app.crashreport2;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.action4.ActionRunnable;

import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class ReportScreenLambda implements Function2 {

    // 0 restarts the result content, 1 draws the clipboard icon button
    public final int mode;
    public final CrashReportScreen viewModel;
    public final ReportResult state;

    public ReportScreenLambda(CrashReportScreen crashReportScreen, ReportResult reportResult, int i) {
        this.mode = 0;
        this.viewModel = crashReportScreen;
        this.state = reportResult;
    }

    public ReportScreenLambda(CrashReportScreen crashReportScreen, ReportResult reportResult) {
        this.mode = 1;
        this.viewModel = crashReportScreen;
        this.state = reportResult;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Unit unit = Unit.INSTANCE;
        ReportResult reportResult = this.state;
        CrashReportScreen crashReportScreen = this.viewModel;
        Composer composer = (Composer)p0;
        Integer num = (Integer)p1;
        switch(this.mode) {
            case 0:
                {
                    num.getClass();
                    // Restart path: the screen function is called again with the same result and
                    // freshly computed flags.
                    crashReportScreen.ShowResultContent(reportResult, composer, ComposerUtils.updateChangedFlags(9));
                    return unit;
                }
            default:
                {
                    int flags = num;
                    // A value of 2 in the low two bits marks the call as unchanged; this test and
                    // the low bit go to shouldExecute, and a false answer skips the whole group.
                    boolean changed = (flags & 3) != 2;
                    int forceFlag = flags & 1;
                    ComposerImpl composerImpl = (ComposerImpl)composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changed)) {
                        ResourceImage icon = new ResourceImage(R.drawable.ic_clipboard, 6, null);
                        // The click action is rebuilt only when the screen or the result instance
                        // changed, or the held value equals androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the earlier object
                        // is passed on unchanged.
                        boolean inputsChanged = composerImpl.changedInstance(crashReportScreen) | composerImpl.changedInstance(reportResult);
                        Object onClick = composerImpl.rememberedValue();
                        if (inputsChanged || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            onClick = new ActionRunnable(3, crashReportScreen, reportResult);
                            composerImpl.updateRememberedValue(onClick);
                        }
                        ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0)onClick, composerImpl, 0, 62);
                    } else {
                        // Skipping keeps the composer's group position in step while leaving the
                        // earlier button in place.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
