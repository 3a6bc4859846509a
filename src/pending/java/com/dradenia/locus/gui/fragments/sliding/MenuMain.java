/*
 * Builds the side-panel main menu and routes its clicks. onCreateView inflates the layout and
 * binds five buttons to ActionButtonManager slots 0 to 4. It also adds a "more" button that opens
 * MenuFunctions, one row taken from an ItemListAdapter, and four buttons that open external pages.
 * onClick maps the clicked view back to a slot or page, closes the panel for the page buttons and
 * hands any action to startAction. The button fields are set in onCreateView, read in onClick and
 * given back to the manager in onDestroyView, so clicks depend on the view having been created
 * first.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.ViewUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.Action;
import weltatra.android.locus.core.actions.ActionButtonManager;
import weltatra.android.locus.core.actions.ItemListAdapter;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * Fragment presenting the main menu.
 *
 */
public class MenuMain extends ASlidingFragment implements View.OnClickListener {

    /**
     * Buttons bound to action slots 0 to 4 in order; onClick finds the slot by comparing the
     * clicked view with these fields by reference.
     */
    private Button actionButton1;
    private Button actionButton2;
    private Button actionButton3;
    private Button actionButton4;
    private Button actionButton5;
    private Button functionsButton;

    /**
     * Buttons that open an external page; a click on any of them also hides the side panel.
     */
    private Button facebookButton;
    private Button twitterButton;
    private Button googlePlusButton;
    private Button rateUsButton;

    /**
     * Public constructor
     */
    public MenuMain() {
        super();
        // The fragment is not retained, so after a configuration change onCreateView runs again on
        // a new instance and every button is bound anew.
        this.setRetainInstance(false);
    }

    @Override
    public void onClick(View v) {
        // Only the four page buttons set this flag, so after running an action the panel stays
        // open.
        boolean shouldClose = false;
        // The current activity is used both for switching or hiding panels and as the context for
        // opening pages; onClick assumes one is set.
        CustomActivity a = AppSettings2.getCurrentActivity();
        Action action = null;


        // Each branch uses the same index given to setupActionButton, e.g. actionButton3 shows
        // action 2 and also runs action 2.
        if (actionButton1 == v) {
            action = ActionButtonManager.getInstance().getAction(0);

        } else if (actionButton2 == v) {
            action = ActionButtonManager.getInstance().getAction(1);

        } else if (actionButton3 == v) {
            action = ActionButtonManager.getInstance().getAction(2);

        } else if (actionButton4 == v) {
            action = ActionButtonManager.getInstance().getAction(3);

        } else if (actionButton5 == v) {
            action = ActionButtonManager.getInstance().getAction(4);

        } else if (functionsButton == v) {
            // Returns at once, so for this button neither hideSidePanel nor startAction runs.
            a.showSidePanel2(MenuFunctions.class, true);
            return;

        } else if (facebookButton == v) {
            BroadcastUtils.openUrl(a, "http://www.facebook.com/exampleapp");
            shouldClose = true;

        } else if (twitterButton == v) {
            BroadcastUtils.openUrl(a, "https://twitter.com/exampleapp");
            shouldClose = true;

        } else if (googlePlusButton == v) {
            BroadcastUtils.openUrl(a, "https://plus.google.com/100000000000000000000");
            shouldClose = true;

        } else if (rateUsButton == v) {
            BroadcastUtils.openRateUsPage(a);
            shouldClose = true;

        }

        // should close menu ?
        if (shouldClose) {
            // The panel is hidden before the action starts.
            a.hideSidePanel();
        }

        // run action
        startAction(a, action, v);
    }

    /**
     * Nothing needs refreshing when the panel is shown or hidden.
     */
    @Override
    protected final void onShow() {
    }

    @Override
    protected final void onHide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomActivity a = (CustomActivity) getActivity();

        // With a null parent, the root's XML layout params are not resolved against container; the
        // root is wrapped by a title helper before it is returned.
        View root = inflater.inflate(R.layout.fragment_menu_main, null);

