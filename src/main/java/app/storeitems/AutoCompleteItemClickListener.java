/*
 * Handles a click on an auto-complete suggestion by writing that suggestion's display title into
 * the owner's text view. The item is looked up again through the text view's adapter at the
 * clicked position, not taken from the clicked row.
 */
package app.storeitems;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import app.listing.ListItemAdapter2;
import app.listing.ListItemParams;
import app.ui4.ViewUtils;

public final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
   public final AutoCompleteHistory owner;

   public AutoCompleteItemClickListener(AutoCompleteHistory owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      AutoCompleteTextView view2 = this.owner.getView();
      ListAdapter adapter = view2.getAdapter();
      ListItemAdapter2 filter;
      // Only a ListItemAdapter2 yields a ListItemParams. With any other adapter, or with none, the
      // field ends up with empty text.
      if (adapter instanceof ListItemAdapter2) {
         filter = (ListItemAdapter2)adapter;
      } else {
         filter = null;
      }

      ListItemParams item = null;
      if (filter != null) {
         item = (ListItemParams)filter.getItem(position);
      }

      CharSequence formatted;
      if (item != null) {
         formatted = ViewUtils.toDisplayTextDefault(item.title);
      } else {
         formatted = null;
      }

      // A missing item or a null title becomes an empty string, so setText clears the field
      // instead of receiving null.
      if (formatted == null) {
         formatted = "";
      }

      view2.setText(formatted);
   }
}
