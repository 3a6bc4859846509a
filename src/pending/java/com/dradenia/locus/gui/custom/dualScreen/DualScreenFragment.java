package com.dradenia.locus.gui.custom.dualScreen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dradenia.android.library.core.gui.FragmentEx;
import com.dradenia.locus.core.R;

import java.util.List;

import app.locus.background.PaidStorage;
import app.activity2.BaseActivity;
import o.DeviceUtils;
import common.DualScreenArgs;
import common.FolderGroup;
import common.InfoPanelView;
import o.Logger;
import o.StringResolver;
import o.ThemeColors;

/**
 * Fragment with two main parts, with left and right panel. Left panel is the same every time - it is list some child fragments. 
 * Second (right panel) is flexible panel with each time calling fragment is different.
 */
public abstract class DualScreenFragment extends FragmentEx {

	//***********************************************
    // VARIABLES
	//***********************************************
	
    protected Handler handler;
    
	/** Parent activity */
	public BaseActivity activityHost;

	/** Width of left panel (groups with items) */
	private int panelWidth; 

    /** Unique identification of library tab to which this Fragment belongs. */
    private long tabId = 0L;
	
	/** Key for loading last detail fragment */ 
	private String lastRightDetailKey;
    protected String expandedGroupsKey;
    protected String scrollIndexKey;
    protected String scrollOffsetKey;
    
    
    //***********************************************
    // LAYOUT
	//***********************************************
    
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	
	
	//***********************************************
	// INIT..
	//***********************************************
	
