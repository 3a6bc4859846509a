// Library copy (activity-compose LocalOnBackPressedDispatcherOwner.current), lines unchanged; out of the build.
package app.backhandler;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.activity.OnBackPressedDispatcherOwner;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;


import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

public abstract class BackPressedOwnerLookup {

    public static final ProvidableCompositionLocal localDispatcherOwner = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), new SupplierSwitch(1));

    /**
     * The lookup order is the composition local, then a tag on the view or its ancestors, then the
     * wrapped contexts. It returns null when none of them holds a FilterStore.
     */
    public static OnBackPressedDispatcherOwner findBackPressedDispatcherOwner(Composer composer) {
        OnBackPressedDispatcherOwner filterStore;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        OnBackPressedDispatcherOwner filterStore2 = (OnBackPressedDispatcherOwner) composerImpl.consume(localDispatcherOwner);
        if (filterStore2 != null) {
            // Each b0 call is matched by a q(false) call on every path; keep the pairs balanced
            // when adding branches.
            composerImpl.startReplaceGroup(1208423708);
        } else {
            composerImpl.startReplaceGroup(1208426157);
            // walks up the view tree looking for a tagged owner
            View view = (View) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalView());
            // This throws NullPointerException when no current view is provided. The null test in
            // the loop only stops the walk past the top of the tree.
            view.getClass();
            while (true) {
                if (view == null) {
                    filterStore2 = null;
                    break;
                }
                Object tag = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner);
                filterStore2 = tag instanceof OnBackPressedDispatcherOwner ? (OnBackPressedDispatcherOwner) tag : null;
                if (filterStore2 != null) {
                    break;
                }
                // A parent that is not a View ends the walk with no owner.
                ViewParent parent = view.getParent();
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
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        while (true) {
            if (context instanceof ContextWrapper) {
                if (context instanceof OnBackPressedDispatcherOwner) {
                    filterStore = (OnBackPressedDispatcherOwner) context;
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
