/*
 * Base for tab fragments that show grouped, expandable lists. createView2 inflates the layout and
 * calls loadData, which shows loading, resets the top and bottom slots and builds items on a
 * background ViewBuildTask. setupList wraps groups in a DualExpandableListAdapter, restores the
 * expansion and scroll state that saveExpandState stored under the tab's preference keys, wires
 * click handlers and can open a detail. refresh either reloads everything or re-runs prepareItem
 * on the existing children. Subclasses supply the items, the empty state, lock checks and per-item
 * preparation.
 */
package app.nortarex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.dradenia.android.library.logger.Logger;

import app.ui4.ViewUtils;
import app.locus.intents.IntentApiHelper;
import app.pointdraw.ComposeContentFunction;
import app.storeitems.LoadingSwitcher;
import app.locus.background.PaidStorage;
import app.camera8.LocusUtilKt;
import app.convert.LooseValueParser;
import app.connectivity.StringUtils;
import app.context.DisplayUtils;
import addmaps.MapManagerScreen;

import weltatra.android.locus.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableListFragment extends BaseTabFragment {
    public DualExpandableListAdapter adapter;
    public LinearLayout bottomContent;
    public LoadingSwitcher contentLayout;
    public List groups;
    public ExpandableListView listView;
    public LinearLayout topContent;

    public boolean canShowDetail() {
        // MapManagerScreen instances never show a detail; every other subclass can.
        return !(this instanceof MapManagerScreen);
    }

    /**
     * The result becomes the adapter's listener in setupList, so by default no item button
     * listener is set.
     */
    public ItemButtonClickListener createDecorator() {
        return null;
    }

    public abstract ArrayList buildItems();

    public abstract boolean isItemLocked(DualAdapterSubItem dualAdapterSubItem);

    @Override
    public final View createView2(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.dual_screen_fragment_left_list, viewGroup, false);
        this.contentLayout = new LoadingSwitcher(R.id.layout_content, inflate);
        ViewGroup viewGroup2 = (ViewGroup) inflate.findViewById(R.id.layout_content);
        this.topContent = (LinearLayout) inflate.findViewById(R.id.linear_layout_top_content);
        this.listView = (ExpandableListView) viewGroup2.findViewById(R.id.expandable_list_view_left);
        this.bottomContent = (LinearLayout) inflate.findViewById(R.id.linear_layout_bottom_content);
        IntentApiHelper.addInsetsListener(this.listView, new ComposeContentFunction(6, (byte) 0));
        // Must follow the contentLayout assignment; loadData called before it only logs and
        // returns.
        loadData(null);
        return inflate;
    }

    /**
     * Needs createView2 to have run first. runnable is handed to the background ViewBuildTask, and
     * setupList runs it once loading finishes.
     */
    public final void loadData(Runnable runnable) {
        LoadingSwitcher loadingSwitcher = this.contentLayout;
        if (loadingSwitcher == null) {
            Logger.logError("createView(" + runnable + "), view not yet ready!");
            return;
        }
        loadingSwitcher.showLoadingDefault(false);
        ViewUtils.unbindViews(this.topContent, false);
        onTopContentReady(this.topContent);
        ViewUtils.unbindViews(this.bottomContent, false);
        onPreLoad();
        // Clearing the adapter makes refresh(false) log instead of notifying a stale adapter while
        // a load is running.
        this.adapter = null;
        // items are built on a low-priority background thread
        Thread thread = new Thread(new ViewBuildTask(this, runnable, 0));
        thread.setPriority(1);
        thread.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving here lets the next setupList reopen the same groups at the same scroll position.
        saveExpandState();
    }

    public void onTopContentReady(LinearLayout linearLayout) {
    }

    public void onLoadFinished() {
    }

    public void onPreLoad() {
    }

    public abstract void prepareItem(DualAdapterSubItem dualAdapterSubItem);

    /**
     * With z true the expansion state is saved and the list fully reloaded with runnable. With z
     * false runnable is ignored: prepareItem runs on every child of every group and the existing
     * adapter is notified.
     */
    public final void refresh(boolean z, Runnable runnable) {
        if (z) {
            saveExpandState();
            loadData(runnable);
            return;
        }
        List list = this.groups;
        // No groups to refresh, so the empty state is shown instead.
        if (list == null || list.size() == 0) {
            Logger.logError("refreshItemAll(), not existing or incorrect data!");
            showEmptyState(this.contentLayout);
            return;
        }
        for (int i = 0; i < this.groups.size(); i++) {
            DualAdapterGroup dualAdapterGroup = (DualAdapterGroup) this.groups.get(i);
            for (int i2 = 0; i2 < dualAdapterGroup.children.size(); i2++) {
                prepareItem((DualAdapterSubItem) dualAdapterGroup.children.get(i2));
            }
        }
        BaseExpandableListAdapter baseExpandableListAdapter = this.adapter;
        if (baseExpandableListAdapter == null) {
            Logger.logError("refreshAdapter(), adapter is not yet ready");
        } else {
            baseExpandableListAdapter.notifyDataSetChanged();
        }
    }

    // stores "<groupCount>|<expanded indexes separated by |>" and the scroll position
    public final void saveExpandState() {
        List list = this.groups;
        if (list == null || list.size() <= 0 || this.listView == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.groups.size());
        sb.append("|");
        // Only groups the list view knows are checked. Example: 4 groups with 0 and 2 expanded
        // give "4|", then "4||0", then "4||0|2"; setupList skips empty pieces when reading it
        // back.
        int min = Math.min(this.groups.size(), this.listView.getCount());
        for (int i = 0; i < min; i++) {
            if (this.listView.isGroupExpanded(i)) {
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(i);
            }
        }
        PaidStorage.prim.putPref(sb.toString(), getTab().expandedGroupsKey);
        // Scroll is stored as the first visible position plus the pixel top of the first child row
        // (0 when none is laid out), matching the two arguments of setSelectionFromTop in
        // setupList.
        PaidStorage.prim.putPref(this.listView.getFirstVisiblePosition(), getTab().lastScrollIndexKey);
        View childAt = this.listView.getChildAt(0);
        PaidStorage paidStorage = PaidStorage.prim;
        String str = getTab().lastScrollOffsetKey;
        int top = childAt != null ? childAt.getTop() : 0;
        paidStorage.putPref(top, str);
    }

    public abstract void showEmptyState(LoadingSwitcher loadingSwitcher);

    /**
     * Assumes createView2 has set listView and contentLayout and that getTab and the arguments are
     * non-null; with no groups only the empty state is shown.
     */
    public final void setupList(Runnable runnable) {
        List list = this.groups;
        if (list != null && list.size() > 0) {
            boolean hasTwoPanes2 = DualScreenFragment.hasTwoPanes(this.host);
            DualExpandableListAdapter dualExpandableListAdapter = new DualExpandableListAdapter(this.host, this.groups, hasTwoPanes2);
            this.adapter = dualExpandableListAdapter;
            dualExpandableListAdapter.listener = createDecorator();
            this.listView.setAdapter(this.adapter);
            DualScreenFragment tab = getTab();
            // The left pane width is the smaller of the tab's minimum two-pane width and half the
            // screen, with height -1 (match parent); e.g. a minimum of 400 gives 400 on a
            // 1080-wide screen and 300 on a 600-wide one.
            if (DualScreenFragment.hasTwoPanes(tab.mainActivity)) {
                tab.leftLayout.setLayoutParams(new LinearLayout.LayoutParams(Math.min(tab.getMinTwoPanesWidth(), DisplayUtils.screenWidth / 2), -1));
            }
            // Scrollbar position 1 is the left side in Android's View constants.
            if (hasTwoPanes2) {
                this.listView.setBackgroundResource(R.drawable.var_list_right_symbol_line);
                this.listView.setVerticalScrollbarPosition(1);
            }
            // A lone group of type 2 gets left padding in the adapter.
            if (this.groups.size() == 1 && ((DualAdapterGroup) this.groups.get(0)).groupType == 2) {
                this.adapter.hasLeftPadding = true;
            }
            // Groups of type 2 are opened first, whatever state was saved.
            for (int i = 0; i < this.groups.size(); i++) {
                if (((DualAdapterGroup) this.groups.get(i)).groupType == 2) {
                    this.listView.expandGroup(i);
                }
            }
            String str = (String) PaidStorage.prim.getPref("", getTab().expandedGroupsKey);
            // "3|" records no expanded group and is skipped; longer strings are split on '|', the
            // first piece being the saved group count.
            if (str.length() > 2) {
                ArrayList splitTrimmed = LocusUtilKt.splitTrimmed(str, '|');
                // restore only when the number of groups did not change
                if (LooseValueParser.parseIntOr(0, splitTrimmed.get(0)) == this.groups.size()) {
                    for (int i2 = 1; i2 < splitTrimmed.size(); i2++) {
                        if (StringUtils.isNotEmpty((CharSequence) splitTrimmed.get(i2))) {
                            this.listView.expandGroup(LooseValueParser.parseIntOr(0, splitTrimmed.get(i2)));
                        }
                    }
                }
            }
            // Every group whose expanded flag is false is also opened here, after the saved state.
            for (int i3 = 0; i3 < this.groups.size(); i3++) {
                if (!((DualAdapterGroup) this.groups.get(i3)).expanded) {
                    this.listView.expandGroup(i3);
                }
            }
            this.listView.setSelectionFromTop(((Integer) PaidStorage.prim.getPref(0, getTab().lastScrollIndexKey)).intValue(), ((Integer) PaidStorage.prim.getPref(0, getTab().lastScrollOffsetKey)).intValue());
            // In pick mode every child shows right item type 1 and a click picks it; otherwise a
            // click opens the detail and a long press does the same.
            if (this.host.hasPickTypes()) {
                for (int i4 = 0; i4 < this.groups.size(); i4++) {
                    DualAdapterGroup dualAdapterGroup = (DualAdapterGroup) this.groups.get(i4);
                    for (int i5 = 0; i5 < dualAdapterGroup.children.size(); i5++) {
                        ((DualAdapterSubItem) dualAdapterGroup.children.get(i5)).rightItemType = 1;
                    }
                }
                this.listView.setOnChildClickListener(new ChildClickListener(this, 0));
            } else {
                this.listView.setOnChildClickListener(new ChildClickListener(this, 1));
                this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
            }
            // While the fragment is being removed, hiding the loading state, onLoadFinished and
            // runnable are all skipped.
            if (!this.isRemoving()) {
                List list2 = this.groups;
                // The detail opens on two panes, or when the arguments ask for restoreLastDetail;
                // removing that flag lets it apply only once.
                if (list2 != null && list2.size() > 0 && (DualScreenFragment.hasTwoPanes(this.host) || this.getArguments().getBoolean("restoreLastDetail"))) {
                    getTab().showLastOrFirstItem(this.groups);
                    this.getArguments().remove("restoreLastDetail");
                }
                this.contentLayout.postLoadingVisibility(false);
                onLoadFinished();
                if (runnable != null) {
                    runnable.run();
                }
            }
            return;
        }
        showEmptyState(this.contentLayout);
        // With nothing listed the detail pane is hidden.
        getTab().rightLayout.setVisibility(View.GONE);
    }
}
