/*
 * A ViewPager that can switch off swiping and can set its own height to the tallest page's
 * content. init registers a global layout listener; resizeToContent measures each page's first
 * view, looking inside a single ScrollView, and sets the height in the pager's layout params. When
 * paging is off, both touch methods return false, so swipe gestures no longer move the pager.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dradenia.locus.gui.custom.PagerSlidingTabStrip;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.DisplayUtils;

public class CustomViewPager extends ViewPager {

	// minimal height of pager
	private static final int MIN_HEIGHT_PX = (int) DisplayUtils.dpToPx(100.0f);

	// max height of child
	private int maxChildHeight;

    // allow resize to content
    boolean autoResizeEnabled;

    // allow swiping over content
    private boolean pagingEnabled;

    private PagerSlidingTabStrip header;

	public CustomViewPager(Context context) {
	    super(context);
	    init();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}

    public void setHeader(PagerSlidingTabStrip header) {
        this.header = header;
    }

    public PagerSlidingTabStrip getHeader() {
        return header;
    }

    public void setAutoResizeEnabled(boolean autoResizeEnabled) {
        this.autoResizeEnabled = autoResizeEnabled;
    }

    /*************************************************/
	/********************* METHODS *******************/
	/*************************************************/

	/**
	 * Init generic parameters for this custom view
	 */
	private void init() {
		pagingEnabled = true;
        autoResizeEnabled = false;

		// resize to content - starting method
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewPagerLayoutListener(this));
	}
	
	/**
	 * Resize pager to height of its page content
	 */
	public final void resizeToContent() {
		// finds the max height of children
		maxChildHeight = Integer.MIN_VALUE;
		for (int a = 0; a < getChildCount(); a++) {
			// Only FrameLayout children count as pages; other child types are skipped.
			ViewGroup layout = getChildAt(a) instanceof FrameLayout ? (ViewGroup) getChildAt(a) : null;
			if (layout != null && layout.getChildCount() != 0) {
				View view = layout.getChildAt(0);
				if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
					view = ((ScrollView) view).getChildAt(0);
				}
				// ListView pages are left out, so a list never sets the pager height.
				if (view != null && !(view instanceof ListView)) {
					maxChildHeight = Math.max(maxChildHeight, view.getHeight());
				}
			}
		}
		// resize pager
		int top = (int) (getResources().getDimension(R.dimen.ab_action_bar_default_height) * 2);
		int height;
		// Example: a tallest page of 60 px on a screen where 100 dp is 200 px becomes 200 px. A
		// tallest page of 0 stays 0, because the raise applies only to heights above 0. If no page
		// was measured, the result is MATCH_PARENT.
		if (maxChildHeight != Integer.MIN_VALUE && maxChildHeight < DisplayUtils.screenHeight - top) {
			height = maxChildHeight;
			if (height > 0 && height < MIN_HEIGHT_PX)
				height = MIN_HEIGHT_PX;
		} else {
			height = ViewGroup.LayoutParams.MATCH_PARENT;			
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		// The existing params are changed in place and then set again, so the pager is laid out
		// anew.
		params.height = height;
		setLayoutParams(params);
	}
	
	/*************************************************/
	/****************** OVERRIDES ********************/
	/*************************************************/
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onTouchEvent(event);
		} else {
			// Returning false leaves the event unconsumed, so the pager does not scroll.
			return false;			
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		} else {
			// Not intercepting keeps touches going to the page's own views while paging is off.
			return false;
		}
	}
	
	/*************************************************/
	/**************** GETTERS & SETTERS **************/
	/*************************************************/

    /**
     * Set if paging is enabled or disabled
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
