/*
 * Immutable bundle of screen state: the store view model, layout and viewport values, enabled and
 * visible flags, panel flags, an action view model, a count and a scope callback. submit is its
 * only behaviour, routing a command list through the store's editor to scope.
 */
package app.coroutines.layout;

import java.util.ArrayList;
import java.util.List;

public final class ScreenState {
    public final ElmeVioViewModel actions;
    public final x2.s1_2 layout;
    public final l5.w_2 mapProvider;
    public final StoreViewModel store;
    public final boolean enabled;
    public final boolean visible;
    public final x2.w1_2 viewport;
    public final l5.p_2 overlay;
    public final PageFlags panel;
    public final kotlin.jvm.functions.Function1 scope;
    public final int count;

    public ScreenState(StoreViewModel storeViewModel, x2.s1_2 layout, l5.w_2 mapProvider, boolean enabled, boolean visible, x2.w1_2 viewport, l5.p_2 overlay, PageFlags pageFlags, ElmeVioViewModel elmeVioViewModel, kotlin.jvm.functions.Function1 scope, int count) {
        this.store = storeViewModel;
        this.layout = layout;
        this.mapProvider = mapProvider;
        this.enabled = enabled;
        this.visible = visible;
        this.viewport = viewport;
        this.overlay = overlay;
        this.panel = pageFlags;
        this.actions = elmeVioViewModel;
        this.scope = scope;
        this.count = count;
    }

    /**
     * Works on a copy, so the caller's list is untouched. It puts a new l5.h_2 first, hands the
     * whole list to the store editor's l and passes the result to scope, so an empty list still
     * sends that one leading element.
     */
    public final void submit(List list) {
        gr0.b_2 editor = this.store.editor;
        ArrayList commands = new ArrayList<>(list);
        commands.add(0, new l5.h_2());
        l5.w_2 value = editor.l(commands);
        this.scope.invoke(value);
    }
}
