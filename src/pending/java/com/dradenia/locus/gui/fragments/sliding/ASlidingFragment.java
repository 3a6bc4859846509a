/*
 * Base class for the sliding menu fragments: it ties the fragment lifecycle to a show/hide pair,
 * reads one launch argument, and wraps content views in a titled panel. onStart calls show(),
 * which clears the paused flag and then calls onShow(). onStop calls hide(), which calls onHide()
 * only while the fragment is shown, so each onHide() follows an onShow(). Subclasses build their
 * content in onCreateView and pass it to one of the wrap helpers, and every helper chain ends in
 * buildTitledPanel. The startAction helpers look up and run actions, and a missing action is
 * logged as a warning.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.Action;
import weltatra.android.locus.core.actions.ActionMan;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * Abstract class for all sliding fragments
 */
public abstract class ASlidingFragment extends Fragment {
	
	// if is fragment shown or not
	private boolean paused = true;
	
	// if this action is as separate action from other fragments
	// basic or as sub-menu
	boolean separateAction;
	
	// reference to custom activity
	protected CustomActivity activity;
	
	/**
	 * Each lifecycle log line carries hashCode() so that log lines from separate instances of the
	 * same subclass can be told apart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.logD(getClass().getSimpleName(), "onCreate(" + savedInstanceState + "), id:" + hashCode());
		super.onCreate(savedInstanceState);
		// retain instance across configuration changes
		setRetainInstance(true);
	}
	
	/**
	 * Runs before onCreate, so separateAction and the activity field are already set when the
	 * subclass builds its view. The host must be a CustomActivity, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		Logger.logD(getClass().getSimpleName(), "onAttach(" + activity + "), id:" + hashCode());
		super.onAttach(activity);
		// load arguments
		Bundle b = getArguments();
		// Without an arguments bundle, separateAction keeps its current value, which is false on a
		// new instance; with a bundle but no key, it is false.
		if (b != null) {
			separateAction = b.getBoolean("EXTRA_AS_SEPARATE_ACTION", false);
		}
		this.activity = (CustomActivity) activity;
	}

	/**
	 * Only delegates; each subclass overrides this to build its own content.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		Logger.logD(getClass().getSimpleName(), "onStart(), id:" + hashCode());
		super.onStart();
		// show() runs after super.onStart(), so the fragment is already started when onShow() is
		// called.
		show();
	}
	
	@Override
	public void onStop() {
		Logger.logD(getClass().getSimpleName(), "onStop(), id:" + hashCode());
		super.onStop();
		hide();
	}
	
	/**
	 * paused is cleared before onShow() so that isShown() already returns true inside onShow().
	 * Nothing guards a second call, so two show() calls run onShow() twice.
	 */
	public final void show() {
		paused = false;
		onShow();
	}
	
	/**
	 * Repeated hide() calls are no-ops after the first, because onHide() runs only while paused is
	 * false.
	 */
	public final void hide() {
		if (!paused) {
			onHide();
		}
		paused = true;
	}
	
	public final boolean isShown() {
		return !paused;
	}
	
	/**
	 * Uses getActivity() rather than the stored field; it fails if the fragment is detached (null)
	 * or the host is not a CustomActivity.
	 */
	protected final void closeActivity() {
		((CustomActivity)getActivity()).closeActivity();
	}
	
	protected abstract void onShow();
	
	protected abstract void onHide();
	
	// H E L P E R S
	
	/**
	 * Wrap view with title panel from view
	 */
	protected static View wrapWithTitle(View view, int titleStringId) {
		// The string resource is resolved through the wrapped view's own context, so it works
		// before the fragment is attached.
		return wrapWithTitleText(view, view.getContext().getString(titleStringId));
	}
	
	/**
	 * Wrap view with title panel from view
	 */
	protected static View wrapWithTitleText(View view, String title) {
		// The null back listener hides the bottom button, and the 0/null pair hides the top-right
		// button, so only the title shows; the Integer.MIN_VALUE text is never read on this path.
		return wrapWithTitleAndBackButton(view, title, Integer.MIN_VALUE, 0, null);
	}
	
	/**
	 * Wrap view with title panel with back pressed listener
	 */
	protected final View wrapWithTitleRes(View mainView, int titleRes) {
	    // Same as wrapWithTitleCs, but with the title given as a string resource resolved from the
	    // view's context.
	    return wrapWithTitleCs(mainView, mainView.getContext().getString(titleRes));
	}
	
