package com.dradenia.locus.gui.custom.dualScreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.dradenia.locus.core.R;

import java.util.Collections;
import java.util.List;

import common.AdapterHelper;
import app.locus.background.PaidStorage;
import o.DeviceUtils;
import common.DualScreenArgs;
import o.EditTextUtils;
import common.ExpandableItemAdapter;
import common.FolderGroup;
import app.storeitems.LoadingSwitcher;
import o.Logger;
import weltatra.android.locus.core.utils.StringUtils;
import common.ViewUtils3;

public abstract class DualScreenLeft extends DualScreenLeftRightCore {
	
	
	private ExpandableListView listView;
    private LinearLayout topContent;
	private LinearLayout bottomContent;
	private LoadingSwitcher listViewHolder;

	//loaded groups and items
	private List<FolderGroup> groups;
    
    /** Adapter for list */
	private ExpandableItemAdapter adapter;
    
    
	
	 @Override
	 public void onStop() {
	     // Expanded groups and scroll position are saved every time this callback runs.
	     super.onStop();
	     
	     //Save expanded groups and scrolling
	     saveExpandState();
	 }
    
    /**
     * Method for creating content
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

    	// create parent view
        View lay = inflater.inflate(R.layout.dual_screen_fragment_left_list, viewGroup, false);

        //views around
        listViewHolder = new LoadingSwitcher(R.id.layout_content, lay);
        ViewGroup layContent = (ViewGroup)lay.findViewById(R.id.layout_content);
        topContent = (LinearLayout)lay.findViewById(R.id.linear_layout_top_content);
        
        // main list view
        listView = (ExpandableListView)layContent.findViewById(R.id.expandable_list_view_left);

        bottomContent = (LinearLayout)lay.findViewById(R.id.linear_layout_bottom_content);
        
        //Fill views
        startFillingViews(null);
        
        // return parent view
        return lay;
    }
    
    /**
     * Starts thread that loads all data. This method sets list holder to loading
     * and prepares top and bottom content.
     * @param runAfter run this after views are reloaded
     */
    private void startFillingViews(Runnable runAfter) {
        // Views are not created yet; nothing is loaded and runAfter is dropped.
        if (listViewHolder == null) {
            Logger.logW("createView(" + runAfter
                    + "), view not yet ready!");
            return;
        }

        // return list holder to loading (animation)
        listViewHolder.showLoadingDefault(false);
        
        // reinit content and update data
        ViewUtils3.INSTANCE.setVisible(topContent, false);
        // The top and bottom panels are hidden first, so a subclass must make them visible itself
        // in these callbacks.
        onTopContentReady(topContent);

        // update bottom panel
        ViewUtils3.INSTANCE.setVisible(bottomContent, false);
        onBottomContentReady(bottomContent);
        
        // clear adapter
        adapter = null;
        
        // add main content
        final Thread t = new Thread(() -> fillViews2(runAfter));
        // Loading runs off the main thread; the views are updated only through handler.post.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    /**
     * Load data in background and post showing of views.
     * 
     * @param runAfter run this after views are reloaded
     */
    private void fillViews2(final Runnable runAfter) {
        try { 
        	// get all groups
        	groups = loadGroups();
        
        	//Collections.sort, if expand is allowed
        	if (isExpandAllowed()) {
        		//First, sort items, then groups
        		for (int i = groups.size() - 1; i >= 0; i--) {
        			// Items are sorted inside each group before the groups themselves are sorted.
        			Collections.sort(groups.get(i).getItems());
        		} 
        		Collections.sort(groups);
        	}        	
        } catch (Exception e) {
            Logger.error(e, "createView(" + runAfter + "), fillViews()");
            // On failure the loading state stays shown and runAfter never runs.
            return;
        }    
        // When J_() is true the loaded data are kept but no views are built.
        if (isRemoving()) {
            return;
        }
        // finally show views
        handler.post(() -> showViewsSafe(runAfter));
    }
    
    /**
     * Show views safely without any exceptions.
     * @param runnable run after processing of views
     */
    private void showViewsSafe(Runnable runnable) {
        try {
            applyViews(runnable);
        } catch (Exception e) {
            Logger.error(e, "createView(" + runnable + "), showViews()");
            listViewHolder.postLoadingVisibility(false);
        }
    }
    
    /**
     * Set views to new data and show them. This method requires that
     * loading objects are initialized.
     * @param runnable run after processing of views
     */
    private void applyViews(final Runnable runnable) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // With no groups the runnable is not run and onViewsShown is not called.
        if (hasGroups() == false) {
            setupViewHolder(listViewHolder);
            getDualFragment().hideRightPanel();
            return;
        }
        final boolean isDualScreen = DualScreenFragment.isDualScreenAllowed(activityHost);
        
        // create categories adapter
        adapter = new ExpandableItemAdapter(activityHost, groups, isDualScreen);
        adapter.setAdapterMode(getAdapterMode());
        adapter.setDisplayMode(getDisplayMode());
		listView.setAdapter(adapter);
		
		//update width of content
		getDualFragment().updateLeftLayout(this);
        
        if (isDualScreen) {
            // set background
            listView.setBackgroundResource(R.drawable.var_list_right_symbol_line);
            
            // set position of scrollbar
            listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        }
        
        
        //HIDDEN GROUP SECTION
        //if only hidden group exists, hide its header
        if (groups.size() == 1 && groups.get(0).type == FolderGroup.FolderGroupType.HIDDEN) {
            // A lone hidden group shows only its items, with no header.
            adapter.setGroupHeadersHidden(true);
        }
        
        //Expand hidden group
        for (int i = 0, size = groups.size(); i < size; i++) {
            FolderGroup currGroup = groups.get(i); 
        	if (currGroup.type == FolderGroup.FolderGroupType.HIDDEN) {        		
        		// Expansion steps only add: hidden groups, then saved ones, then groups not marked
        		// collapsed; nothing here collapses a group.
        		listView.expandGroup(i);
        	}
        }
        //END OF HIDDEN GROUP SECTION
        
        //expand saved groups (groups expanded before manipulation)
        final String savedExpGroups = PaidStorage.prim.getValue("", getDualFragment().expandedGroupsKey);
        // The saved form is "count||i|j", e.g. 3 groups with 0 and 2 expanded give "3||0|2"; "3|"
        // means none are expanded.
        if (savedExpGroups.length() > 2) {
            List<String> groupNums = StringUtils.split(savedExpGroups, "|");
            // Saved indices are used only when the group count is unchanged, which keeps them in
            // range.
            if (DeviceUtils.parseInt(groupNums.get(0)) == groups.size()) {
                for (int i = 1; i < groupNums.size(); i++) {
                    // Empty or non-numeric parts are skipped.
                    if (EditTextUtils.isNumber(groupNums.get(i))) {
                        final int currInt = DeviceUtils.parseInt(groupNums.get(i));
                        listView.expandGroup(currInt);
                    }
                }
            }
        }
        
        //expand groups that are not collapsed
        for (int i = 0, size = groups.size(); i < size; i++) {
            FolderGroup currCat = groups.get(i); 
            if (currCat.isCollapsed() == false) {
                listView.expandGroup(i);
            }
        }

        //end of expanding saved groups
        
        //Setup last position of scrolling
        final int scrollIndex = PaidStorage.prim.getValue(0, getDualFragment().scrollIndexKey);
        final int scrollOffset = PaidStorage.prim.getValue(0, getDualFragment().scrollOffsetKey);
        // The index is a flat list position and the offset is the top pixel of the first visible
        // row, as saved in saveExpandState.
        listView.setSelectionFromTop(scrollIndex, scrollOffset);
        
		if (activityHost.isSelectMode()) {
			for (int i = 0, size = groups.size(); i < size; i++) {
				FolderGroup currGroup = groups.get(i);
				for (int j = 0, sizeJ = currGroup.getItems().size(); j < sizeJ; j++) {
					// In select mode every item is set to ItemKat.NONE and a click picks the item
					// instead of opening its detail.
					currGroup.getItems().get(j).setItemKat(DualScreenArgs.ItemKat.NONE);
				}
			}
	    	listView.setOnChildClickListener(this::onChildSelected); 
		} else {
    	//Click on item shows its details, default behavior
	    	listView.setOnChildClickListener(this::onChildClicked);
	    	listView.setOnItemLongClickListener(this::onItemLongClicked);
	    }
		
		if (isRemoving()) {
			return;
		}
    	// show detail of saved or first item in dual mode or when last detail should be restored
        if (hasGroups() && (DualScreenFragment.isDualScreenAllowed(activityHost) || getArguments().getBoolean("restoreLastDetail"))) {
    		getDualFragment().selectSavedOrFirst(groups);
    		
    		// Removed so the restore happens once, not on every later reload.
    		getArguments().remove("restoreLastDetail");
    	}
    	    	
        // hide holder 
        listViewHolder.postLoadingVisibility(false);
        onViewsShown();
        // invoke operation after
        if (runnable != null) {
            runnable.run();
        }
    }
    
