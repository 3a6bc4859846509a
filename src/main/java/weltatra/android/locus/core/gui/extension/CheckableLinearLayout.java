/*
 * A LinearLayout that acts as one Checkable and mirrors its checked state onto every Checkable
 * view found among its descendants. The descendants are gathered once, depth first, when inflation
 * finishes, so views added later are not driven; setChecked and toggle update the layout's own
 * flag and forward to each gathered view.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private boolean checked;
    /**
     * Filled only by collectCheckables during onFinishInflate; until then it is empty and the
     * Checkable calls change only the flag.
     */
    private List<Checkable> checkables;

    public CheckableLinearLayout(Context c) {
        super(c);
        resetState();
    }
    public CheckableLinearLayout(Context c, AttributeSet as) {
        super(c, as);
        resetState();
    }
    private void resetState() {
        checked = false;
        checkables = new ArrayList<Checkable>(1);
    }
    
    
    /* Checkable interface */

    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean check) {
        checked = check;
        for (Checkable c : checkables)
            c.setChecked(checked);
    }
    /**
     * Flips each child on its own instead of setting it to the new flag, so a child whose state
     * already differs from the layout stays opposite after the toggle.
     */
    public void toggle() {
        checked = !checked;
        for (Checkable c : checkables)
            c.toggle();
    }
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            collectCheckables(getChildAt(i));
        }
    }
    
    /**
     * A view that is both Checkable and a ViewGroup is added and also searched, so checkables
     * nested inside it are collected too.
     */
    private void collectCheckables(View v) {
        if (v instanceof Checkable) {
            checkables.add((Checkable)v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            final int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                collectCheckables(vg.getChildAt(i));
            }
        }
    }
}
