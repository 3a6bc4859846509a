/*
 * Click listener whose kind picks how payload is cast. Kind 0 runs updateItem on an ItemEditBase,
 * kind 6 cancels a SheetDialog when outside-touch cancelling applies, and any other kind does
 * nothing.
 */
package app.dashboard.edit;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;


import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.Objects;




import androidx.appcompat.view.menu.MenuItemImpl;



import app.bottomsheet.SheetDialog;

public final class ViewActionListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;

    public ViewActionListener(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }


    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ItemEditBase host = (ItemEditBase) payload;
                host.updateItem();
                return;

            case 6:
                SheetDialog dialog = (SheetDialog) payload;
                if (dialog.cancelable && dialog.isShowing()) {
                    // The theme's windowCloseOnTouchOutside is looked up once with a default of
                    // true, then cached behind the Set flag so later clicks skip the lookup; the
                    // TypedArray is recycled after reading.
                    if (!dialog.canceledOnTouchOutsideSet) {
                        TypedArray a = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.canceledOnTouchOutside = a.getBoolean(0, true);
                        a.recycle();
                        dialog.canceledOnTouchOutsideSet = true;
                    }
                    // Cancels only when outside touches are allowed; a non-cancelable or hidden
                    // dialog was already skipped above.
                    if (dialog.canceledOnTouchOutside) {
                        dialog.cancel();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
