package app.links;

import com.dradenia.locus.basic.features.intentHandler.LinkUrlHandlerActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.dratatra.FragmentViewModelFactory;

/**
 * Deferred actions of LinkUrlHandlerActivity, selected by mode: 0 creates
 * a factory for the activity, any other mode finishes the activity.
 */
public final class LinkHandlerAction implements Function0 {

    public final int mode;
    public final LinkUrlHandlerActivity activity;
    public LinkHandlerAction(LinkUrlHandlerActivity activity, int mode) { this.mode = mode; this.activity = activity; }

    @Override
    public final Object invoke() {
        LinkUrlHandlerActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // Each invocation in mode 0 builds a new factory; nothing is cached here.
                return new FragmentViewModelFactory(activity, 4);
            default:
                // finish() runs on every invocation; Unit is returned so the action fits Function0.
                activity.finish();
                return Unit.INSTANCE;
        }
    }
}