    /**
     * Callback for listView in select mode, passes selected item to activity.
     * @param viewGroup viewGroup of list view
     * @param v view of selected item
     * @param groupPos group position
     * @param childPos child position
     * @param id ID of selected value
     * @return always <code>true</code>
     */
    private boolean onChildSelected(ExpandableListView viewGroup, View v, int groupPos, int childPos, long id) {
		
		DualScreenArgs dTemp = (DualScreenArgs) groups.get(groupPos).getItems().get(childPos);
		activityHost.onItemPicked(dTemp);
		
    	return true;
    }
	
    /**
     * Let subclass handle click on item.
     * @param listViewStart clicked item
     * @return <code>true</code> if click was handled and detail should not be shown
     */
    protected abstract boolean shouldSelectItem(DualScreenArgs listViewStart);    
    
	/**
	 * Callback for listView when child item is clicked, shows its detail.
	 * @return always <code>true</code>
	 */
	private boolean onChildClicked(ExpandableListView viewGroup, View v, int groupPos, int childPos, long id) {		
		DualScreenArgs dTemp = groups.get(groupPos).getItems().get(childPos);
		if (!shouldSelectItem(dTemp)) {
			getDualFragment().showItem(dTemp);
		}
		return true;
	}

	/**
	 * Callback for listView when item is long clicked.
	 * @param pos position of item in list
	 */
	private boolean onItemLongClicked(AdapterView<?> adapterView, View v, int pos, long id) {
		long pos2 = listView.getExpandableListPosition(pos);
		// Group headers return false, so their long click falls through to the default handling.
		if (ExpandableListView.getPackedPositionType(pos2) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            // extract 
            final int groupPos = ExpandableListView.getPackedPositionGroup(pos2);
            final int childPos = ExpandableListView.getPackedPositionChild(pos2);
			
			getDualFragment().showItem(groups.get(groupPos).getItems().get(childPos));
			return true;
		}
		return false;
	}

    
//  **********************************************
//  ***** SETTERS/GETTERS ************************
//  **********************************************

