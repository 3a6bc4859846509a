/*
 * Runnable whose mode, fixed at construction, picks a drop-down step. Mode 0 hides the list's
 * selection and requests a layout. Any other mode shows the popup again when a size condition
 * holds.
 */
package app.ui.bridge;

/** Runs one of two drop-down actions; mode 0 hides the list selection. */
public final class DropdownRunnable implements Runnable {
    public final int mode;
    public final DropdownHolder dropdown;

    public DropdownRunnable(DropdownHolder paramObj, int paramInt)
    {
        this.mode = paramInt;
        this.dropdown = paramObj;
    }

    @Override
    public final void run()
    {
        PopupListView localList;
        switch (this.mode) {
            default:
                // The popup is shown again only when the attached list has more items than child
                // views and at most maxExpandedItems children. For example, 20 items, 8 children
                // and a maximum of 10 qualify.
                if ((this.dropdown.listView != null) && (this.dropdown.listView.isAttachedToWindow()) && (this.dropdown.listView.getCount() > this.dropdown.listView.getChildCount()) && (this.dropdown.listView.getChildCount() <= this.dropdown.maxExpandedItems))
                {
                    this.dropdown.popup.setInputMethodMode(2);
                    this.dropdown.show();
                }
                break;
            case 0:
                localList = this.dropdown.listView;
                if (localList != null)
                {
                    localList.setListSelectionHidden(true);
                    localList.requestLayout();
                }

                break;
        }
    }
}
