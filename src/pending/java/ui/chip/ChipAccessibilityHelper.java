/*
 * Exposes a Chip to accessibility services as two virtual views: id 0 for the chip body and id 1
 * for its close icon. Hit testing, the visible-view list, node text, and click handling all branch
 * on these two ids. A click on id 0 goes through the chip's own performClick, while a click on id
 * 1 runs the listener held in chip.F0. setVirtualViewState records a flag for id 1 in chip.L0 and
 * pushes a matching state array to the close icon drawable.
 */
package ui.chip;

import accessibility.NodeAction;
import accessibility.NodeInfo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import app.core5.ActionItem;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class ChipAccessibilityHelper extends ActionItem {
    public final Chip chip;

    /**
     * chip is the view that gets inspected and acted on, while view is passed to the ActionItem
     * superclass.
     */
    public ChipAccessibilityHelper(Chip chip, Chip view) {
        super(view);
        this.chip = chip;
    }

    /**
     * Returns 1 only when chip.d() is true and the point lies inside the rectangle from
     * Chip.a(chip); every other case maps to 0, the body.
     */
    @Override
    public final int getVirtualViewAt(float f, float f2) {
        Rect rect = Chip.V0;
        Chip chip = this.chip;
        if (!chip.d()) return 0;
        if (!Chip.a(chip).contains(f, f2)) return 0;
        return 1;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList list) {
        // Id 0 is always listed. Id 1 is added only when chip.d() is true, the appearance exists,
        // its close icon is visible, and F0 has a listener.
        list.add(0);
        Rect rect = Chip.V0;
        Chip chip = this.chip;
        if (chip.d()) {
            ChipAppearance drawable = chip.e;
            if (drawable != null && drawable.closeIconVisible && chip.F0 != null) {
                list.add(1);
            }
        }
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Only action 16 is handled; for any other action, and for any id other than 0 or 1, the
        // method returns false.
        if (action != 16) {
            return false;
        }
        Chip chip = this.chip;
        if (virtualViewId == 0) {
            return chip.performClick();
        }
        // The result is true only if F0 had a listener to run. The Q0 event is sent when R0 is
        // set, even if there was no listener.
        if (virtualViewId == 1) {
            chip.playSoundEffect(0);
            View.OnClickListener onClickListener = chip.F0;
            boolean z = false;
            if (onClickListener != null) {
                onClickListener.onClick(chip);
                z = true;
            }
            if (chip.R0) {
                chip.Q0.sendEvent(1, 1);
            }
            return z;
        }
        return false;
    }

    /**
     * The node is checkable only when the appearance exists and is marked checkable; with no
     * appearance it is not checkable.
     */
    @Override
    public final void onInitializeNodeInfo(NodeInfo info) {
        AccessibilityNodeInfo node = info.node;
        Chip chip = this.chip;
        ChipAppearance drawable = chip.e;
        boolean checkable = false;
        if (drawable != null) {
            checkable = drawable.checkable;
        }
        node.setCheckable(checkable);
        node.setClickable(chip.isClickable());
        info.setClassName(chip.getAccessibilityClassName());
        info.setText(chip.getText());
    }

    @Override
    public final void onPopulateNodeText(int i, NodeInfo info) {
        // Ids other than 1 get an empty description and the bounds from Chip.V0.
        if (i != 1) {
            info.setContentDescription("");
            info.setBounds(Chip.V0);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        // Without an explicit close-icon description, one is formatted from a string resource with
        // the chip text, or an empty string if there is no text, and then trimmed.
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        } else {
            Context context = chip.getContext();
            CharSequence text = chip.getText();
            Object[] formatArgs = new Object[1];
            CharSequence charSequence = "";
            if (!TextUtils.isEmpty(text)) {
                charSequence = text;
            }
            formatArgs[0] = charSequence;
            String string = context.getString(R.string.mtrl_chip_close_icon_content_description, formatArgs);
            info.setContentDescription(string.trim());
        }
        info.setBounds(Chip.b(chip));
        // The close icon is reported as a clickable Button whose enabled state follows the chip.
        info.addAction(NodeAction.CLICK);
        boolean isEnabled = chip.isEnabled();
        info.node.setEnabled(isEnabled);
        info.setClassName(Button.class.getName());
    }

    @Override
    public final void setVirtualViewState(int virtualViewId, boolean state) {
        Chip chip = this.chip;
        // Only id 1 changes L0. Any id still recomputes the close-icon state from the current L0,
        // using a fixed two-entry array when L0 is true and DEFAULT_STATE otherwise.
        if (virtualViewId == 1) {
            chip.L0 = state;
        }
        ChipAppearance drawable = chip.e;
        boolean z = chip.L0;
        boolean z2 = false;
        if (drawable.closeIcon != null) {
            int[] iArr = ChipAppearance.DEFAULT_STATE;
            if (z) {
                iArr = new int[]{16842919, 16842910};
            }
            if (drawable.setCloseIconState(iArr)) {
                z2 = true;
            }
        }
        // The chip is refreshed only when setCloseIconState reports a change; with no close icon,
        // nothing happens.
        if (z2) chip.refreshDrawableState();
    }
}