    /**
 	 * Get main List view that shows all data in current fragment
 	 */
 	protected ExpandableListView getListView() {
 		return listView;
 	}
 
    /**
     * Set click listener for bottom panel part.
     * @param listener listener to set
     */
    protected void setBottomClickListener(View.OnClickListener listener) {
    	// Needs the views to be created first, because listView and bottomContent are null before
    	// createContentView.
    	AdapterHelper.INSTANCE.prepareListView(getListView());
        ViewUtils3.INSTANCE.setupBottomButton(activityHost, bottomContent, listener);
    }

    /**
     * Return flag if list with user data is not empty.
     * @return flag if list is valid and not empty
     */
    public boolean hasGroups() {
    	return groups != null && groups.size() > 0;
    }
    
    /**
     * Get current user categories.
     * @return list of user categories or <code>null</code>
     */
    public List<FolderGroup> getGroups() {
    	return groups;
    }
    
    /**
     * Find if there is an item with given ID and return it.
     * @param itemId ID of item
     * @return item or null
     */
    public DualScreenArgs findItemById(String itemId) {
    	if (groups == null || itemId == null) {
    		return null;
    	}
    	
        for (int i = 0, size = groups.size(); i < size; i++) {
            FolderGroup currGroup = groups.get(i); 
            for (int j = 0; j < currGroup.getItems().size(); j++) {
            	DualScreenArgs currIt = currGroup.getItems().get(j);
                // Matching here ignores case.
                if (currIt.getId().equalsIgnoreCase(itemId)) {
                    return currIt;
                }
            }    
        }
    	return null;
    }
    
    private void saveExpandState() {    
        if (!hasGroups() || listView == null) {
            return;
        }
            
        StringBuilder nums = new StringBuilder();
        nums.append(groups.size());
        nums.append("|");
        // Capped by the row count, so groups beyond the list's current rows are not checked.
        final int listSize = Math.min(groups.size(), listView.getCount());
        for (int i = 0; i < listSize; i++) {
        	if (!listView.isGroupExpanded(i)) {
        		continue;
        	}        
            // The length is never 0 here, so every index gets its own separator, giving the double
            // separator after the count.
            if (nums.length() > 0) {
                nums.append("|");
            }
            nums.append(i);
        }
        PaidStorage.prim.putPref(nums.toString(), getDualFragment().expandedGroupsKey);
           
        //Ulozeni pozice scrolovani do preferenc
        PaidStorage.prim.putPref(listView.getFirstVisiblePosition(), getDualFragment().scrollIndexKey);
        
        View v = listView.getChildAt(0);
        // Zero when no row is shown; it can be negative when the first row is partly scrolled off.
        int top = (v == null) ? 0 : v.getTop();
        
        PaidStorage.prim.putPref(top, getDualFragment().scrollOffsetKey);
    }
    
