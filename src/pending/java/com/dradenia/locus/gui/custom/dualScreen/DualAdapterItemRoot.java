/*
 * Top-level item that adds a child list, a display mode and a visibility flag to the shared item
 * fields; visible starts true, and hide only clears it.
 */
package com.dradenia.locus.gui.custom.dualScreen;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class DualAdapterItemRoot extends DualAdapterItem {

    public enum DisplayMode {
        NORMAL,
        HIDDEN,
        HEADER
    }

    protected DisplayMode displayMode;

    private boolean visible = true;

    private ArrayList children = new ArrayList();

    public DualAdapterItemRoot(String title, int iconId, String action, Bitmap iconCache) {
		super(title, iconId, action, iconCache);
	}
	
	public final ArrayList getChildren() {
		return children;
	}
	
	public final void setChildren(ArrayList children) {
		// Stores the given list itself, so later changes to it show through getChildren.
		this.children = children;
	}

    public final void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

	public final boolean isVisible() {
		return visible;
	}
	
	public final void hide() {
		visible = false;
	}

}
