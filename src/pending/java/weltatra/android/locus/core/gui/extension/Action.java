/*
 * Describes one user action through resource ids for its label, hint and two images, plus a click
 * callback, and can add itself to a LinearLayout as an image button. doAction and the created
 * button both run the same wrapped callback, and setButtonEnabled only acts on the button from the
 * latest addActionToLayout call.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.utils.Images;

public class Action {

    public interface OnClickListener {
        public void onClick();
    }

    private int name;
    private int hint;
    private int imgButton;
    private int imgList;
    private OnClickListener onClick;

    /**
     * The given listener is kept behind a new delegating listener, so a null onClick is accepted
     * here and only fails when the action is triggered.
     */
    public Action(int name, int hint, int imgButton, int imgList, final OnClickListener onClick) {
	this.name = name;
	this.hint = hint;
	this.imgButton = imgButton;
	this.imgList = imgList;
	this.onClick = new OnClickListener() {
	    public void onClick() {
		onClick.onClick();
	    }
	};
    }

    public int getName() {
	return name;
    }

    public int getHint() {
	return hint;
    }

    public Drawable getImgBitmap() {
	return Images.getImageD(imgList);
    }

    public void doAction() {
	onClick.onClick();
    }

    /**
     * Holds the button from the most recent addActionToLayout call; it stays null until then and
     * each call replaces it.
     */
    private ImageButton mActualItem;

    public void addActionToLayout(Context context, LinearLayout container) {
	mActualItem = new ImageButton(context);
	mActualItem.setBackgroundResource(R.drawable.selector_button);
	mActualItem.setImageResource(imgButton);
	mActualItem.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		onClick.onClick();
	    }
	});
	// A hint of -1 means no hint, so no long-click listener is set; otherwise a long press shows
	// the hint and is consumed by returning true.
	if (hint != -1) {
	    mActualItem.setOnLongClickListener(new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
		    Utils.showButtonHint(Settings.getCurrentActivity(), v, hint);
		    return true;
		}
	    });
	}
	// The button is square, with both sides taken from the title_height dimension, and is followed
	// by a separator 1 pixel high that fills the container's width.
	container.addView(mActualItem, (int) context.getResources().getDimension(R.dimen.title_height),
		(int) context.getResources().getDimension(R.dimen.title_height));
	ImageView iv = new ImageView(context);
	iv.setBackgroundColor(context.getResources().getColor(R.color.title_separator));
	container.addView(iv, ViewGroup.LayoutParams.FILL_PARENT, 1);
    }

    public void setButtonEnabled(boolean enabled) {
        if (mActualItem != null)
            mActualItem.setEnabled(enabled);
    }
}
