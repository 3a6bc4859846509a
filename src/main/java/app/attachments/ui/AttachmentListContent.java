/*
 * Fills a lazy list with one entry per attachment. Invoking it with a LazyListScope registers
 * attachments.size() items, a content-type function from ResultLabelProvider, and an
 * AttachmentItemContent wrapped by ComposableLambdaFactory.instance as the per-index content.
 */
package app.attachments.ui;

import android.content.Context;

import app.flow3.ResultLabelProvider;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.foundation.lazy.LazyListScope;
import app.values.Unit2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class AttachmentListContent implements Function1 {

    public final List attachments;
    public final float itemWidth;
    public final float itemHeight;
    public final Context context;
    public final Function1 onSelect;
    public final Function3 onRemove;
    public final Function1 onPreview;
    public final Function1 onDismiss;

    public AttachmentListContent(
            List attachments,
            float itemWidth,
            float itemHeight,
            Context context,
            Function1 onSelect,
            Function3 onRemove,
            Function1 onPreview,
            Function1 onDismiss
    ) {
        this.attachments = attachments;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.context = context;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
        this.onPreview = onPreview;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object o) {
        LazyListScope searchListBuilder = (LazyListScope) o;
        // A null key makes items identified by position. The constructor call passes onSelect into
        // AttachmentItemContent's onPreview slot and onPreview into its onSelect slot, and it
        // passes attachments twice.
        searchListBuilder.items(
                attachments.size(),
                null,
                new ResultLabelProvider(attachments, 2),
                (Function4) ComposableLambdaFactory.instance(new AttachmentItemContent(attachments, itemWidth, itemHeight, context, onSelect, onRemove, onPreview, onDismiss, attachments), true, 802480018)
        );
        return Unit2.INSTANCE;
    }
}
