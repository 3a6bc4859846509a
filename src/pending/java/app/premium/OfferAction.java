/*
 * Runs one of two button actions for the exclusive offer fragment. Kind 0 only dismisses it; any
 * other kind opens the documentation link through IntentHelper and then dismisses. Both return
 * Unit2.INSTANCE.
 */
package app.premium;

import android.net.Uri;

import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import links.LinkUrls;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

public final class OfferAction implements Function0 {

    public final ExclusiveOfferFragment host;
    public final int kind;

    public OfferAction(ExclusiveOfferFragment exclusiveOfferFragment, int i) {
        this.kind = i;
        this.host = exclusiveOfferFragment;
    }

    @Override
    public final Object invoke() {
        Unit2 unit = Unit2.INSTANCE;
        ExclusiveOfferFragment exclusiveOfferFragment = this.host;
        switch (this.kind) {
            case 0: {
                exclusiveOfferFragment.dismiss();
                return unit;
            }
            default: {
                IntentHelper intentHelper = BrowserRegistry.helper;
                // requireActivity runs before dismiss, while the fragment is still attached. It
                // throws IllegalStateException when there is no activity.
                BaseDrawerActivity activityContext = exclusiveOfferFragment.requireActivity();
                Uri uri = Uri.parse(LinkUrls.documentation.getUrl());
                IntentHelper.viewUri(activityContext, uri.toString());
                exclusiveOfferFragment.dismiss();
                return unit;
            }
        }
    }
}
