/*
 * Base fragment for a two-pane screen. The left pane lists groups (ItemRoot) and their entries
 * (ItemSub). On a tablet outside dialog mode, a right pane shows the detail of the chosen entry.
 * onCreate derives preference keys from getFragmentKey. onCreateView hides both panes behind a
 * progress bar and starts an ItemsLoader thread. The static helpers buildItemList and
 * showLoadedContent add the rows, restore expanded groups, reveal the panes and pick a detail. The
 * id of the shown entry is saved on every showDetail and drives the arrow highlights. onPause
 * saves the expanded groups and the scroll offset. Subclasses supply the key, the items, the popup
 * entries and the detail views.
 */
package com.dradenia.locus.gui.custom.dual;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.ActivityHelper;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.popup.QuickActionPopup;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.StringUtils;

public abstract class DualScreenFragment extends DialogFragment {
    /**
     * Preference key names built in onCreate from getFragmentKey. For example, the key "abc" gives
     * "KEY_S_abc_EXPANDED_GROUPS".
     */
    String expandedGroupsKey;
    String lastScrollKey;
    private String lastDetailKey;
    protected CustomDualActivity activity;
    LayoutInflater inflater;
    public ArrayList items;
    protected Handler handler;
    final String TAG;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    /**
     * Upper bound, in pixels, for the left pane width in dual mode. The width used is the smaller
     * of this value and half the screen width.
     */
    int detailWidth;
    /**
     * Entry id to show once loading has finished. showLoadedContent clears it after use.
     */
    String pendingDetailKey;
    /**
     * The detail currently shown. It is destroyed before a new one replaces it and in onDestroy.
     */
    private SubItemTag currentDetail;
    private LinearLayout rootView;
    LinearLayout leftTopLayout;
    ScrollView leftScrollView;
    LinearLayout leftContentLayout;
    ProgressBar progressBar;
    LinearLayout leftBottomLayout;

    public final void clearPendingDetailKey() {
        pendingDetailKey = null;
    }

