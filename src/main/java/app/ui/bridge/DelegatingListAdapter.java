/*
 * Presents a spinner adapter through the list adapter interface. Data, item ids, stable ids and
 * observers all come from spinnerAdapter. Every row, including those from getView, is built with
 * the drop-down view. listAdapter is consulted only for enabled state. Every method tolerates a
 * null delegate. With no spinner adapter, the count is 0, items and views are null, and ids are
 * -1. With no list adapter, every item counts as enabled.
 */
package app.ui.bridge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/** Exposes a {@link SpinnerAdapter} as a {@link ListAdapter}, using its drop-down views. */
public final class DelegatingListAdapter implements ListAdapter, SpinnerAdapter {
    /**
     * Both fields are public and can be replaced at any time, because each call reads them again.
     */
    public ListAdapter listAdapter;
    public SpinnerAdapter spinnerAdapter;

    public boolean areAllItemsEnabled() {
        ListAdapter listAdapter = this.listAdapter;
        return listAdapter != null ? listAdapter.areAllItemsEnabled() : true;
    }

    public int getCount() {
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        return spinnerAdapter == null ? 0 : spinnerAdapter.getCount();
    }

    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        if (spinnerAdapter == null) {
            view = null;
        } else {
            view = spinnerAdapter.getDropDownView(i, view, viewgroup);
        }
        return view;
    }

    public Object getItem(int i) {
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        if (spinnerAdapter == null) {
            return null;
        }
        return spinnerAdapter.getItem(i);
    }

    public long getItemId(int i) {
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        if (spinnerAdapter == null) {
            return -1L;
        }
        return spinnerAdapter.getItemId(i);
    }

    /**
     * Every row reports type 0, which matches the single view type declared by getViewTypeCount.
     */
    public int getItemViewType(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        return getDropDownView(i, view, viewgroup);
    }

    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Stable ids are claimed only when a spinner adapter exists and claims them itself.
     */
    public boolean hasStableIds() {
        boolean flag;
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        if (spinnerAdapter != null && spinnerAdapter.hasStableIds()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public boolean isEmpty() {
        boolean flag;
        if (getCount() == 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public boolean isEnabled(int i) {
        ListAdapter listAdapter = this.listAdapter;
        return listAdapter != null ? listAdapter.isEnabled(i) : true;
    }

    /**
     * With no spinner adapter the observer is not registered anywhere, and setting an adapter
     * later does not register it.
     */
    public void registerDataSetObserver(DataSetObserver datasetobserver) {
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        if (spinnerAdapter != null) {
            spinnerAdapter.registerDataSetObserver(datasetobserver);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver datasetobserver) {
        SpinnerAdapter spinnerAdapter = this.spinnerAdapter;
        if (spinnerAdapter != null) {
            spinnerAdapter.unregisterDataSetObserver(datasetobserver);
        }
    }
}
