/*
 * Leaf item that adds free tag and data objects, a right-side text and a right-item kind to the
 * shared item fields; rightItem starts as NONE.
 */
package com.dradenia.locus.gui.custom.dualScreen;

import android.graphics.Bitmap;

public final class DualAdapterItemSub extends DualAdapterItem {

    public enum RightItem {
        NONE,
        MENU
    }

	// attachable object
	public Object tag;
	public Object data;

	protected CharSequence rightText = "";
    protected RightItem rightItem = RightItem.NONE;
	
	public DualAdapterItemSub(String title, int iconId, String action, Bitmap iconCache) {
		super(title, iconId, action, iconCache);
	}
	
	public final void setRightText(CharSequence rightText) {
		// Null becomes an empty string, so rightText is never null.
		this.rightText = rightText != null ? rightText : "";
	}

    public final void setRightItem(RightItem rightItem) {
        this.rightItem = rightItem;
    }
	
}
