/*
 * Callback for a sub item's row button; the adapter wires it to each child row's right button.
 */
package app.nortarex;

import android.view.View;

public interface ItemButtonClickListener {

    void onItemButtonClick(View view, DualAdapterSubItem item);
}
