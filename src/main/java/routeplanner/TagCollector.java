/*
 * Finds the BaseSheetController that a view belongs to and adds it to a list shared with the
 * caller. The controller is read from the view's own tag or, failing that, from its direct
 * parent's tag. The case index chosen at construction decides whether duplicates are allowed:
 * index 0 appends every match, and any other index appends a controller only if it is not already
 * present. Views with no controller in either tag leave the list unchanged.
 */
package routeplanner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.bottomsheet.BaseSheetController;
import app.ui4.ViewHolderCallback;

import java.util.ArrayList;

public final class TagCollector implements ViewHolderCallback {
    public final int caseIndex;
    public final ArrayList collected;
    public TagCollector(int i, ArrayList arrayList) {
        this.caseIndex = i;
        this.collected = arrayList;
    }
    @Override
    public final void bindView(View view) {
        // Calling getClass on a null view throws NullPointerException, so a null view stops here.
        view.getClass();
        switch (this.caseIndex) {
            // The view's own tag wins, and the parent is checked only when that tag is not a
            // controller, so a controller on both yields the view's one.
            case 0:
                BaseSheetController baseSheetController = null;
                if (view.getTag() instanceof BaseSheetController) {
                    Object tag = view.getTag();
                    tag.getClass();
                    baseSheetController = (BaseSheetController) tag;
                } else if (view.getParent() instanceof ViewGroup) {
                    ViewParent parent = view.getParent();
                    parent.getClass();
                    if (((ViewGroup) parent).getTag() instanceof BaseSheetController) {
                        ViewParent parent2 = view.getParent();
                        parent2.getClass();
                        Object tag2 = ((ViewGroup) parent2).getTag();
                        tag2.getClass();
                        baseSheetController = (BaseSheetController) tag2;
                    }
                }
                if (baseSheetController != null) {
                    this.collected.add(baseSheetController);
                    return;
                }
                return;
            // Same lookup as case 0, with the add guarded by contains. Two views in one sheet then
            // add its controller once. For example, binding a view and its child whose parent is
            // that view gives a list of one, where case 0 would hold it twice.
            default:
                BaseSheetController baseSheetController2 = null;
                if (view.getTag() instanceof BaseSheetController) {
                    Object tag3 = view.getTag();
                    tag3.getClass();
                    baseSheetController2 = (BaseSheetController) tag3;
                } else if (view.getParent() instanceof ViewGroup) {
                    ViewParent parent3 = view.getParent();
                    parent3.getClass();
                    if (((ViewGroup) parent3).getTag() instanceof BaseSheetController) {
                        ViewParent parent4 = view.getParent();
                        parent4.getClass();
                        Object tag4 = ((ViewGroup) parent4).getTag();
                        tag4.getClass();
                        baseSheetController2 = (BaseSheetController) tag4;
                    }
                }
                // XOR with true negates contains, so the add runs only for a controller not yet in
                // the list. contains compares with equals.
                if (baseSheetController2 != null && (this.collected.contains(baseSheetController2) ^ true)) {
                    this.collected.add(baseSheetController2);
                    return;
                }
                return;
        }
    }
}
