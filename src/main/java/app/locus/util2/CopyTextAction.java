/*
 * Function used as a toast action handler whose behavior depends on kind: kind 0 treats its
 * argument as an Activity and shares the text through BrowserRegistry.helper, and any other kind
 * stores the text as the message of an ErrorInfo argument. It always returns Unit.
 */
package app.locus.util2;

import app.context.BrowserRegistry;
import android.app.Activity;
import app.error.ErrorInfo;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class CopyTextAction implements Function1 {
    public final int kind;
    public final CharSequence text;

    public CopyTextAction(int kind, CharSequence text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        CharSequence charSequence = text;
        switch (kind) {
            case 0:
                Activity optionsSectionLambda = (Activity) object;
                BrowserRegistry.helper.shareTextMessage(optionsSectionLambda, charSequence.toString());
                break;
            default:
                ErrorInfo errorInfo = (ErrorInfo) object;
                errorInfo.message = charSequence;
                break;
        }
        return unit;
    }
}