        // add action buttons on given places
        actionButton1 = (Button) root.findViewById(R.id.button_01);
        // Slot order here must match the index checks in onClick.
        setupActionButton(a, actionButton1, 0);

        actionButton2 = (Button) root.findViewById(R.id.button_02);
        setupActionButton(a, actionButton2, 1);

        actionButton3 = (Button) root.findViewById(R.id.button_03);
        setupActionButton(a, actionButton3, 2);

        actionButton4 = (Button) root.findViewById(R.id.button_04);
        setupActionButton(a, actionButton4, 3);

        actionButton5 = (Button) root.findViewById(R.id.button_05);
        setupActionButton(a, actionButton5, 4);

        // more functions button
        functionsButton = (Button) root.findViewById(R.id.button_functions);
        functionsButton.setText(R.string.more);
        functionsButton.setOnClickListener(this);
        // The arrow is set as the top compound drawable, scaled to Action.BUTTON_SIZE.
        functionsButton.setCompoundDrawables(null, DrawableUtils.getDrawable(R.drawable.ic_arrow_right_alt,
                Action.BUTTON_SIZE), null, null);

        // item in the "locus world" layout
        LinearLayout ll = (LinearLayout) root.findViewById(R.id.linear_layout_locus_world);
        // selectable is cleared before getView, so the row is built unselectable; only the view at
        // position 0 is added.
        ItemListAdapter ad = new RightClickListener(this, activity);
        ad.selectable = false;
        ll.addView(ad.getView(0), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // social buttons
        facebookButton = (Button) root.findViewById(R.id.button_facebook);
        facebookButton.setOnClickListener(this);
        twitterButton = (Button) root.findViewById(R.id.button_twitter);
        twitterButton.setOnClickListener(this);
        googlePlusButton = (Button) root.findViewById(R.id.button_google_plus);
        googlePlusButton.setOnClickListener(this);
        rateUsButton = (Button) root.findViewById(R.id.button_rate_us);
        rateUsButton.setOnClickListener(this);
        // INVISIBLE rather than GONE, so on non-tablets the button still takes up its space in the
        // layout.
        if (!DisplayUtils.isTablet()) {
            rateUsButton.setVisibility(View.INVISIBLE);
        }

        // style scroll view
        ScrollView scrollView = (ScrollView) root.findViewById(R.id.scroll_view_content);
        ViewUtils.applyScrollStyle(scrollView);

        // check whether the action with key 10052 is among the actions
        boolean hasToolsAction = false;
        // Linear scan that stops at the first action whose key is 10052.
        for (Action action : ActionButtonManager.getInstance().actions) {
            if (action.actionKey == 10052L) {
                hasToolsAction = true;
                break;
            }
        }
        // With that action present, the menu gets a plain title. Without it, the title gets an
        // extra settings button whose clicks go to ToolsClickListener.
        if (hasToolsAction) {
            return wrapWithTitle(root, R.string.main_menu);
        } else {
            return wrapWithTitleAndBackButton(root, getString(R.string.main_menu),
                    R.string.settings, R.drawable.ic_settings_alt,
                    new ToolsClickListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        // Only the five action buttons are released, in slot order, before the superclass tears
        // down the view.
        ActionButtonManager.getInstance().releaseButtons(new Button[] {
                actionButton1,
                actionButton2,
                actionButton3,
                actionButton4,
                actionButton5});
        super.onDestroyView();
    }

    /**
     * Method to correctly setup action button at main menu.
     * @param a activity
     * @param b button
     * @param index index
     */
    private void setupActionButton(CustomActivity a, Button b, int index) {
        // The actions list must hold an entry at index, so it needs at least five entries for the
        // calls in onCreateView.
        ActionButtonManager.getInstance().actions.get(index).setActionToButton2(a, b, Action.PanelType.MAIN);
        b.setOnClickListener(this);
    }
}
