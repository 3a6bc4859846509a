package app.locus.util2;

import app.context.BrowserRegistry;
import app.dispatch6.OptionsSectionLambda;
import app.error.ErrorInfo;

import app.values.z_2;

import lambda.function.k_2;

public final class CopyTextAction implements k_2 {
    public final int kind;
    public final CharSequence text;

    public CopyTextAction(int kind, CharSequence text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object object) {
        z_2 unit = z_2.a;
        CharSequence charSequence = text;
        // Kind 0 shares the text from an options section. Any other kind stores it as the
        // ErrorInfo message. The argument type must match the kind, or the cast fails.
        switch (kind) {
            case 0:
                OptionsSectionLambda optionsSectionLambda = (OptionsSectionLambda) object;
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
