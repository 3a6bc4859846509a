/*
 * One Function1 serves StoreItemDetailFragment in two roles chosen by variant. Variant 0 receives
 * an Attachment and only sets the fragment's showGallery flag. Any other variant receives an
 * ActionResult and acts on its ordinal: 0 finishes the hosting activity, 1 opens the home screen
 * through HomeLauncher, and 2 does nothing.
 */
package app.store.ui2;

import app.tasks3.ActionResult;
import app.launcher.HomeLauncher;
import com.dradenia.android.library.attachments.data.Attachment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AttachmentAction implements Function1<Object, Unit> {
    public final int variant;
    public final StoreItemDetailFragment fragment;

    public AttachmentAction(StoreItemDetailFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        int variant = this.variant;
        Unit obj4 = Unit.INSTANCE;
        StoreItemDetailFragment storeItemDetailFragment = this.fragment;
        switch (variant) {
            case 0:
                Attachment attachment = (Attachment) obj;
                // A null attachment throws here, before the flag is set.
                attachment.getClass();
                storeItemDetailFragment.showGallery = true;
                return obj4;
            default:
                // from its callers: this is the onDone callback of the store item's special action
                // (StoreItemAction), handed an ActionResult; finish first, return to the map second
                ActionResult buttonAction = (ActionResult) obj;
                buttonAction.getClass();
                // Dispatch is by ordinal, so reordering ActionResult's constants changes which
                // action runs.
                switch (buttonAction.ordinal()) {
                    case 0:
                        storeItemDetailFragment.requireActivity().finish();
                        break;
                    case 1:
                        HomeLauncher.callToHome(storeItemDetailFragment.requireActivity());
                        break;
                    case 2:
                        break;
                    // Any further ordinal calls d2.b_2.b() and returns null instead of Unit.
                    default:
                        d2.b_2.b();
                        obj4 = null;
                        break;
                }
                return obj4;
        }
    }
}
