/*
 * Draws one item of the attachment row for a given index. It opens a Box layout node and fills it
 * with either a tappable photo (through AttachmentPhotoItem) or a clickable Card showing
 * ContentHolderLambda content. It then layers an optional state image at the bottom-end corner and
 * optional remove content in a nested Box at the top-end corner. The state image and remove parts
 * each open a replace group even when they draw nothing, so the group structure stays the same
 * across compositions. AttachmentListContent creates this class and hands it to
 * LazyListScope.items as the per-index content.
 */
package app.attachments.ui;

import runtime.ComposerUtils;
import android.content.Context;

import com.dradenia.android.library.attachments.data.Attachment;

import app.attachments.AttachmentType;
import androidx.compose.ui.node.ComposeUiNode;
import app.ui.actions.DashboardContentLambda;
import androidx.compose.foundation.layout.BoxKt;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.ui.Alignment;
import kotlin.jvm.functions.Function2;
import app.persistent3.ComposableLambdaFactory;
import app.searchpager.ScrollAnimations;
import androidx.compose.foundation.lazy.LazyItemScope;
import zc.AppHelpers;
import app.ui6.AvatarKt;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;
import androidx.compose.material3.CardKt;
import app.values.Unit2;
import datastore.MessageFormatter;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import androidx.compose.ui.layout.MeasurePolicy;

import weltatra.android.locus.R;

import ntrip.ui.ActionRunner;
import app.coroutine3.MaterialThemeKt;

public final class AttachmentItemContent implements Function4 {

