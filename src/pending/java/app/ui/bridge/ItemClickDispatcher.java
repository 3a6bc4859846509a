/*
 * Click listener whose mode, set at construction, decides how ol is cast and used. Mode 0 treats
 * ol as a drop-down popup, mode 1 as a SearchView, and any other mode as a material auto-complete
 * field. ol must match its mode, or the cast throws ClassCastException.
 */
package app.ui.bridge;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/** Item click listener that dispatches to one of several targets by mode. */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object ol;

    public ItemClickDispatcher(Object obj_listener, int index)
    {
        mode = index;
        ol = obj_listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        switch (mode) {
            default: {
                MaterialAutoCompleteTextView textView = (MaterialAutoCompleteTextView) ol;
                DropdownHolder holder = textView.e;
                // A negative position takes the popup's selected item if the popup is showing, and
                // null otherwise. The false argument sets the text without filtering.
                textView.setText(MaterialAutoCompleteTextView.a(textView,
                        i < 0 ? !holder.popup.isShowing() ? null : holder.listView.getSelectedItem()
                                : textView.getAdapter().getItem(i)),
                        false);
                AdapterView.OnItemClickListener listener = textView.getOnItemClickListener();
                if (listener != null) {
                    // fall back to the popup's current selection when no valid item was clicked
                    if (view == null || i < 0) {
                        if (!holder.popup.isShowing()) {
                            view = null;
                        } else {
                            view = holder.listView.getSelectedView();
                        }
                        // For example, a click at position -1 with the popup hidden forwards a
                        // null view, position -1 and id Long.MIN_VALUE.
                        i = !holder.popup.isShowing() ? -1 : holder.listView.getSelectedItemPosition();
                        if (!holder.popup.isShowing()) {
                            l = Long.MIN_VALUE;
                        } else {
                            l = holder.listView.getSelectedItemId();
                        }
                    }
                    // The adapter view forwarded to the listener is the popup list, not the one
                    // passed into this method.
                    listener.onItemClick(holder.listView, view, i, l);
                }
                holder.dismiss();
                break;
            }
            case 0:
                DropdownListPopup l_popup = (DropdownListPopup)ol;
                AdapterView<?> l_adapterview = l_popup.spinner;
                // The spinner's selection is set first. performItemClick then runs only if the
                // spinner has a click listener, using the id from the popup's adapter.
                l_adapterview.setSelection(i);
                if (l_adapterview.getOnItemClickListener() != null) {
                    l_adapterview.performItemClick(view, i, l_popup.adapter.getItemId(i));
                }
                l_popup.dismiss();

                break;
            case 1:
                ((SearchView)ol).n(i);
                break;
        }
    }
}
