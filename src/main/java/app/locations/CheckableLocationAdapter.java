/*
 * Shows a list of arbitrary items by converting each through the callback into ListItemParams for
 * the base adapter. The originals are kept at the same indices, so a row position finds its source
 * object. Each row gets an eye toggle whose state comes from isChecked; user changes are forwarded
 * to setChecked, and subclasses define both.
 */
package app.locations;

import android.content.Context;

import app.listing.ListItemParams;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public abstract class CheckableLocationAdapter<T> extends BaseLocationAdapter {
    /**
     * Despite the name, this holds every original item in input order, not only the checked ones.
     */
    public final ArrayList checkedItems;

    public abstract boolean isChecked(@NotNull T item);

    public abstract boolean setChecked(@NotNull T item, boolean checked);

    public CheckableLocationAdapter(@NotNull Context context,@NotNull List items,@NotNull Function1 callback) {
        super(context, new ArrayList(convertItems(items, callback)));
        this.checkedItems = new ArrayList();
        this.checkedItems.addAll(items);
    }

    @Override
    public void configureItem(@NotNull ListItemView view, @NotNull ListItemParams item, int position) {
        super.configureItem(view, item, position);
        // Relies on the converted list keeping the same order and length as the originals.
        Object original = this.checkedItems.get(position);
        view.setRightAsToggle(R.drawable.as_ic_eye, this.isChecked((T) original), (button, checked) -> setChecked((T) original, checked));
    }

    private static ArrayList convertItems(List items, Function1 callback) {
        // Presized to the input size so the loop does not grow the list.
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        for(Object item : items) {
            result.add((ListItemParams) callback.invoke(item));
        }
        return result;
    }
}
