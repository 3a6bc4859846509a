package app.backhandler;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import app.activity.FilterStore;

import app.compose3.ActionHandler;

import app.dispatch19.TouchHandler;

import app.geo2.AppUtils;

import g3.i0_2;
import g3.l_2;

import weltatra.android.locus.R;

public abstract class BackPressedOwnerLookup {

    public static final ActionHandler localDispatcherOwner = new ActionHandler(0, new SupplierSwitch(1));

    /**
     * The lookup order is the composition local, then a tag on the view or its ancestors, then the
     * wrapped contexts. It returns null when none of them holds a FilterStore.
     */
    public static FilterStore findBackPressedDispatcherOwner(l_2 composer) {
        FilterStore filterStore;
        i0_2 composerImpl = (i0_2) composer;
        FilterStore filterStore2 = (FilterStore) composerImpl.k(localDispatcherOwner);
        if (filterStore2 != null) {
            // Each b0 call is matched by a q(false) call on every path; keep the pairs balanced
            // when adding branches.
            composerImpl.b0(1208423708);
        } else {
            composerImpl.b0(1208426157);
            // walks up the view tree looking for a tagged owner
            View view = (View) composerImpl.k(TouchHandler.currentView);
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
        composerImpl.q(false);
        if (filterStore2 != null) {
            composerImpl.b0(1208423789);
            composerImpl.q(false);
            return filterStore2;
        }
        composerImpl.b0(1208428160);
        // falls back to the first owner among the wrapped contexts
        Context context = (Context) composerImpl.k(TouchHandler.currentContext);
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
        composerImpl.q(false);
        return filterStore;
    }
}