	/**
     * Wrap view with title panel with back pressed listener
     */
    protected final View wrapWithTitleCs(View mainView, CharSequence title) {
        // Passing 0 and null hides the top-right button, while the bottom back button is still
        // added by wrapWithTitleAndButton.
        return wrapWithTitleAndButton(mainView, title, 0, null);
    }
    
   /**
    * Wrap view with title panel
    */
   protected final View wrapWithTitleAndButton(View mainView, CharSequence title, int buttonRes, View.OnClickListener buttonListener) {
       // Every panel from this method has a bottom button labelled R.string.back, with no icon,
       // whose listener is bound to this fragment instance.
       BackClickListener listenerBack = new BackClickListener(this);
       return buildTitledPanel(mainView, title, buttonRes, buttonListener, R.string.back, 0, listenerBack);
   }
	
	/**
	 * Never shows a top-right button. The bottom button appears only when backListener is
	 * non-null; backResId Integer.MIN_VALUE gives it empty text, and a non-zero backIconIndex is
	 * used as a drawable resource for its left icon.
	 */
	protected static View wrapWithTitleAndBackButton(View mainView, CharSequence title,
			int backResId, int backIconIndex, View.OnClickListener backListener) {
		return buildTitledPanel(mainView, title, 0, null, backResId, backIconIndex, backListener);
	}

	/**
	 * Wrap view with title panel, optional top right image button and optional bottom button
	 */
	private static View buildTitledPanel(View mainView, CharSequence title, int topRightButtonResId,
			View.OnClickListener topRightButtonClickListener, int bottomButtonTextResId, int bottomButtonDrawableResId,
			View.OnClickListener bottomButtonClickListener) {
		// Inflated with no parent, so the panel is a detached view that the caller returns from
		// onCreateView.
		final LinearLayout linearLayoutMain = (LinearLayout)View.inflate(mainView.getContext(), R.layout.fragment_menu_sub, null);
		
		((TextView)linearLayoutMain.findViewById(R.id.text_view_title)).setText(title);
		
		ImageButton imageButtonRight = (ImageButton)linearLayoutMain.findViewById(R.id.image_button_01);
		// The top-right button needs both a listener and a non-zero image resource. If either is
		// missing, the button and its separator are set to GONE; for example, wrapWithTitleCs
		// passes 0 and null, so both disappear.
		if (topRightButtonClickListener == null || topRightButtonResId == 0) {
		    linearLayoutMain.findViewById(R.id.view_separator_01).setVisibility(View.GONE);
			imageButtonRight.setVisibility(View.GONE);
		} else {
			imageButtonRight.setOnClickListener(topRightButtonClickListener);
			imageButtonRight.setImageResource(topRightButtonResId);
		}

		Button buttonBack= (Button)linearLayoutMain.findViewById(R.id.button_back);
		// Only the listener decides whether the bottom button is visible; a zero text resource
		// with a listener still reaches setText(int).
		if (bottomButtonClickListener == null) {
			linearLayoutMain.findViewById(R.id.view_separator_02).setVisibility(View.GONE);
			buttonBack.setVisibility(View.GONE);
		} else {
			// Integer.MIN_VALUE is a marker for no label, because setText(int) would try to load
			// it as a string resource.
			if (bottomButtonTextResId == Integer.MIN_VALUE) {
				buttonBack.setText("");
			}else{
				buttonBack.setText(bottomButtonTextResId);
			}
			buttonBack.setOnClickListener(bottomButtonClickListener);
			// A drawable resource of 0 means the button keeps no left icon.
			if (bottomButtonDrawableResId != 0) {
			    buttonBack.setCompoundDrawables(DrawableUtils.getDrawable(bottomButtonDrawableResId), null, null, null);
			}
		}
		
		// The content view is appended as the last child of the inflated layout and takes the full
		// width and height it is given.
		linearLayoutMain.addView(mainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		return linearLayoutMain;
	}
	
	/**
	 * Start selected action
	 */
	protected static void startActionById(CustomActivity activity, long id, View view) {
	    // A lookup that finds nothing yields null, which startAction handles by logging.
	    Action action = ActionMan.getAction(id);
	    startAction(activity, action, view);
	}
	
	/**
	 * Start selected action
	 */
	protected static void startAction(CustomActivity activity, Action action, View view) {
	    // A missing action is only logged as a warning and nothing is performed; the log tag names
	    // the method startActionFromPanel.
	    if (action == null) {
	        Logger.logW("ASlidingFragment", "startActionFromPanel(" + activity + ", " +
	                action + ", " + view + "), action not exists");
	    } else {
	        action.perform(activity, view);
	    }
	}

}
