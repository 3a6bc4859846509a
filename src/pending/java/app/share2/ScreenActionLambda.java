/*
 * Runs one click action against the host's view model, chosen by kind. Kind 0 clears customText,
 * and kinds 1 and 2 share the primary or secondary text. Any other kind shares the current
 * customText, and each share passes the settings' shareOption.
 */
package app.share2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

// Click actions of ShareTextMessageFragment: clear the custom text or share one of the texts.
public final class ScreenActionLambda implements Function0 {
    public final int kind;
    public final ShareTextMessageFragment host;

    public ScreenActionLambda(ShareTextMessageFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ShareTextMessageFragment host = this.host;
        switch (kind) {
            case 0:
                host.createViewModel().customText.set("");
                return unit;
            case 1:
                // createViewModel() is called once for each argument, so the text and the share
                // option are read through two separate calls.
                host.shareLocation(host.createViewModel().primaryShareText(), host.createViewModel().settings.shareOption);
                return unit;
            case 2:
                host.shareLocation(host.createViewModel().secondaryShareText(), host.createViewModel().settings.shareOption);
                return unit;
            default:
                host.shareLocation((String) host.createViewModel().customText.get(), host.createViewModel().settings.shareOption);
                return unit;
        }
    }
}
