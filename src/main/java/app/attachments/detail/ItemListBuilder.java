/*
 * Deferred work in two shapes, chosen by constructor. Kind 0 builds the attachment menu rows: a
 * single info row once the attachment count reaches the limit, otherwise one button row per
 * AttachmentAction followed by the extra rows. Kind 1 writes false to a state holder and to one
 * slot of a SnapshotStateList, then passes the owner to a callback.
 */
package app.attachments.detail;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.coordinate.SwitchProvider;
import app.map.controls.SwitchedTask;
import app.ui6.AnnotatedText;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

public final class ItemListBuilder implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object list;
    public final List items;
    public final int limit;
    public final Object extra;
    public final Object owner;

    public ItemListBuilder(List list, AttachmentActions owner, List items, List extra, int limit) {
        this.kind = 0;
        this.list = list;
        this.owner = owner;
        this.items = items;
        this.extra = extra;
        this.limit = limit;
    }

    /**
     * Here limit is used as an index into items, not as a count, so it must lie inside that list
     * when invoke runs.
     */
    public ItemListBuilder(MutableState list, SnapshotStateList items, int limit, kotlin.jvm.functions.Function1 extra, Object owner) {
        this.kind = 1;
        this.list = list;
        this.items = items;
        this.limit = limit;
        this.extra = extra;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        int limit = this.limit;
        Object owner = this.owner;
        Iterable items = this.items;
        Object extra = this.extra;
        Object list = this.list;
        switch (kind) {
            case 0:
                List attachments = (List) list;
                AttachmentActions actions = (AttachmentActions) owner;
                List extraItems = (List) extra;
                List result;
                // The limit is inclusive. With limit 5, five attachments give only the info row
                // and four give the action buttons plus extras; a limit of 0 always gives the info
                // row.
                if (attachments.size() >= limit) {
                    // The message takes the limit as its one formatted argument, so the row shows
                    // the same limit that triggered it.
                    result = CollectionsKt.listOf(new OptionalItem(new ResourceImage(R.drawable.ic_info_outline, 6, null), null,
                            new AnnotatedText(R.string.max_attachments_limit_reached,
                            new AnnotatedText[]{new AnnotatedText(String.valueOf(limit), null, 0L, 0L, null, 254)}, 0L, 252), false,
                            false, new SwitchProvider(21), 10));
                } else {
                    // collectionSizeOrDefault sizes the list to items when it is a Collection and
                    // to 10 otherwise.
                    ArrayList buttons = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (AttachmentAction action : (Iterable<AttachmentAction>) items) {
                        // Each row's click is a SwitchedTask carrying the owning AttachmentActions
                        // and this action.
                        buttons.add(new OptionalItem(new ResourceImage(action.iconRes, 6, null), null, new AnnotatedText(action.title, new AnnotatedText[0], 0L, 252),
                                false, false, new SwitchedTask(18, actions, action), 26));
                    }
                    result = CollectionsKt.plus(buttons, extraItems);
                }

                return result;
            default:
                MutableState state = (MutableState) list;
                SnapshotStateList flags = (SnapshotStateList) items;
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) extra;
                Boolean hidden = Boolean.FALSE;
                // Both the state and the indexed slot hold false before the callback runs, so the
                // callback sees them cleared.
                state.setValue(hidden);
                flags.set(limit, hidden);
                callback.invoke(owner);
                return Unit.INSTANCE;
        }
    }
}
