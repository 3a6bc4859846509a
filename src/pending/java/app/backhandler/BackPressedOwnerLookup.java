package app.backhandler;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import app.activity.FilterStore;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import app.dispatch19.TouchHandler;

import app.geo2.AppUtils;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

public abstract class BackPressedOwnerLookup {

    public static final ProvidableCompositionLocal localDispatcherOwner = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), new SupplierSwitch(1));

    /**
     * The lookup order is the composition local, then a tag on the view or its ancestors, then the
     * wrapped contexts. It returns null when none of them holds a FilterStore.
     */
    public static FilterStore findBackPressedDispatcherOwner(Composer composer) {
        FilterStore filterStore;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        FilterStore filterStore2 = (FilterStore) composerImpl.consume(localDispatcherOwner);
        if (filterStore2 != null) {
            // Each b0 call is matched by a q(false) call on every path; keep the pairs balanced
            // when adding branches.
            composerImpl.startReplaceGroup(1208423708);
        } else {
            composerImpl.startReplaceGroup(1208426157);
            // walks up the view tree looking for a tagged owner
            View view = (View) composerImpl.consume(TouchHandler.currentView);
            // This throws NullPointerException when no current view is provided. The null test in
            // the loop only stops the walk past the top of the tree.
            view.getClass();
            while (true) {
                if (view == null) {
                    filterStore2 = null;
                    break;
                }
                Object tag = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner);
                filterStore2 = tag instanceof FilterStore ? (FilterStore) tag : null;
                if (filterStore2 != null) {
                    break;
                }
                // A parent that is not a View ends the walk with no owner.
                ViewParent parent = AppUtils.findDisjointParent(view);
                view = parent instanceof View ? (View) parent : null;
            }
        }
        composerImpl.endReplaceGroup();
        if (filterStore2 != null) {
            composerImpl.startReplaceGroup(1208423789);
            composerImpl.endReplaceGroup();
            return filterStore2;
        }
        composerImpl.startReplaceGroup(1208428160);
        // falls back to the first owner among the wrapped contexts
        Context context = (Context) composerImpl.consume(TouchHandler.currentContext);
        while (true) {
            if (context instanceof ContextWrapper) {
                if (context instanceof FilterStore) {
                    filterStore = (FilterStore) context;
                    break;
                }
                // A context that is not a ContextWrapper ends the search without itself being
                // tested.
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                filterStore = null;
                break;
            }
        }
        composerImpl.endReplaceGroup();
        return filterStore;
    }
}
