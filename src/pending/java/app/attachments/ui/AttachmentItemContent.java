package app.attachments.ui;

import android.content.Context;

import com.dradenia.android.library.attachments.data.Attachment;

import app.attachments.model.AttachmentType;
import app.dispatch17.BackupScheduler;
import app.ui.actions.DashboardContentLambda;
import app.layout.compose.BoxPolicies;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import app.layout.compose.SpacingTokens;
import app.nodefactory.NodeFactory;
import app.dispatch17.ComposeNodeSetter;
import app.persistent3.ComposableLambdaFactory;
import app.searchpager.ScrollAnimations;
import app.ui.panel.ToggleablePanel;
import app.ui6.AvatarKt;
import app.ui6.ContentHolder2;
import app.ui6.ResourceImage;
import app.ui8.ContentCard;
import app.values.Unit2;
import datastore.MessageFormatter;

import g3.Composer;
import g3.ComposerImpl;

import java.util.List;

import lambda.function.Function0;
import lambda.function.Function1;
import lambda.function.Function3;
import lambda.function.Function4;

import layout.measure.MeasurePolicy;

import weltatra.android.locus.R;

import ntrip.ui.ActionRunner;

/**
 * One lazy-list item: an outer box holding either a photo item or a content card, then an optional
 * state image and an optional remove overlay.
 */
public final class AttachmentItemContent implements Function4 {

    public final List attachments;
    public final float itemWidth;
    public final float itemHeight;
    public final Context context;
    public final Function1 onPreview;
    public final Function3 onRemove;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final List list;

    public AttachmentItemContent(
            List attachments,
            float itemWidth,
            float itemHeight,
            Context context,
            Function1 onPreview,
            Function3 onRemove,
            Function1 onSelect,
            Function1 onDismiss,
            List list
    ) {
        this.attachments = attachments;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.context = context;
        this.onPreview = onPreview;
        this.onRemove = onRemove;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.list = list;
    }