	/**
	 * Create instance of fragment. Default width of left panel is resolved at runtime.
	 */
    public DualScreenFragment() {
        // Reflection failures are unwrapped to their cause so the underlying error propagates
        // rather than the reflection wrapper.
        try {
            float floatValue;
            try {
                Object[] args = {400.0F};
                // The result is cast to int below, which truncates toward zero.
                floatValue = (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            panelWidth = (int) floatValue;
        } catch (Throwable undeclared) {
            // Rethrows the original throwable unchanged, so a constructor that declares no checked
            // exceptions can still fail with one.
            throw sneakyThrow(undeclared);
        }
    }


	/**
     * Get maximal width of left panel.
     */
    public int getPanelWidth() {
    	return panelWidth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keys below need getStoragePrefix() to be ready at this point, because DualScreenLeft
        // reads expandedGroupsKey and the scroll keys.
        super.onCreate(savedInstanceState);
        
        // set setting layout
        setRetainInstance(false);
        handler = new Handler();

        // Init library tab properties
        tabId = getArguments().getLong("tabId");
        
        // init keys
        lastRightDetailKey = "KEY_S_" + getStoragePrefix() + "_LAST_RIGHT_DETAIL";
        // The prefix namespaces the saved state, so two subclasses with the same prefix share
        // expanded groups, scroll position and last detail.
        expandedGroupsKey = "KEY_S_" + getStoragePrefix() + "_EXPANDED_GROUPS";
        scrollIndexKey = "KEY_I_" + getStoragePrefix() + "_LAST_SCROLL_INDEX";
        scrollOffsetKey = "KEY_I_" + getStoragePrefix() + "_LAST_SCROLL_OFFSET";

        // we have subfragments
        setHasOptionsMenu(true);
    }

    /**
     * Get tab identification in Library.
     * @return current tab identification
     */
    public long getTabId() {
        return tabId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws.
        activityHost = (BaseActivity) activity;
    }

    /**
     * Method for creating view
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // prepare main layout
        LinearLayout lay = (LinearLayout)inflater.inflate(R.layout.dual_screen_fragment, null);
        leftLayout = (LinearLayout) lay.findViewById(R.id.linear_layout_left);
        rightLayout = (LinearLayout) lay.findViewById(R.id.linear_layout_right);
        // The right panel stays hidden until showItemInMode adds a detail in dual mode.
        rightLayout.setVisibility(View.GONE);

        // create and add first fragment
        final DualScreenLeft fragL = createLeftFragment();

        // set required data if not already exits
        if (fragL.getArguments() == null) {
        	fragL.setArguments(new Bundle());
        }
        // The left fragment needs the tab ID to find this fragment through the activity when it
        // has no parent.
        fragL.getArguments().putLong("tabId", getTabId());
        if (savedInstanceState != null) {
        	// The flag is written in onSaveInstanceState; without saved state the last detail is
        	// never restored in single mode.
        	fragL.getArguments().putBoolean("restoreLastDetail", savedInstanceState.getBoolean("restoreLastDetail", false));
        } else {
        	fragL.getArguments().putBoolean("restoreLastDetail", false);
        }
                       
        // inflate with all data
        getChildFragmentManager().beginTransaction().replace(leftLayout.getId(), fragL, "TAG_FRAGMENT_LEFT").commit();
        
        // return view
        return lay;
    }
    
    /**
     * Update left layout width for dual screen mode.
     */
    protected void updateLeftLayout(DualScreenLeft fragL) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
    	// In single mode the left layout keeps the size it has from the layout file.
    	if (isDualScreen() == false) return; 
    	
    	final int panelWidth = getPanelWidth();
		// The panel is capped at half of this value, e.g. panelWidth 600 and total 1000 give 500;
		// total 1600 gives 600.
		int totalWidth = Class.forName("o.\u0408\u04cf").getField("\u0269").getInt(null);
		int width = Math.min(panelWidth, totalWidth / 2);
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    

    /**
     * Save flag whether last detail should be restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // When we are in single mode and screen shows detail of this fragment,
        // we will set to restore this last child when the fragment will be recreated. 
        if (!isDualScreen() && activityHost.getScreenState() == 2 
        		&& activityHost.getTopFragment() == this) {
            outState.putBoolean("restoreLastDetail", true);
        } else {
        	// False is written explicitly so a flag from an earlier save is not carried over.
        	outState.putBoolean("restoreLastDetail", false);
        }
    }

    
	/**
	 * Whether dual screen mode is used.
	 */
	public boolean isDualScreen() {
		return isDualScreenAllowed(activityHost);
	}
	
	/**
	 * Whether dual screen mode may be used in desired activity.
	 * @param activity activity to test
	 */
	public static boolean isDualScreenAllowed(BaseActivity activity) {
		// Static so child fragments can ask with their own activity; select mode always forces
		// single-screen behaviour.
		return DeviceUtils.isTablet() && !activity.isSelectMode();
	}


	/**
	 * Whether dual screen is currently showing right panel with some content.
	 */
	public boolean hasRightFragment() {
		DualScreenRight rfrag = getRightFragment();
		// A right fragment without content counts as absent.
		return rfrag != null && rfrag.hasContent();
	}
	
    
    //***********************************************
    // FRAGMENTS
	//***********************************************

	/**
	 * Create instance of left part fragment
	 * @return instance of left part fragment
	 */
	protected abstract DualScreenLeft createLeftFragment();
	
	/**
     * Return instance of DualFragmentLeft.
     * @return instance of DualFragmentLeft or null if doesn't exists
     */
    public DualScreenLeft getLeftFragment() {
        // Null when ͻ() is false or no fragment has the tag; a fragment under this tag must be a
        // DualScreenLeft, or the cast throws.
        if (!isAdded()) {
            return null;
        }
        return (DualScreenLeft) getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_LEFT");
    }

    /**
     * Return instance of DualFragmentRight.
     * @return instance of DualFragmentRight or null if doesn't exists
     */
    public DualScreenRight getRightFragment() {
    	if (!isAdded()) {
    		return null;
    	}
    	Fragment rightFrag = getChildFragmentManager().findFragmentByTag("TAG_FRAGMENT_RIGHT");
        // Any other fragment type under the right tag is treated as absent.
        return rightFrag instanceof DualScreenRight ? (DualScreenRight) rightFrag : null;
    }
	
    /**
     * Rebuild current content of left part and refresh detail of item if displayed.
     */
    public void refreshItemViews(DualScreenArgs items) {
        // rebuild data
    	refreshLeftFragment(true);

        // update item detail if displayed
        refreshRightFragment(items);
    }

    /**
     * Refresh FragmentLeft changes (left DualFragment).
     * @param fillAllData fill all data for left fragment or use only cached data
     */
    protected void refreshLeftFragment(boolean fillAllData) {
    	// get left fragment
    	final DualScreenLeft frag = getLeftFragment();
    	if (frag == null) {
    		Logger.logW("refreshFragmentLeft(), left fragment do not exists");
    		return;
    	}
    	frag.refreshLeft(fillAllData);    	
    }
    
    /**
     * Refresh FragmentRight changes (right DualFragment).
     * @param items if in right detail fragment is this item, it will be reloaded; null to force reload in any case
     */
    protected void refreshRightFragment(DualScreenArgs items) {
    	// get right fragment
    	DualScreenRight frag = getRightFragment();
    	if (frag == null) {
        	Logger.logW("refreshFragmentRight(), right fragment do not exists");
        	return;
    	}
    	    	
    	// detail is of desired item or no item is defined - refresh detail
        if (items == null || frag.getItemId().equals(items.getId())) {
        	frag.reset();
        	return;
        }
    }

    /**
     * Hide right panel.
     */
    public void hideRightPanel() {
    	rightLayout.setVisibility(View.GONE);
    }
    
    //***********************************************
    // RIGHT SHOWING
	//***********************************************
    
    /**
     * Show saved (or first) item from groups of left fragment.
     */
    public void restoreLeftItems() {
    	// Requires the left fragment to exist and its groups to be loaded.
    	selectSavedOrFirst(getLeftFragment().getGroups());    	
    }
    
    /**
     * Select saved item if available. If not, select first item available in groups
     * @param fGroups All item groups
     */
    protected void selectSavedOrFirst(List<FolderGroup> fGroups) {
    	// The saved ID matches with equals, so case matters here.
    	final String itExId = getSavedRightItemId();
    	DualScreenArgs firstItem = null;
        DualScreenArgs currIt = null;
	    int size = fGroups.size();
        for (int i = 0; i < size; i++) {
        	FolderGroup currGroup = fGroups.get(i); 
		    for (int j = 0, sizeJ = currGroup.getItems().size(); j < sizeJ; j++) {
	            currIt = currGroup.getItems().get(j);
	            if (currIt.getId().equals(itExId)) {
		    		showItem(currIt);
		    		return;
		    	}
	            if (firstItem == null) {
	            	firstItem = currIt;
	            }
		    }
        }
	    
	    // Null when every group is empty; showItemInMode then only logs and returns.
	    showItem(firstItem);
    }
    
    /**
     * Show details for selected item. 
     * @param args arguments for item
     */
    public void showItem(DualScreenArgs args) {
        // Action 2 is the default when no action is chosen.
        showItemWithAction(args, 2);
    }
    
    /**
     * Show details for selected item. 
     * @param args arguments for item
     * @param action action ID
     */
    public void showItemWithAction(DualScreenArgs args, int action) {
        if (isDualScreen()) {
            showItemInMode(args, action, DisplayMode.DUAL);
        } else {
            showItemInMode(args, action, DisplayMode.SINGLE);
        }
    }
    
    /**
     * Show details for selected item in new window.
     * @param args arguments for item
     * @param action action ID
     */
    public void showItemSingle(DualScreenArgs args, int action) {
        showItemInMode(args, action, DisplayMode.SINGLE);
    }
    
    /**
     * Show detail of item, either in right panel (dual mode) or as new screen (single mode).
     * @param args arguments for item
     * @param action action ID
     * @param mode way how detail is displayed
     */
    private void showItemInMode(DualScreenArgs args, int action, DisplayMode mode) {
    	// A null item is rejected here with only a log entry; nothing is cleared or saved.
    	if (isRemoving() || isDetached() || args == null) {
            Logger.logW("showItemDetail(" + args + ", " + action + ", " + mode 
            		+ "), invalid state, removing:" + isRemoving());
            return;
        }


        // clear current detail fragment - device can show
        // only one at time
        clearRightFragment();
        
        // save item for later use
        saveRightItemId(args);

        // get new fragment
        Fragment frag = createDetailFragment(args);
        if (frag == null) {
            // A placeholder is used so the panel or screen always gets a fragment.
            frag = createEmptyRight();
        }

        // set action ID
        if (frag.getArguments() == null) {
        	frag.setArguments(new Bundle());
        }
        // These four entries overwrite keys of the same name that createDetailFragment may have
        // set; other entries are kept.
        frag.getArguments().putInt("actionId", action);

        // set identification of library tab
        frag.getArguments().putLong("tabId", getTabId());
        
        // save ID of item
        frag.getArguments().putString("itemId", args.getId());
        frag.getArguments().putCharSequence("itemName", args.getName());
        
        if (mode == DisplayMode.DUAL) {
            // add to right panel
            getChildFragmentManager().beginTransaction().replace(rightLayout.getId(), frag, "TAG_FRAGMENT_RIGHT").commit();
            // Shown only after the transaction is set up; hideRightPanel hides it again.
            rightLayout.setVisibility(View.VISIBLE);
            rightLayout.setBackgroundColor(ThemeColors.INSTANCE.getBackgroundColor());
        } else if (mode == DisplayMode.SINGLE) {
            activityHost.showDetailFragment(action, frag);
        }
        
        //tell fragment to identify this item as selected - this work both in dual screen and single screen mode
    	DualScreenLeft fragLeft = getLeftFragment();
    	if (fragLeft != null) {
    		// Runs in both modes so the list highlights the shown item.
    		fragLeft.refreshItem(args);
    	}
    	
        return;
    }

    /**
     * Way how item detail is displayed.
     */
    enum DisplayMode { SINGLE, DUAL }
    

    /**
     * Clear current right part in dual screen fragment.
     */
    public void clearRightFragment() {
        try {
            // Errors are logged and not rethrown, so showing a new detail continues.
            activityHost.resetDetailScreen();
            // pop whole back stack, inclusive
            getChildFragmentManager().popBackStack(null, 1);
        } catch (Exception e) {
            Logger.error(e, "destroyLastDualScreenRight()");
        }
    }
    
    /**
     * Restore last right detail item ID.
     * @return restored ID or empty String if doesn't exists
     */
    public String getSavedRightItemId() {
    	// Returns an empty string when nothing was saved.
    	return PaidStorage.prim.getValue("", lastRightDetailKey);
    }
    
    /**
     * Save last right detail item ID.
     * @param args arguments to save
     */
    public void saveRightItemId(DualScreenArgs args) {
    	PaidStorage.prim.putPref(args.getId(), lastRightDetailKey);
    }

    /**
     * Create instance of proper details fragment (right part).
     *
     * @param args arguments to show
     * @return instance of fragment
     */
    protected abstract Fragment createDetailFragment(DualScreenArgs args);

    /**
     * Create fragment that should be used as "Details" fragment if no real fragment is possible.
     * @return initialized fragment
     */
    protected DualScreenRight createEmptyRight() {
        return new DualScreenRightEmpty();
    }
    
    /**
     * Get preference key prefix.
     * @return prefix of preference with state in this category
     */
    public abstract String getStoragePrefix();

    /**
     * Throw any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // throwable passes through; the return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
    
    
    //***********************************************
    // SUB CLASSES
	//***********************************************
    
	/**
     * Fragment for displaying empty data
     */
    public static class DualScreenRightEmpty extends DualScreenRight {
    	
        @Override
        public CharSequence getItemName() {
            return StringResolver.getString(R.string.empty_item);
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            // activityHost is set on attach, so this needs an attached fragment.
            LinearLayout lay = new LinearLayout(activityHost);
        
            InfoPanelView.INSTANCE.setupEmptyView(lay, R.drawable.var_panel_info_empty_01, 
                    StringResolver.getString(R.string.nothing_here_yet), "");
            
            return lay;
        }

    }

}
