/*
 * Bundles several unrelated small actions into one Function0 so that any of them can be handed on
 * as a no-argument callback. Each instance stores a kind, an int and two untyped object slots, and
 * invoke() switches on the kind, casts the slots to the types that case needs and runs it. Kinds 4
 * and 6 return the entry they look up. Every other handled kind returns Unit. A slot holding the
 * wrong type fails with a ClassCastException only when invoke() runs, not at construction.
 */
package app.compose;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import ui.animation.TransitionStyle;
import ui.animation.TransitionTask;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;

import app.dialog.BaseDrawerActivity;

import app.drive.DriveFileSystem;

import app.filebrowser.model.FileEntry;



import app.geocache4.GcServiceTasksFragment;

import app.geocaching2.GeocachingUtils;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;



import app.manual.ManualLinks;


import app.onedrive.OneDriveStorage;

import app.ui4.ViewUtils;



public final class ActionRunnable implements Function0 {
    // Selects which action invoke() runs.
    public final int kind;
    /**
     * Int operand whose meaning depends on kind: entry index for 4 and 6, current state for 5,
     * "mode" argument for 7, manual item for 8, visibility for 9.
     */
    public final int value;
    public final Object first;
    public final Object second;

    /**
     * Fixes kind 5; the callback goes in first and the attribute type in second, the reverse of
     * the argument order.
     */
    public ActionRunnable(int value, GcaAttributeType attributeType, Function1 onChange) {
        this.kind = 5;
        this.value = value;
        this.second = attributeType;
        this.first = onChange;
    }

    /**
     * The kind must match the types that its case expects for first and second. Any kind outside
     * 0 and 4 to 9 throws.
     */
    public ActionRunnable(Object first, Object second, int value, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.value = value;
    }

    /**
     * Fixes kind 0: onSelect in first, onDone in second.
     */
    public ActionRunnable(Function1 onSelect, int value, Function0 onDone) {
        this.kind = 0;
        this.first = onSelect;
        this.value = value;
        this.second = onDone;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        int value = this.value;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                // The cast comes before onSelect runs, so a non-function in second throws before
                // any callback fires.
                Function0<Unit> function0 = (Function0) second;
                ((Function1) first).invoke(Integer.valueOf(value));
                function0.invoke();
                break;
            case 4:
                // Returns the looked-up entry instead of Unit.
                return ((DriveFileSystem) first).getEntryAt((FileEntry) second, value);
            case 5:
                GcaAttributeType gcaAttributeType = (GcaAttributeType) second;
                Function1<? super Integer, Unit> function1 = (Function1) first;
                // Advance to the next state the attribute supports, wrapping back to 0.
                do {
                    // Example: from 0 with no Yes option but a No option, 1 is skipped and 2 is
                    // chosen; from 4 the value becomes 5 and wraps to 0. With neither option, 1 to
                    // 4 are all skipped and the result is 0, so the loop always ends.
                    value++;
                    if (value > 4) {
                        value = 0;
                        break;
                    }
                } while ((!gcaAttributeType.getHasYesOption() && (value == 1 || value == 3))
                        || (!gcaAttributeType.getHasNoOption() && (value == 2 || value == 4)));
                // Only the local copy changes; the value field stays the same, so each call
                // advances from the same starting state.
                function1.invoke(Integer.valueOf(value));
                break;
            case 6:
                // Same lookup as kind 4 against the other storage.
                return ((OneDriveStorage) first).getEntryAt((FileEntry) second, value);
            case 7:
                BaseDrawerActivity activityContext = (BaseDrawerActivity) first;
                Bundle bundle = (Bundle) second;
                GcServiceTasksFragment gcServiceTasksFragment = new GcServiceTasksFragment();
                // Writes into the caller's own Bundle, which then becomes the fragment's
                // arguments.
                bundle.putInt("mode", value);
                gcServiceTasksFragment.setArguments(bundle);
                GeocachingUtils.showFragment(gcServiceTasksFragment, activityContext, "DIALOG_TAG_PUBLISH_LOGS");
                break;
            case 8:
                ManualLinks manualLinks = (ManualLinks) first;
                // The app bar view only supplies the Context for opening the manual.
                Context context = ((TopAppBarView) second).getContext();
                manualLinks.openManualFor(context, value);
                break;
            case 9:
                TransitionStyle transitionStyle = (TransitionStyle) first;
                View view = (View) second;
                // With a style the change is posted as a TransitionTask with zero delay; without
                // one the visibility is applied at once.
                if (transitionStyle != null) {
                    ViewUtils.runOnMainThreadDelayed(0L, new TransitionTask(value, view, transitionStyle, null));
                } else {
                    view.setVisibility(value);
                    // Requests a redraw after the visibility change.
                    view.invalidate();
                }
                break;
            default:
                // Kinds 1 to 3 and the coroutine default, which no file builds, stand in
                // ActionRunnableUnbuiltCases.
                throw new IllegalArgumentException("ActionRunnable kind " + kind);
        }
        // Reached by kinds 0, 5, 7, 8 and 9.
        return unit;
    }
}
