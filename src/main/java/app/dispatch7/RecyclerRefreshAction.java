/*
 * No-argument callback that reruns OnlineMapsVisibilityFragment.updateSelection on the captured
 * map list and RecyclerView, passing true for kind 0 and false for any other kind, then returns
 * Unit2.INSTANCE.
 */
package app.dispatch7;

import androidx.recyclerview.widget.RecyclerView;

import app.values.Unit2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RecyclerRefreshAction implements Function0 {
    /**
     * Set at construction and decides nothing but the boolean passed to updateSelection.
     */
    public final int kind;
    public final ArrayList maps;
    public final RecyclerView recyclerView;

    public RecyclerRefreshAction(ArrayList arrayList, OnlineMapsVisibilityFragment onlineMapsVisibilityFragment, RecyclerView recyclerView, int i) {
        this.kind = i;
        this.maps = arrayList;
        this.recyclerView = recyclerView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                OnlineMapsVisibilityFragment.updateSelection(this.maps, this.recyclerView, true);
                return Unit2.INSTANCE;
            default:
                OnlineMapsVisibilityFragment.updateSelection(this.maps, this.recyclerView, false);
                return Unit2.INSTANCE;
        }
    }
}