    @Override
    public final Object c(Object o, Object o2, Object o3, Object o4) {
        ScrollAnimations lazyItemScope = (ScrollAnimations) o;
        int index = ((Number) o2).intValue();
        Composer composer = (Composer) o3;
        int changed = ((Number) o4).intValue();
        int dirty;
        // If the caller has not settled bits 1 and 2 (mask 6), they are computed here: 4 when the
        // scope changed, 2 when it did not.
        if ((changed & 6) == 0) {
            dirty = (((ComposerImpl) composer).g(lazyItemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // Bits 4 and 5 hold the same mark for the index: 32 when it changed, 16 when it did
            // not.
            dirty |= ((ComposerImpl) composer).e(index) ? 32 : 16;
        }
        // Skipping needs bits 1, 4 and 7 set and bit 0 clear (0x92 = 146). Bit 7 comes only from
        // changed as passed in, so dirty = 0x92 skips and dirty = 0x94 renders.
        boolean shouldRender = (dirty & 0x93) != 146;
        int forced = dirty & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.R(forced, shouldRender)) {
            // index must be below attachments.size(), otherwise get throws; AttachmentListContent
            // declares exactly that many items.
            Attachment attachment = (Attachment) this.attachments.get(index);
            composerImpl.b0(409335847);
            // Outer box holding the item content and its overlays
            w3.i_2 alignment = w3.b_2.a;
            MeasurePolicy boxPolicy = BoxPolicies.boxMeasurePolicy(alignment, false);
            int hashCode = Long.hashCode(composerImpl.T);
            q3.i_2 compositionLocals = composerImpl.m();
            w3.l_2 companion = w3.l_2.b;
            w3.o_2 modifier = w3.a_2.c(composerImpl, companion);
            composerImpl.f0();
            boolean inserting = composerImpl.S;
            NodeFactory creator = BackupScheduler.NODE_CONSTRUCTOR;
            // The node must be created (while inserting) or reused before the setters below write
            // its policy, locals, key hash and modifier.
            if (inserting) {
                composerImpl.l(creator);
            } else {
                composerImpl.p0();
            }
            ComposeNodeSetter setMeasurePolicy = DashboardContentLambda.SET_MEASURE_POLICY;
            g3.r_2.E(composerImpl, boxPolicy, setMeasurePolicy);
            ComposeNodeSetter setLocals = DashboardContentLambda.SET_LOCALS;
            g3.r_2.E(composerImpl, compositionLocals, setLocals);
            Integer intObject = hashCode;
            ComposeNodeSetter setKeyHash = DashboardContentLambda.SET_KEY_HASH;
            g3.r_2.E(composerImpl, intObject, setKeyHash);
            g3.r_2.z(composerImpl);
            ComposeNodeSetter setModifier = DashboardContentLambda.SET_MODIFIER;
            g3.r_2.E(composerImpl, modifier, setModifier);
            if (attachment.getType() == AttachmentType.PHOTO) {
                composerImpl.b0(798126218);
                boolean panelEnabled = attachment.getPanelEnabled();
                Function1 onPreview = this.onPreview;
                Context context = this.context;
                float itemWidth = this.itemWidth;
                float itemHeight = this.itemHeight;
                Function1 onSelect = this.onSelect;
                Function1 onDismiss = this.onDismiss;
                List list = this.list;
                // Arguments are positional: this onSelect fills AttachmentPhotoItem's onPreview
                // slot, onDismiss fills its onRemove slot, and onPreview fills its onSelect slot.
                ToggleablePanel.toggleableContent(panelEnabled,
                        ComposableLambdaFactory.composableLambda(1808624397,
                                new AttachmentPhotoItem(attachment, itemWidth, itemHeight, onSelect, onDismiss, list, onPreview, context),
                                composerImpl),
                        composerImpl, 48);
                composerImpl.q(false);
            } else {
                composerImpl.b0(799877718);
                w3.o_2 sized = SizeModifiers.sizeIn(companion, this.itemWidth, this.itemHeight);
                Context context2 = this.context;
                // The click action is remembered against context and attachment, and is rebuilt
                // when either changes.
                boolean contentChanged = composerImpl.i(context2) | composerImpl.i(attachment);
                Object rememberedValue = composerImpl.O();
                if (contentChanged || rememberedValue == g3.k_2.a) {
                    rememberedValue = new ActionRunner(28, context2, attachment);
                    composerImpl.m0(rememberedValue);
                }
                w3.o_2 clickable = x1.l_2.o(sized, false, null, null, (Function0) rememberedValue, 239);
                q3.d_2 holder = ComposableLambdaFactory.composableLambda(1271582110, new ContentHolderLambda(0, attachment, context2), composerImpl);
                ContentCard.show(clickable, d4.f0_2.b, null, null, null, holder, composerImpl, 196656);
                composerImpl.q(false);
            }
            Function1 onPreview2 = this.onPreview;
            // A rejected attachment shows a warning instead of its own state image
            ContentHolder2 panelStateImage = onPreview2 != null && !((Boolean) onPreview2.invoke(attachment)).booleanValue()
                    ? new ResourceImage(R.drawable.ic_warning_outline, 6, null) : attachment.getPanelStateImage();
            SpacingTokens spacing = SpacingTokens.INSTANCE;
            // A null image opens and closes an empty group and draws nothing.
            if (panelStateImage == null) {
                composerImpl.b0(801965908);
                composerImpl.q(false);
            } else {
                composerImpl.b0(801965909);
                AvatarKt.AvatarImage(panelStateImage, null, null, null,
                        ComposeTheme.paddingAll(spacing.spacing(companion, w3.b_2.Z), 8.0F), composerImpl, 0, 14);
                composerImpl.q(false);
            }
            Function3 onRemove = this.onRemove;
            // The remove overlay is a nested box with its own node, closed by q(true) and then
            // q(false) in the same order as the outer box.
            if (onRemove == null) {
                composerImpl.b0(802342992);
                composerImpl.q(false);
            } else {
                composerImpl.b0(802342993);
                w3.o_2 spacing2 = spacing.spacing(companion, w3.b_2.c);
                MeasurePolicy boxPolicy2 = BoxPolicies.boxMeasurePolicy(alignment, false);
                int hashCode2 = Long.hashCode(composerImpl.T);
                q3.i_2 compositionLocals2 = composerImpl.m();
                w3.o_2 modifier2 = w3.a_2.c(composerImpl, spacing2);
                composerImpl.f0();
                if (composerImpl.S) {
                    composerImpl.l(creator);
                } else {
                    composerImpl.p0();
                }
                g3.r_2.E(composerImpl, boxPolicy2, setMeasurePolicy);
                g3.r_2.E(composerImpl, compositionLocals2, setLocals);
                MessageFormatter.setIntKey(hashCode2, composerImpl, setKeyHash, composerImpl);
                g3.r_2.E(composerImpl, modifier2, setModifier);
                onRemove.i(attachment, composerImpl, Attachment.$stable);
                composerImpl.q(true);
                composerImpl.q(false);
            }
            // Closes the outer node and then group 409335847. Every node opened with f0 ends with
            // q(true) and every b0 group ends with q(false); an unmatched call would leave the
            // composer's nesting out of step.
            composerImpl.q(true);
            composerImpl.q(false);
        } else {
            composerImpl.U();
        }
        return Unit2.INSTANCE;
    }
}
