/*
 * Applies one stored ErrorInfo to a value chosen by kind. Kind 0 shows it on a LoadingSwitcher,
 * kind 1 sends a support report from a BaseDrawerActivity, and any other kind shows the error's
 * details text as a message. Each branch returns Unit.
 */
package app.filebrowser2;

import kotlin.jvm.functions.Function1;

import com.dradenia.locus.features.iaBilling.gui.PurchaseActivity;

import kotlin.Unit;

import app.error.ErrorInfo;

import app.context.BrowserRegistry;
import app.context.IntentHelper;

import app.storeitems.LoadingSwitcher;

import bradanix.CoordinateGridItem;

import app.dialog.BaseDrawerActivity;



public final class MultiActionFunction implements Function1 {
    public final int kind;
    public final ErrorInfo payload;

    public MultiActionFunction(int kind, ErrorInfo payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ErrorInfo errorInfo = this.payload;
        switch (this.kind) {
            case 0:
                LoadingSwitcher item = (LoadingSwitcher) obj;
                // Throws NullPointerException on a null argument, as the getClass calls in the
                // other branches do.
                item.getClass();
                item.showResult(errorInfo);
                return unit;
            case 1:
                BaseDrawerActivity activityContext = (BaseDrawerActivity) obj;
                activityContext.getClass();
                IntentHelper intentHelper = BrowserRegistry.helper;
                // The message must be non-null since it is turned into a string; extra is passed
                // only when it is a Throwable, otherwise null.
                IntentHelper.sendSupportReport(activityContext, errorInfo.code, errorInfo.message.toString(), errorInfo.extra instanceof Throwable ? (Throwable) errorInfo.extra : null, null);
                return unit;
            default:
                ((BaseDrawerActivity) obj).getClass();
                Object i2 = PurchaseActivity.DEFAULT_MODE;
                CharSequence annotatedText = errorInfo.details;
                // Details default to an empty string, so a null details value still shows a
                // message rather than failing.
                String str = "";
                if (annotatedText != null) {
                    CharSequence annotatedString = annotatedText;
                    if (annotatedString != null) {
                        String str2 = annotatedString.toString();
                        if (str2 != null) {
                            str = str2;
                        }
                    }
                }
                CoordinateGridItem.showMessage(2, str);
                return unit;
        }
    }
}
