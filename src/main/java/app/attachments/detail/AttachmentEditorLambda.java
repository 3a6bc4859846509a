/*
 * Composable row content that draws an edit button for one Attachment. invoke checks the Compose
 * changed flags for the attachment, then either draws or skips the group. When drawing, it tints
 * an edit icon with the theme's primary background color and attaches a remembered
 * AttachmentDialogAction. That action is built from the attachment and the captured activity,
 * lists, host, string and flag, and it is rebuilt only when one of those inputs changes.
 */
package app.attachments.detail;

import runtime.ComposerUtils;
import com.dradenia.android.library.attachments.data.Attachment;

import app.context.ResourceUtils;
import app.settings2.AttachmentDialogAction;
import theme.ColorScheme;
import theme.ThemeSelector;
import app.ui6.ResourceImage;

import d4.ColorFormat;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import weltatra.android.locus.R;

public final class AttachmentEditorLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object attachment;
    public final Object items;
    public final Object host;
    public final Object callback;
    public final Object valueState;
    public final boolean flag;

    /**
     * Fields keep these arguments under other names: attachment holds the activity, host holds the
     * second list, callback holds the AttachmentHost and valueState holds the string. This
     * constructor always sets kind 0.
     */
    public AttachmentEditorLambda(FragmentActivity attachment, List items, List host, AttachmentHost callback, String valueState, boolean flag) {
        this.kind = 0;
        this.attachment = attachment;
        this.items = items;
        this.host = host;
        this.callback = callback;
        this.valueState = valueState;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object item,
                          Object composer,
                          Object changedFlags) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        int fallback = 2;
        Object valueState = this.valueState;
        Object callback = this.callback;
        Object host = this.host;
        Object items = this.items;
        Object attachment = this.attachment;
        if (kind == 0) {
            FragmentActivity activity = (FragmentActivity) attachment;
            List itemList = (List) items;
            List hostList = (List) host;
            AttachmentHost attachmentHost = (AttachmentHost) callback;
            String value = (String) valueState;
            Attachment current = (Attachment) item;
            androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composer;
            int changed = (Integer) changedFlags;
            // When the caller left the item's bits under mask 6 unset, the composer is asked
            // directly, using changedInstance if bit 8 is set and changed otherwise. The answer
            // stores 4 for changed or 2 for same.
            if ((changed & 6) == 0) {
                changed |= ((changed & 8) == 0 ? ((ComposerImpl) composerRef).changed(current) : ((ComposerImpl) composerRef).changedInstance(current)) ? 4
                        : fallback;
            }

            // Skipping is allowed only when the bits under 0x13 equal 18, that is bits 16 and 2
            // set and bit 1 clear. For example 16 with an unchanged item gives 18 and may skip,
            // while 17, or 16 with a changed item (20), composes.
            boolean shouldCompose = (changed & 0x13) != 18;
            int forceFlag = changed & 1;
            ComposerImpl impl = (ComposerImpl) composerRef;
            if (ComposerUtils.shouldExecute(impl, forceFlag, shouldCompose)) {
                ResourceImage icon = new ResourceImage(R.drawable.ic_edit, 6, null);
                // The tint is the background color of the scheme supplied by
                // ThemeSelector.primaryStyle, boxed by ColorFormat.box for the button.
                long color = ((ColorScheme) impl.consume(ThemeSelector.primaryStyle)).background;
                Object tint = ColorFormat.box(color);
                float size = 24.0F; // dp
                String label = ResourceUtils.getStringRes(R.string.edit);
                boolean invalid = impl.changedInstance(activity) | impl.changedInstance(itemList) | impl.changedInstance(hostList) | impl.changedInstance(attachmentHost) | impl.changed(value);
                boolean flag = this.flag;
                // The item counts as changed when its bits read 4, or, under bit 8, when the
                // composer reports a new instance. Every captured input is also compared, so a new
                // activity, list, host, string or flag rebuilds the action.
                boolean changedAny = invalid | impl.changed(flag) | ((changed & 0xe) == 4 || (changed & 8) != 0 && impl.changedInstance(current));
                Object remembered = impl.rememberedValue();
                // reuse the remembered click action unless an input changed
                if (changedAny || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    AttachmentDialogAction action = new AttachmentDialogAction(current, activity, itemList, attachmentHost, value, flag, hostList);
                    // Stored in the slot so the next recomposition with unchanged inputs gets this
                    // same action instance.
                    impl.updateRememberedValue(action);
                    remembered = action;
                }

                AttachmentEditButton.draw(icon, 32.0F, tint, size, label,
                        (kotlin.jvm.functions.Function0) remembered, impl, 48);
            } else {
                // Skipping leaves the previously composed button in place.
                impl.skipToGroupEnd();
            }
        } else {
            // Kind 1 is built by no site; its lines stand in AttachmentEditorLambdaUnbuiltCases.
            throw new IllegalStateException("AttachmentEditorLambda kind " + kind + " is not built");
        }

        return unit;
    }
}
