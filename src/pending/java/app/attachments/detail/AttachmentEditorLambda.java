package app.attachments.detail;

import runtime.ComposerUtils;
import com.dradenia.android.library.attachments.data.Attachment;

import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.resource.ResourceLoading;
import app.settings2.AttachmentDialogAction;
import app.ui.actions.PointDetailViewModel;
import app.ui.actions.PointMapContent;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;

import d4.ColorFormat;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * kind 0 draws an edit button for an Attachment item; kind 1 shows point map content for a
 * FullScreenMode item.
 */
public final class AttachmentEditorLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object attachment;
    public final Object items;
    public final Object host;
    public final Object callback;
    public final Object valueState;
    public final boolean flag;

    /**
     * The fields are shared by both kinds, so their names fit neither. Here attachment holds the
     * activity, host a List, callback the AttachmentHost, and valueState a String.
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

    public AttachmentEditorLambda(Point attachment,
                                  PointDetailViewModel items, BaseDrawerActivity host, boolean flag, kotlin.jvm.functions.Function0 callback, MutableState valueState) {
        this.kind = 1;
        this.attachment = attachment;
        this.items = items;
        this.host = host;
        this.flag = flag;
        this.callback = callback;
        this.valueState = valueState;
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
            // When the item bits (mask 6) are unset they are filled in: 4 if the item differs,
            // otherwise 2. Bit 8 chooses which of the two checks is used.
            if ((changed & 6) == 0) {
                changed |= ((changed & 8) == 0 ? ((ComposerImpl) composerRef).changed(current) : ((ComposerImpl) composerRef).changedInstance(current)) ? 4
                        : fallback;
            }

            // The masked value equals 18 only when the item bits are 2, bit 0 is clear and bit 16
            // is set. For example, changed 18 gives false, while 19 or 20 gives true.
            boolean shouldCompose = (changed & 0x13) != 18;
            int forceFlag = changed & 1;
            ComposerImpl impl = (ComposerImpl) composerRef;
            if (ComposerUtils.shouldExecute(impl, forceFlag, shouldCompose)) {
                ResourceImage icon = new ResourceImage(R.drawable.ic_edit, 6, null);
                long color = ((le.c_2) impl.consume(le.a_2.a)).i;
                Object tint = ColorFormat.box(color);
                s5.f_2 size = new s5.f_2(24.0F);
                String label = ResourceUtils.getStringRes(R.string.edit);
                boolean invalid = impl.changedInstance(activity) | impl.changedInstance(itemList) | impl.changedInstance(hostList) | impl.changedInstance(attachmentHost) | impl.changed(value);
                boolean flag = this.flag;
                // The action is rebuilt if any captured value changed or the item is marked
                // changed ((changed & 0xe) == 4). When bit 8 is set the item is checked again
                // instead.
                boolean changedAny = invalid | impl.changed(flag) | ((changed & 0xe) == 4 || (changed & 8) != 0 && impl.changedInstance(current));
                Object remembered = impl.rememberedValue();
                // reuse the remembered click action unless an input changed
                if (changedAny || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    AttachmentDialogAction action = new AttachmentDialogAction(current, activity, itemList, attachmentHost, value, flag, hostList);
                    impl.updateRememberedValue(action);
                    remembered = action;
                }

                ComponentsKt.drawLabeledBox(icon, 32.0F, tint, size, label, false, null, null,
                        (kotlin.jvm.functions.Function0) remembered, impl, 48, 452);
            } else {
                impl.skipToGroupEnd();
            }
        } else {
            Point point = (Point) attachment;
            PointDetailViewModel viewModel = (PointDetailViewModel) items;
            BaseDrawerActivity drawerActivity = (BaseDrawerActivity) host;
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) callback;
            State state = (MutableState) valueState;
            FullScreenMode mode = (FullScreenMode) item;
            androidx.compose.runtime.Composer composerRef = (androidx.compose.runtime.Composer) composer;
            int changed = (Integer) changedFlags;
            // Only the mode's ordinal is compared, so equal FullScreenMode values count as
            // unchanged.
            if ((changed & 6) == 0) {
                int ordinal = mode.ordinal();
                changed |= ((ComposerImpl) composerRef).changed(ordinal) ? 4 : fallback;
            }

            boolean shouldCompose = (changed & 0x13) != 18;
            int forceFlag = changed & 1;
            ComposerImpl impl = (ComposerImpl) composerRef;
            if (ComposerUtils.shouldExecute(impl, forceFlag, shouldCompose)) {
                // loading is true only while the state holds a ResourceLoading value.
                boolean loading = state.getValue() instanceof ResourceLoading;
                // Only the mode bits carry over, joined with fixed bits. For example, changed 0x16
                // becomes 0x6 | 0xc01000 = 0xc01006.
                PointMapContent.instance.showSearchOverlay(mode, point, loading, viewModel, drawerActivity, this.flag, onClick, impl, changed & 0xe | 0xc01000);
            } else {
                impl.skipToGroupEnd();
            }
        }

        return unit;
    }
}