    /**
     * The five listeners are created once here. fillRoot shares them across every sub item it sets
     * up in normal mode.
     */
    public DualScreenFragment() {
        TAG = getClass().getName();
        detailWidth = (int) DisplayUtils.dpToPx(400.0F);
        itemClickListener = new SubItemClickListener(this);
        longClickListener = new SubItemLongClickListener(this);
        toolsClickListener = new SubItemIconClickListener(this);
        rightClickListener = new SubItemToolsClickListener(this);
        checkedChangeListener = new SubItemCheckedChangeListener(this);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment is not retained across configuration changes. Expanded groups, the scroll
        // offset and the last detail survive only through the preference keys.
        setRetainInstance(false);
        activity = (CustomDualActivity) getActivity();
        handler = new Handler();
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        expandedGroupsKey = (new StringBuilder()).append((new StringBuilder()).append("KEY_S_").append(getFragmentKey()).toString()).append("_EXPANDED_GROUPS").toString();
        lastScrollKey = (new StringBuilder()).append((new StringBuilder()).append("KEY_I_").append(getFragmentKey()).toString()).append("_LAST_SCROLL").toString();
        lastDetailKey = (new StringBuilder()).append((new StringBuilder()).append("KEY_S_").append(getFragmentKey()).toString()).append("_LAST_RIGHT_DETAIL").toString();
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = (LinearLayout) layoutInflater.inflate(R.layout.dual_screen, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_loading);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_left);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_right);
        leftTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_left_top);
        leftScrollView = (ScrollView) rootView.findViewById(R.id.scroll_view_left_content);
        ViewUtils.setupScrollView(leftScrollView);
        leftContentLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_left_content);
        leftBottomLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_left_bottom);
        if (rootView == null) {
            Logger.logD(TAG, (new StringBuilder()).append("createView(").append((Object) null).append("), view not yet ready!").toString());
        } else {
            progressBar.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            // Derives the right pane's id from the hash of the fragment key, made non-negative.
            rightLayout.setId(Math.abs(getFragmentKey().hashCode()));
            LinearLayout topLayout = leftTopLayout;
            LinearLayout bottomLayout = leftBottomLayout;
            Handler loadHandler = new Handler();
            // items are loaded on a low priority background thread
            Thread thread = new Thread(new ItemsLoader(this, loadHandler));
            thread.setPriority(1);
            thread.start();
        }
        return rootView;
    }

    public void onResume() {
        super.onResume();
        if (currentDetail != null) {
            SubItemTag detail = currentDetail;
        }
    }

    public void onDestroy() {
        if (currentDetail != null)
            currentDetail.destroy();
        CustomActivity.unbindViews(rootView);
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (currentDetail != null) {
            SubItemTag detail = currentDetail;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Builds the left list from items. A NORMAL group becomes a clickable row whose sub items stay
     * hidden until expanded. A HEADER group adds a header view and then, by falling through, lists
     * its sub items directly like a HIDDEN group.
     */
    static void buildItemList(DualScreenFragment fragment) {
        if (fragment.hasItems()) {
            int size = fragment.items.size();
            for (int i = 0; i < size; i++) {
                ItemRoot root = (ItemRoot) fragment.items.get(i);
                switch (root.displayMode) {
                    case NORMAL: {
                        ItemRoot.bindRoot(root, fragment.inflater, new RootItemClickListener(fragment, root));
                        View rootItemView = root.view;
                        if (i == 0) {
                            // The first row gets a transparent background.
                            rootItemView.setBackgroundColor(0);
                        }
                        fragment.leftContentLayout.addView(rootItemView);
                        break;
                    }
                    case HEADER: {
                        View headerView = root.createHeaderView(fragment.activity);
                        fragment.leftContentLayout.addView(headerView);
                    }
                    // header continues with its sub items shown directly
                    case HIDDEN:
                        fragment.fillRoot(root, fragment.leftContentLayout, null);
                        // When the list starts with a header or hidden group, its first entry has
                        // its background cleared.
                        if (i == 0 && root.subItems.size() > 0) {
                            ((ItemSub) root.subItems.get(0)).clearHighlight();
                        }
                        break;
                    default:
                        break;
                }
            }

            // restore previously expanded groups
            String expanded = AppSettings2.getString(fragment.expandedGroupsKey, (String) null);
            // The saved form is the group count followed by expanded indexes. For example,
            // "5|0|3|" reopens groups 0 and 3. A value of length 2 or less, such as "5|", holds no
            // indexes.
            if (expanded != null && expanded.length() > 2) {
                ArrayList parts = StringUtils.split(expanded, "|");
                // Saved indexes are applied only when the saved group count matches the current
                // count, since they refer to positions in the list.
                if (StreamUtils.parseInt((String) parts.get(0)) == fragment.items.size()) {
                    for (int i = 1; i < parts.size(); i++) {
                        int index = StreamUtils.parseInt((String) parts.get(i));
                        ItemRoot root = (ItemRoot) fragment.items.get(index);
                        // Only NORMAL groups are reopened; header and hidden groups already show
                        // their sub items. Passing a null view makes fillRoot make the list
                        // visible without scrolling.
                        if (root.displayMode == ItemRoot.DisplayMode.NORMAL
                                && root.view.findViewById(R.id.relative_layout_content) != null) {
                            fragment.fillRoot((ItemRoot) fragment.items.get(index), null, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with the loaded list. It hides the progress bar and shows the top and bottom bars
     * only when they have children. Everything after the removal check is skipped if the fragment
     * is being removed, including the runnable.
     */
    static void showLoadedContent(DualScreenFragment fragment, Runnable runnable) {
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.leftTopLayout != null) {
            if (fragment.leftTopLayout.getChildCount() == 0) {
                fragment.leftTopLayout.setVisibility(View.GONE);
            } else {
                fragment.leftTopLayout.setVisibility(View.VISIBLE);
            }
        }
        if (fragment.leftBottomLayout != null) {
            if (fragment.leftBottomLayout.getChildCount() == 0) {
                fragment.leftBottomLayout.setVisibility(View.GONE);
            } else {
                fragment.leftBottomLayout.setVisibility(View.VISIBLE);
            }
        }
        fragment.leftLayout.setVisibility(View.VISIBLE);
        fragment.leftScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LeftScrollLayoutListener(fragment));
        if (!fragment.isRemoving()) {
            if (fragment.isDualMode() && fragment.hasItems()) {
                // The left pane's width is the smaller of detailWidth and half the screen, and it
                // fills the height. For example, with detailWidth at 800 px and a 1200 px screen,
                // the pane is 600 px wide.
                fragment.leftLayout.setLayoutParams(new LinearLayout.LayoutParams(Math.min(fragment.detailWidth,
                        DisplayUtils.screenWidth / 2), -1));
                fragment.leftScrollView.setBackgroundResource(R.drawable.var_list_right_symbol_line);
                fragment.leftScrollView.setPadding(0, 0, 0, 0);
                // Only the right padding is cleared; the other sides keep their values.
                fragment.leftContentLayout.setPadding(fragment.leftContentLayout.getPaddingLeft(),
                        fragment.leftContentLayout.getPaddingTop(), 0,
                        fragment.leftContentLayout.getPaddingBottom());
                fragment.rightLayout.setVisibility(View.VISIBLE);
                fragment.showLastDetail();
            } else {
                // On a single pane there is no right detail, so only the arrows are refreshed.
                fragment.refreshHighlight();
            }
            // A pending key is shown after the last detail, so it takes its place, and it is shown
            // only once.
            if (!TextUtils.isEmpty(fragment.pendingDetailKey)) {
                fragment.showDetailByKey(fragment.pendingDetailKey);
                fragment.pendingDetailKey = null;
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Marks this fragment as current on the activity. It builds a popup with the Info entry first,
     * followed by the entries the subclass adds for this item.
     */
    static void showItemPopup(DualScreenFragment fragment, View view, ItemSub itemSub) {
        fragment.activity.setCurrentFragment(fragment);
        QuickActionPopup popup = new QuickActionPopup(view, false);
        popup.addItem(fragment.getString(R.string.info), R.drawable.ic_info_default, new InfoClickListener(fragment, itemSub));
        fragment.fillPopup(popup, itemSub);
        popup.show();
    }

    /**
     * Forms the preference key names and the right pane id, so it must be ready by onCreate.
     */
    protected abstract String getFragmentKey();

    protected abstract ArrayList getItems();

    protected abstract void setupSubItem(ItemSub itemSub);

    protected abstract void fillPopup(QuickActionPopup popup, ItemSub itemSub);

    /**
     * May return null, in which case showDetailMode uses a DefaultSubItemTag.
     */
    protected abstract SubItemTag createDetail(ItemSub itemSub);

    protected abstract boolean isSelectable(ItemSub itemSub);

    /**
     * Writes the expanded state in the form buildItemList reads. For example, four groups with
     * groups 1 and 3 expanded give "4|1|3|". With no items an empty string is saved, which
     * buildItemList ignores.
     */
    public void onPause() {
        super.onPause();
        // stores count of groups followed by indexes of expanded groups
        StringBuilder builder = new StringBuilder();
        if (hasItems()) {
            builder.append(items.size()).append("|");
            for (int i = 0; i < items.size(); i++) {
                ItemRoot root = (ItemRoot) items.get(i);
                if (root.expanded) {
                    builder.append(i).append("|");
                }
            }

        }
        AppSettings2.setString(activity, expandedGroupsKey, builder.toString());
        if (leftScrollView != null)
            AppSettings2.setInt(activity, lastScrollKey, leftScrollView.getScrollY());
    }

    protected static void onDetailsShown() {
    }

    protected static void onDetailsHidden() {
    }

    /**
     * Adds a row for each sub item of root, inflated fresh, to layout, or to the group's own
     * sub-content area when layout is null. Listener setup depends on the activity. With loaded
     * fragments, a click only selects and there is no right control. In dialog mode, only the
     * click listener is set and there is no right control. Otherwise every shared listener is
     * attached. The group is always marked expanded at the end.
     */
    final void fillRoot(ItemRoot root, LinearLayout layout, View view) {
        final int counter;
        if (layout == null)
            layout = (LinearLayout) root.view.findViewById(R.id.linear_layout_sub_content);
        counter = root.subItems.size();
        for (int j = 0; j < counter; j++) {
            final ItemSub itemSub = (ItemSub) root.subItems.get(j);
            if (activity.hasLoadedFragments()) {
                itemSub.onClickListener = new SubItemSelectListener(this, itemSub);
                itemSub.setRightItem(ItemSub.RightItem.NONE);

            } else if (activity.getActivityMode() == CustomActivity.ActivityMode.DIALOG) {
                itemSub.onClickListener = itemClickListener;
                itemSub.setRightItem(ItemSub.RightItem.NONE);
            } else {
                itemSub.onClickListener = itemClickListener;
                itemSub.onLongClickListener = longClickListener;
                itemSub.onIconClickListener = toolsClickListener;
                itemSub.onToolsClickListener = rightClickListener;
                itemSub.onCheckedChangeListener = checkedChangeListener;
            }
            ItemSub.inflate(itemSub, inflater);
            // Each row fills the width and wraps its height.
            layout.addView(itemSub.getView(), -1, -2);
        }

        // A non-null view is the group's row. The code estimates whether the opened group now
        // reaches below the visible scroll area.
        if (view != null) {
            int location[] = new int[2];
            leftScrollView.getLocationOnScreen(location);
            int scrollTop = location[1];

            view.getLocationOnScreen(location);
            int itemTop = location[1];
            // how far the expanded group reaches below the visible area
            int overflow = (root.subItems.size() + 1) * (view.getHeight() + 1) + itemTop + view.getHeight() / 2
                    - (leftScrollView.getHeight() + scrollTop);
            if (overflow > 0)
                handler.postDelayed(new ScrollToItemRunnable(this, itemTop, scrollTop, overflow), 250L);
            ActivityHelper.adjustLayout(activity, layout);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        root.expanded = true;
    }

    public final SubItemTag getDetail() {
        return currentDetail;
    }

    /**
     * False for both a null list and an empty one.
     */
    final boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * With no saved key, it falls back to the first entry of the first group, if there is one.
     */
    public final void showLastDetail() {
        String key = AppSettings2.getString(lastDetailKey, ((String) (null)));
        if (key == null && items.size() > 0 && ((ItemRoot) items.get(0)).subItems.size() > 0)
            key = ((ItemSub) ((ItemRoot) items.get(0)).subItems.get(0)).id;
        showDetailByKey(key);
    }

    /**
     * Searches the groups in order and shows the first entry whose id equals key. If no entry
     * matches, it shows the first entry of the first group. An empty key only logs a message.
     */
    private void showDetailByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            Logger.logD(TAG, "showItemDetail(), last detail NULL!");
        } else if (items != null) {
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ItemRoot root = (ItemRoot) iterator.next();
                Iterator subIterator = root.subItems.iterator();
                while (subIterator.hasNext()) {
                    ItemSub itemSub = (ItemSub) subIterator.next();
                    if (itemSub.id.equals(key)) {
                        showDetail(itemSub);
                        return;
                    }
                }
            } while (true);
            if (items.size() > 0 && ((ItemRoot) items.get(0)).subItems.size() > 0)
                showDetail((ItemSub) ((ItemRoot) items.get(0)).subItems.get(0));
        } else {
            Logger.logD(TAG, "showItemDetail(), mItems NULL, view probably already destroyed");
        }
    }

    /**
     * Mode 2 puts the detail in the right pane; mode 1 shows it on its own.
     */
    protected final void showDetail(ItemSub itemSub) {
        if (isDualMode())
            showDetailMode(itemSub, 2);
        else
            showDetailMode(itemSub, 1);
    }

    /**
     * The old detail is destroyed before the new one is made. The key is saved before
     * refreshHighlight, so the arrows already point at the new entry; a null entry saves an empty
     * key. In mode 2 the right pane is emptied and filled with the new view at full size.
     */
    private void showDetailMode(ItemSub itemSub, int mode) {
        if (!isRemoving()) {
            clearDetail();
            String key;
            if (itemSub != null)
                key = itemSub.id;
            else
                key = "";
            saveLastDetailKey(key);
            refreshHighlight();
            if (mode == 2) {
                currentDetail = createDetail(itemSub);
                if (currentDetail == null)
                    currentDetail = createDefaultDetail();
                setDetailView(currentDetail.getView(), false);
                rightLayout.removeAllViews();
                rightLayout.addView(currentDetail.getView(), -1, -1);
            } else if (mode == 1) {
                currentDetail = createDetail(itemSub);
                if (currentDetail == null)
                    currentDetail = createDefaultDetail();
                setDetailView(currentDetail.getView(), true);
                currentDetail.show();
            }
            if (currentDetail != null) {
                SubItemTag detail = currentDetail;
            }
        }
    }

    private SubItemTag createDefaultDetail() {
        return new DefaultSubItemTag(this, activity);
    }

    public final void clearDetail() {
        if (currentDetail != null) {
            currentDetail.destroy();
            currentDetail = null;
        }
    }

    /**
     * In the right pane, the view fills its parent and gets a fixed background color. A view shown
     * on its own is left unchanged.
     */
    private void setDetailView(View view, boolean single) {
        if (view == null)
            Logger.logD(TAG, (new StringBuilder()).append("setDetailFragment(").append(view).append(", ").append(single).append("), ").append("viewRoot is invalid").toString());
        else if (!single) {
            view.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
            view.setBackgroundColor(Color.parseColor("#ededed"));
        }
    }

    public final void saveLastDetailKey(String key) {
        AppSettings2.setString(activity, lastDetailKey, key);
    }

    /**
     * Sets the right border of each entry. A highlighted entry gets a blue arrow. Otherwise, the
     * entry whose id equals the last saved key gets a white arrow, and the rest get a plain line.
     * Borders are visible only in dual mode. Any exception is logged and swallowed, leaving the
     * highlights partly updated.
     */
    protected final void refreshHighlight() {
        try {
            boolean dualMode = isDualMode();
            if (hasItems()) {
                String lastKey = AppSettings2.getString(lastDetailKey, "");
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    ItemRoot root = (ItemRoot) iterator.next();
                    Iterator subIterator = root.subItems.iterator();
                    boolean selected = false;
                    boolean highlighted = false;
                    while (subIterator.hasNext()) {
                        ItemSub itemSub = (ItemSub) subIterator.next();
                        if (itemSub.rightBorder != null)
                            itemSub.rightBorder.setVisibility(dualMode ? View.VISIBLE : View.GONE);
                        if (itemSub.highlighted) {
                            if (itemSub.rightBorder != null)
                                itemSub.rightBorder.setBackgroundResource(R.drawable.var_list_right_symbol_arrow_blue);
                            highlighted = true;
                        } else if (lastKey.equals(itemSub.id)) {
                            if (itemSub.rightBorder != null)
                                itemSub.rightBorder.setBackgroundResource(R.drawable.var_list_right_symbol_arrow_white);
                            selected = true;
                        } else if (itemSub.rightBorder != null) {
                            itemSub.rightBorder.setBackgroundResource(R.drawable.var_list_right_symbol_line);
                        }
                    }
                    // Only NORMAL groups have their own row and border to update.
                    if (root.displayMode == ItemRoot.DisplayMode.NORMAL) {
                        View view = root.view.findViewById(R.id.view_right_border);
                        if (dualMode) {
                            view.setVisibility(View.VISIBLE);
                            view.setBackgroundResource(R.drawable.var_list_right_symbol_line);
                            // collapsed group shows state of its sub items
                            if (!root.expanded && highlighted)
                                view.setBackgroundResource(R.drawable.var_list_right_symbol_arrow_blue);
                            else if (!root.expanded && selected)
                                view.setBackgroundResource(R.drawable.var_list_right_symbol_arrow_white);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Logger.logE(TAG, "refreshHighlight()", exception);
        }
    }

    /**
     * Dual mode needs both a tablet and an activity that is not in dialog mode.
     */
    public final boolean isDualMode() {
        return StreamUtils.isTablet((Context) AppContextHolder.getApp()) && activity.getActivityMode() != CustomActivity.ActivityMode.DIALOG;
    }

    /**
     * Example: {"a", "b"} becomes "&middot; a<br /><br />&middot; b". The last line gets no
     * separator, and an empty array gives empty text.
     */
    public static Spanned toBulletList(String[] lines) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            builder.append("&middot; ").append(line);
            // The index of the last line is one less than the length, so only the lines before it
            // get the blank-line separator.
            if (i < -1 + lines.length)
                builder.append("\n\n");
        }

        // The newlines are turned into HTML line breaks, since Html.fromHtml treats plain newlines
        // as spaces.
        return Html.fromHtml(builder.toString().replace("\n", "<br />"));
    }

    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener toolsClickListener;
    private View.OnClickListener rightClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;


}