    /**
     * Indexed by the item index. AttachmentListContent passes the same list here and as list, so
     * in that path both fields refer to one list.
     */
    public final List attachments;
    public final float itemWidth;
    public final float itemHeight;
    public final Context context;
    /**
     * Used as a predicate on the attachment: a non-null handler that returns false swaps the state
     * image for a warning icon. It is also handed to AttachmentPhotoItem, whose constructor stores
     * it as its onSelect.
     */
    public final Function1 onPreview;
    /**
     * Optional. When null, no remove overlay is drawn; otherwise it is called as composable
     * content with the attachment, the composer and Attachment.$stable.
     */
    public final Function3 onRemove;
    /**
     * Passed as AttachmentPhotoItem's onPreview parameter, so a non-null value gives photos a
     * long-click action.
     */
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
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        LazyItemScope lazyItemScope = (LazyItemScope) o;
        int index = ((Number) o2).intValue();
        Composer composer = (Composer) o3;
        int changed = ((Number) o4).intValue();
        int dirty;
        // Each argument gets its own bits of change state; for the scope, 4 means changed and 2
        // means unchanged. They are computed only when the caller left bits 1-2 of changed empty.
        if ((changed & 6) == 0) {
            dirty = (((ComposerImpl) composer).changed(lazyItemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // Index change state goes into bits 4-5: 32 when the index differs from the last
            // composition, 16 when it is the same.
            dirty |= ((ComposerImpl) composer).changed(index) ? 32 : 16;
        }
        // Skipping is possible only when dirty & 0x93 equals 146, meaning bit 0 is clear and the
        // unchanged-scope bit (2), the unchanged-index bit (16) and bit 128 are all set. Example:
        // changed = 0 with nothing changed gives dirty 18, and 18 & 0x93 = 18, so the item is
        // drawn.
        boolean shouldRender = (dirty & 0x93) != 146;
        int forced = dirty & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRender)) {
            // Throws if index is outside attachments. The count passed by AttachmentListContent is
            // attachments.size(), which keeps indexes in range.
            Attachment attachment = (Attachment) this.attachments.get(index);
            composerImpl.startReplaceGroup(409335847);
            // Outer box holding the item content and its overlays
            Alignment alignment = Alignment.Companion.getTopStart();
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap compositionLocals = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, companion);
            // Node setup follows a fixed order: start the node, create it on first insertion or
            // reuse the existing one, then apply measure policy, composition locals, key hash and
            // modifier before any child content. The matching endNode comes after both overlays.
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            Function0 creator = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(creator);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, boxPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, compositionLocals, setLocals);
            Integer intObject = hashCode;
            Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, intObject, setKeyHash);
            ComposerUtils.applyNodeAssertion(composerImpl);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, modifier, setModifier);
            // Photos go through toggleableContent with the attachment's panel-enabled flag and a
            // remembered AttachmentPhotoItem lambda; every other type gets a clickable Card.
            if (attachment.getType() == AttachmentType.PHOTO) {
                composerImpl.startReplaceGroup(798126218);
                boolean panelEnabled = attachment.getPanelEnabled();
                Function1 onPreview = this.onPreview;
                Context context = this.context;
                float itemWidth = this.itemWidth;
                float itemHeight = this.itemHeight;
                Function1 onSelect = this.onSelect;
                Function1 onDismiss = this.onDismiss;
                List list = this.list;
                AppHelpers.toggleableContent(panelEnabled,
                        ComposableLambdaFactory.rememberComposableLambda(1808624397,
                                new AttachmentPhotoItem(attachment, itemWidth, itemHeight, onSelect, onDismiss, list, onPreview, context),
                                composerImpl),
                        composerImpl, 48);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(799877718);
                androidx.compose.ui.Modifier sized = SizeModifiers.sizeIn(companion, this.itemWidth, this.itemHeight);
                Context context2 = this.context;
                // Uses | so both changedInstance calls run every time and keep the remembered
                // slots aligned. The click action is rebuilt when the context or attachment
                // instance differs, or when the slot is still empty.
                boolean contentChanged = composerImpl.changedInstance(context2) | composerImpl.changedInstance(attachment);
                Object rememberedValue = composerImpl.rememberedValue();
                if (contentChanged || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                    rememberedValue = new ActionRunner(28, context2, attachment);
                    composerImpl.updateRememberedValue(rememberedValue);
                }
                androidx.compose.ui.Modifier clickable = MaterialThemeKt.clickable(sized, false, null, (Function0) rememberedValue, 3);
                androidx.compose.runtime.internal.ComposableLambda holder = ComposableLambdaFactory.rememberComposableLambda(1271582110, new ContentHolderLambda(0, attachment, context2), composerImpl);
                // The card's content is a remembered ContentHolderLambda built from the attachment
                // and context; the clickable modifier carries the size bounds and the remembered
                // action.
                CardKt.Card(clickable, d4.ColorFormat.RECTANGLE, null, null, null, (Function3) holder, composerImpl, 196656, 28);
                composerImpl.endReplaceGroup();
            }
            // Composed after the photo or card, so inside the Box the state image is drawn on top
            // of it.
            Function1 onPreview2 = this.onPreview;
            // A rejected attachment shows a warning instead of its own state image
            ContentHolder panelStateImage = onPreview2 != null && !((Boolean) onPreview2.invoke(attachment)).booleanValue()
                    ? new ResourceImage(R.drawable.ic_warning_outline, 6, null) : attachment.getPanelStateImage();
            BoxScopeInstance spacing = BoxScopeInstance.INSTANCE;
            // A null state image still opens and closes an empty group, so the group sequence
            // matches when an image appears later.
            if (panelStateImage == null) {
                composerImpl.startReplaceGroup(801965908);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(801965909);
                AvatarKt.AvatarImage(panelStateImage, null, null, null,
                        ComposeTheme.paddingAll(spacing.align(companion, Alignment.Companion.getBottomEnd()), 8.0F), composerImpl, 0, 14);
                composerImpl.endReplaceGroup();
            }
            Function3 onRemove = this.onRemove;
            if (onRemove == null) {
                composerImpl.startReplaceGroup(802342992);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(802342993);
                // The nested box is pinned to the top-end corner through the outer BoxScope, and
                // it reuses the node constructor and setters fetched for the outer box.
                androidx.compose.ui.Modifier spacing2 = spacing.align(companion, Alignment.Companion.getTopEnd());
                MeasurePolicy boxPolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                int hashCode2 = Long.hashCode(composerImpl.getCompoundKeyHash());
                androidx.compose.runtime.CompositionLocalMap compositionLocals2 = composerImpl.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier modifier2 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, spacing2);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(creator);
                } else {
                    composerImpl.useNode();
                }
                ComposerUtils.set(composerImpl, boxPolicy2, setMeasurePolicy);
                ComposerUtils.set(composerImpl, compositionLocals2, setLocals);
                MessageFormatter.setIntKey(hashCode2, composerImpl, setKeyHash, composerImpl);
                ComposerUtils.set(composerImpl, modifier2, setModifier);
                // The remove content is the only child of the nested box; the endNode right after
                // it closes that box before the outer one.
                onRemove.invoke(attachment, composerImpl, Attachment.$stable);
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
