/*
 * Draws a photo attachment as a cropped image loaded from its best preview URL, bounded by the
 * item size and made clickable through combinedClickable. A click runs a remembered
 * PhotoItemLambda built from onRemove, the attachment, the list, the context and onSelect. A long
 * click runs a remembered ActionRunner built from onPreview and the attachment, and there is no
 * long-click action when onPreview is null. AttachmentItemContent builds this lambda inside
 * toggleableContent.
 */
package app.attachments.ui;

import runtime.ComposerUtils;
import android.content.Context;

import com.dradenia.android.library.attachments.data.Attachment;

import app.lambdas.PhotoItemLambda;
import app.layout.compose.SizeModifiers;
import app.ui6.AvatarKt;
import app.coroutine3.MaterialThemeKt;
import app.ui6.RemoteUriImage;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.layout.ContentScale;

import ntrip.ui.ActionRunner;

public final class AttachmentPhotoItem implements Function2 {

    public final Attachment attachment;
    public final float itemWidth;
    public final float itemHeight;
    public final Function1 onPreview;
    public final Function1 onRemove;
    public final List attachments;
    public final Function1 onSelect;
    public final Context context;

    public AttachmentPhotoItem(
            Attachment attachment,
            float itemWidth,
            float itemHeight,
            Function1 onPreview,
            Function1 onRemove,
            List attachments,
            Function1 onSelect,
            Context context
    ) {
        this.attachment = attachment;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.onPreview = onPreview;
        this.onRemove = onRemove;
        this.attachments = attachments;
        this.onSelect = onSelect;
        this.context = context;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int changed = ((Number) o2).intValue();
        // Skipping is allowed only when the low two bits of changed equal 2. For example, changed
        // = 2 allows skipping, while changed = 3 or 0 makes the body run.
        boolean shouldRender = (changed & 3) != 2;
        int forced = changed & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRender)) {
            Function0 onLongClick = null;
            RemoteUriImage image = new RemoteUriImage(this.attachment.getBestUrlPreview(), null, 4);
            androidx.compose.ui.Modifier sized = SizeModifiers.sizeIn(androidx.compose.ui.Modifier.Companion, this.itemWidth, this.itemHeight);
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            Function1 onPreview = this.onPreview;
            // The long-click action exists only when a preview handler is set
            if (onPreview == null) {
                // The empty group keeps the group structure consistent whether or not onPreview is
                // set, ahead of the click action's remembered slot.
                composerImpl.startReplaceGroup(366089240);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(366089241);
                boolean previewChanged = composerImpl.changed(onPreview) | composerImpl.changedInstance(attachment);
                Object previewAction = composerImpl.rememberedValue();
                // Rebuilt only when onPreview or attachment changed, or when the slot still holds
                // androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the remembered instance is reused.
                if (previewChanged || previewAction == empty) {
                    previewAction = new ActionRunner(27, onPreview, attachment);
                    composerImpl.updateRememberedValue(previewAction);
                }
                onLongClick = (Function0) previewAction;
                composerImpl.endReplaceGroup();
            }
            // All five change checks use | so each one runs and advances its slot every time. The
            // click action is rebuilt when any check reports a change or the slot holds the empty
            // marker.
            boolean clickChanged = composerImpl.changed(onRemove) | composerImpl.changedInstance(attachment) | composerImpl.changedInstance(attachments)
                    | composerImpl.changed(onSelect) | composerImpl.changedInstance(context);
            Object clickAction = composerImpl.rememberedValue();
            if (clickChanged || clickAction == empty) {
                PhotoItemLambda onClick = new PhotoItemLambda(onRemove, attachment, attachments, context, onSelect, 1);
                composerImpl.updateRememberedValue(onClick);
                clickAction = onClick;
            }
            androidx.compose.ui.Modifier clickable = MaterialThemeKt.combinedClickable(sized, false, null, onLongClick, (Function0) clickAction, 239);
            // ContentScale.Crop makes the image fill the size bounds set on the modifier, cutting
            // off whatever overflows.
            AvatarKt.AvatarImage(image, null, ContentScale.Companion.getCrop(), null, clickable, composerImpl, 384, 10);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