    /**
     * Delete item from categories.
     * 
     * @param ditem item to delete
     */
    public void removeItem(DualScreenArgs ditem) {
        for (int i = 0, size = groups.size(); i < size; i++) {
            FolderGroup currItemCat = groups.get(i); 
            List<DualScreenArgs> stans = currItemCat.getItems();
            boolean isRemoved = false;
            for (int j = 0, sizeJ = stans.size(); j < sizeJ; j++) {
            	DualScreenArgs stan = stans.get(j);
                // Matches by identity, not equals, and removes only the first match.
                if (stan == ditem) {
                	stans.remove(stan);
                	isRemoved = true;
                    break;
                }
            }
            if (!isRemoved) {
            	continue;
            }
            //remove also the group if empty
            if (stans.size() == 0) {
            	// Safe only because the loop breaks right after, so the shifted indices are never
            	// visited.
            	groups.remove(i);
            }
            break;
        }
        // The left side is refreshed with cached data only; the right side is reset only if it
        // shows the removed item.
        refreshFragmentLeft2(false);
        refreshFragmentRight2(ditem);
    }   
    
    
    
    // **********************************************
    // ***** REFRESH ********************************
    // **********************************************

    /**
     * Complete reload of data. Current state is saved and new task for creating
     * views is started.
     * @param afterDone run task after views are reloaded
     */
    public void reloadAll(Runnable afterDone) {
    	reloadItems(true, afterDone);
    }

    /**
     * Method to refresh left panel (DualFragment Left).
     */
    public void refreshLeft(boolean complete) {
    	reloadItems(complete, null);    	
    }
    
    /**
     * Reload items, either completely or only refresh of existing items.
     * @param complete <code>true</code> if complete reload is requested
     * @param afterDone Runnable for execution after complete reload
     */
    public void reloadItems(boolean complete, Runnable afterDone) {
        if (complete) {
        	// The state is saved first so the rebuilt list restores expansion and scroll position.
        	saveExpandState();
        	startFillingViews(afterDone);
        	return;
        }

    	// list is simply updated - items are internally reloaded
        if (groups == null || groups.size() == 0) {
        	// afterDone is never run on this path, whether data exist or not.
        	Logger.logW("refreshItemAll(), not existing or incorrect data!");
        	setupViewHolder(listViewHolder);
        	return;
        }
        // render items
        for (int i = 0, size = groups.size(); i < size; i++) {
        	FolderGroup currGroup = groups.get(i); 
        	for (int j = 0; j < currGroup.getItems().size(); j++) {
        		DualScreenArgs args = currGroup.getItems().get(j);
        		// Called for every item, then the adapter is notified once.
        		onItemClicked(args);
        	}    
        }

        // notify adapter
        notifyAdapterChanged();
    }
    
    /**
     * Refresh adapter.
     */
    public void notifyAdapterChanged() {
        // check if adapter exists
        if (adapter == null) {
            Logger.logW("refreshAdapter(), adapter is not yet ready");
            return;
        }
        
        //refresh adapter
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Mark single item in adapter.
     *
     * @param itItem item to mark
     */
    protected void refreshItem(DualScreenArgs itItem) {
       if (adapter != null) {
    	   // The selection is lost if it is set while a reload has cleared the adapter.
    	   adapter.setSelectedItemId(itItem.getId());
       }
   }

    
    // ****************
    // abstract methods        
    // **************** 

    /**
	 * Display mode passed to adapter. If not overridden, <code>null</code> is used.
     */
    protected ExpandableItemAdapter.AdapterMode getDisplayMode() {
        return null;
    }
    
    
    /**
	 * Type of adapter. If not overridden, <code>null</code> is used.
     */
    protected ExpandableItemAdapter.AdapterMode getAdapterMode() {
        return null;
    }

    /**
	 * Whether loaded groups and items should be sorted.
     * @return true if list should be sorted (by default) or false otherwise.
     */
    protected boolean isExpandAllowed() {
        return true;
    }

    /**
     * Set holder when no data are available.
     * 
     * @param lHolderIn holder to properly set
     */
    protected abstract void setupViewHolder(LoadingSwitcher lHolderIn);
    
    /**
     * Notified after all views are shown.
     */
    public void onViewsShown() {
    	
    }
    
    /**
     * For implementing additional panels in top of content.
     * @param content top content layout
     */
    protected void onTopContentReady(LinearLayout content) {
    }
    
    /**
     * For implementing additional panels in bottom of content.
     * @param content bottom content layout
     */
    protected void onBottomContentReady(LinearLayout content) {
    	
    }
    
    
    /**
     * Load all groups and its contained items.
     *
     * @return list of folder groups
     */
    protected abstract List<FolderGroup> loadGroups();

    /**
     * Called for every item when list is refreshed without complete reload.
     * @param args item to process
     */
    protected abstract void onItemClicked(DualScreenArgs args);	

}
