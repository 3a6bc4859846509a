/*
 * Compose lambda for the report screen's bottom action. In mode 0 it draws one button that depends
 * on the upload state; in mode 1 it calls the screen's ReportActions again with the captured state
 * and callbacks when its scope restarts. A ReadyState gives a Send button wired straight to
 * onSend. A DoneState whose result is a SuccessResult gives a notify-support button whose
 * remembered click action combines the screen, the result and onNotify. Any other state draws
 * nothing. The overload with a trailing int builds mode 1, and the four-argument one builds mode
 * 0.
 */
package app.crashreport2;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.filter.ui.DispatchFunction;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import weltatra.android.locus.R;

public final class ReportActionsLambda implements Function2 {

    // 0 draws the action buttons, 1 restarts the actions composable
    public final int mode;
    public final CrashReportScreen viewModel;
    public final UploadState uploadState;
    public final Function0 onSend;
    public final Function0 onNotify;

    public ReportActionsLambda(CrashReportScreen crashReportScreen, UploadState uploadState, Function0 function0, Function0 function02, int i) {
        this.mode = 1;
        this.viewModel = crashReportScreen;
        this.uploadState = uploadState;
        this.onSend = function0;
        this.onNotify = function02;
    }

    public ReportActionsLambda(UploadState uploadState, Function0 function0, CrashReportScreen crashReportScreen, Function0 function02) {
        this.mode = 0;
        this.uploadState = uploadState;
        this.onSend = function0;
        this.viewModel = crashReportScreen;
        this.onNotify = function02;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        switch(i) {
            case 0:
                {
                    Composer composer = (Composer)p0;
                    int flags = (Integer)p1;
                    // A value of 2 in the low two bits means the inputs are unchanged; together
                    // with the low bit they let shouldExecute choose between drawing and
                    // skipToGroupEnd.
                    boolean changed = (flags & 3) != 2;
                    int forceFlag = flags & 1;
                    ComposerImpl composerImpl = (ComposerImpl)composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, changed)) {
                        UploadState uploadState = this.uploadState;
                        // A state that does not match becomes null in these locals. A DoneState
                        // whose result is not a SuccessResult, such as FailedState, leaves
                        // successResult null and ends in the empty branch.
                        boolean isReady = uploadState instanceof ReadyState;
                        SuccessResult successResult = null;
                        ReadyState readyState;
                        if (isReady) {
                            readyState = (ReadyState)uploadState;
                        } else {
                            readyState = null;
                        }
                        DoneState doneState;
                        if (uploadState instanceof DoneState) {
                            doneState = (DoneState)uploadState;
                        } else {
                            doneState = null;
                        }
                        ReportResult reportResult;
                        if (doneState != null) {
                            reportResult = doneState.getResult();
                        } else {
                            reportResult = null;
                        }
                        if (reportResult instanceof SuccessResult) {
                            successResult = (SuccessResult)reportResult;
                        }
                        ButtonStyle filled = ButtonStyle.FILLED;
                        // Each branch opens its own replace group with a distinct key, so
                        // switching from Ready to Done replaces the slots instead of reusing the
                        // other button's state.
                        if (readyState != null) {
                            composerImpl.startReplaceGroup(-1986975952);
                            AnnotatedText annotatedText = new AnnotatedText(R.string.send, new AnnotatedText[0], 0L, 252);
                            ReportSummary reportSummary = readyState.summary;
                            // The Send button's boolean flag is true only when fileCount is
                            // positive and network is OK; e.g. 3 files with WIFI_REQUIRED, or 0
                            // files while online, both give false. onSend is passed directly
                            // without remembering.
                            ComponentsKt.styledButton(filled, null, annotatedText, null, false,
                                    reportSummary.fileCount > 0 && reportSummary.network == NetworkStatus.OK, null, 0.0F, 0,
                                    null, this.onSend, composerImpl, 518, 0, 986);
                            composerImpl.endReplaceGroup();
                        } else if (successResult != null) {
                            composerImpl.startReplaceGroup(-1986526452);
                            AnnotatedText annotatedText = new AnnotatedText(R.string.crash_report_btn_notify_support, new AnnotatedText[0], 0L, 252);
                            CrashReportScreen crashReportScreen = this.viewModel;
                            // Screen and result are compared by instance and onNotify with
                            // changed; any change rebuilds the DispatchFunction, and otherwise the
                            // stored one is reused.
                            boolean instancesChanged = composerImpl.changedInstance(crashReportScreen) | composerImpl.changedInstance(successResult);
                            Function0 function02 = this.onNotify;
                            boolean inputsChanged = instancesChanged | composerImpl.changed(function02);
                            Object onClick = composerImpl.rememberedValue();
                            if (inputsChanged || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                                onClick = new DispatchFunction(24, crashReportScreen, successResult, function02);
                                composerImpl.updateRememberedValue(onClick);
                            }
                            ComponentsKt.styledButton(filled, null, annotatedText, null, false, false, null, 0.0F, 0, null,
                                    (Function0)onClick, composerImpl, 518, 0, 1018);
                            composerImpl.endReplaceGroup();
                        } else {
                            // No button is drawn for other states, but an empty group still opens
                            // and closes so the group structure stays consistent between
                            // recompositions.
                            composerImpl.startReplaceGroup(-1985328488);
                            composerImpl.endReplaceGroup();
                        }
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer)p0;
                    ((Integer)p1).getClass();
                    // Restart path: calls ReportActions again with the same captured state and
                    // callbacks and the updated changed flags.
                    int updatedFlags = ComposerUtils.updateChangedFlags(1);
                    this.viewModel.ReportActions(this.uploadState, this.onSend, this.onNotify, composer, updatedFlags);
                    return unit;
                }
        }
    }
}
