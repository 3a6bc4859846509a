package app.attachments.detail;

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

import d4.t_2;

import app.values.z_2;

import g3.a1_2;
import g3.i0_2;
import g3.k2_2;

import app.dispatch6.y_2;

import java.util.List;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

/**
 * kind 0 draws an edit button for an Attachment item; kind 1 shows point map content for a
 * FullScreenMode item.
 */
public final class AttachmentEditorLambda implements uk0.o_2 {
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
    public AttachmentEditorLambda(y_2 attachment, List items, List host, AttachmentHost callback, String valueState, boolean flag) {
        this.kind = 0;
        this.attachment = attachment;
        this.items = items;
        this.host = host;
        this.callback = callback;
        this.valueState = valueState;
        this.flag = flag;
    }

    public AttachmentEditorLambda(Point attachment,
                                  PointDetailViewModel items, BaseDrawerActivity host, boolean flag, uk0.a_2 callback, a1_2 valueState) {
        this.kind = 1;
        this.attachment = attachment;
        this.items = items;
        this.host = host;
        this.flag = flag;
        this.callback = callback;
        this.valueState = valueState;
    }

    @Override
    public final Object i(Object item,
                          Object composer,
                          Object changedFlags) {
        int kind = this.kind;
        z_2 unit = z_2.a;
        int fallback = 2;
        Object valueState = this.valueState;
        Object callback = this.callback;
        Object host = this.host;
        Object items = this.items;
        Object attachment = this.attachment;
        if (kind == 0) {
            y_2 activity = (y_2) attachment;
            List itemList = (List) items;
            List hostList = (List) host;
            AttachmentHost attachmentHost = (AttachmentHost) callback;
            String value = (String) valueState;
            Attachment current = (Attachment) item;
            g3.l_2 composerRef = (g3.l_2) composer;
            int changed = (Integer) changedFlags;
            // When the item bits (mask 6) are unset they are filled in: 4 if the item differs,
            // otherwise 2. Bit 8 chooses which of the two checks is used.
            if ((changed & 6) == 0) {
                changed |= ((changed & 8) == 0 ? ((i0_2) composerRef).g(current) : ((i0_2) composerRef).i(current)) ? 4
                        : fallback;
            }

            // The masked value equals 18 only when the item bits are 2, bit 0 is clear and bit 16
            // is set. For example, changed 18 gives false, while 19 or 20 gives true.
            boolean shouldCompose = (changed & 0x13) != 18;
            int forceFlag = changed & 1;
            i0_2 impl = (i0_2) composerRef;
            if (impl.R(forceFlag, shouldCompose)) {
                ResourceImage icon = new ResourceImage(R.drawable.ic_edit, 6, null);
                long color = ((le.c_2) impl.k(le.a_2.a)).i;
                t_2 tint = new t_2(color);
                s5.f_2 size = new s5.f_2(24.0F);
                String label = ResourceUtils.getStringRes(R.string.edit);
                boolean invalid = impl.i(activity) | impl.i(itemList) | impl.i(hostList) | impl.i(attachmentHost) | impl.g(value);
                boolean flag = this.flag;
                // The action is rebuilt if any captured value changed or the item is marked
                // changed ((changed & 0xe) == 4). When bit 8 is set the item is checked again
                // instead.
                boolean changedAny = invalid | impl.h(flag) | ((changed & 0xe) == 4 || (changed & 8) != 0 && impl.i(current));
                Object remembered = impl.O();
                // reuse the remembered click action unless an input changed
                if (changedAny || remembered == g3.k_2.a) {
                    AttachmentDialogAction action = new AttachmentDialogAction(current, activity, itemList, attachmentHost, value, flag, hostList);
                    impl.m0(action);
                    remembered = action;
                }

                ComponentsKt.drawLabeledBox(icon, 32.0F, tint, size, label, false, null, null,
                        (uk0.a_2) remembered, impl, 48, 452);
            } else {
                impl.U();
            }
        } else {
            Point point = (Point) attachment;
            PointDetailViewModel viewModel = (PointDetailViewModel) items;
            BaseDrawerActivity drawerActivity = (BaseDrawerActivity) host;
            uk0.a_2 onClick = (uk0.a_2) callback;
            k2_2 state = (a1_2) valueState;
            FullScreenMode mode = (FullScreenMode) item;
            g3.l_2 composerRef = (g3.l_2) composer;
            int changed = (Integer) changedFlags;
            // Only the mode's ordinal is compared, so equal FullScreenMode values count as
            // unchanged.
            if ((changed & 6) == 0) {
                int ordinal = mode.ordinal();
                changed |= ((i0_2) composerRef).e(ordinal) ? 4 : fallback;
            }

            boolean shouldCompose = (changed & 0x13) != 18;
            int forceFlag = changed & 1;
            i0_2 impl = (i0_2) composerRef;
            if (impl.R(forceFlag, shouldCompose)) {
                // loading is true only while the state holds a ResourceLoading value.
                boolean loading = state.getValue() instanceof ResourceLoading;
                // Only the mode bits carry over, joined with fixed bits. For example, changed 0x16
                // becomes 0x6 | 0xc01000 = 0xc01006.
                PointMapContent.instance.showSearchOverlay(mode, point, loading, viewModel, drawerActivity, this.flag, onClick, impl, changed & 0xe | 0xc01000);
            } else {
                impl.U();
            }
        }

        return unit;
    }
}
