package com.dradenia.locus.gui.custom.dualScreen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.android.library.core.gui.FragmentEx;

import app.activity2.BaseActivity;
import common.DualScreenArgs;
import o.Logger;

/**
 * Base class of both {@link DualScreenLeft} and {@link DualScreenRight}.
 */
public abstract class DualScreenLeftRightCore extends FragmentEx {

	//***********************************************
    // VARIABLES
	//***********************************************
	
    protected Handler handler;
    
	/** Parent activity */
	public BaseActivity activityHost;

	private DualScreenFragment cachedDualFragment;

	/**
	 * Identification of library tab to which this Fragment is associated.
	 */
	private long tabId;

	/**
	 * Package-private, so only classes in this package can extend this directly.
	 */
	DualScreenLeftRightCore() {}

	//***********************************************
    // FRAGMENTS
	//***********************************************
	
	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);
	    
	    // The context must be a BaseActivity, or this cast throws.
	    activityHost = (BaseActivity)context;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Init library tab properties
		tabId = getArguments().getLong("tabId");
		
        // set setting layout
        setRetainInstance(false);
        handler = new Handler();

        // we have subfragments
        setHasOptionsMenu(true);
    }
	
    /**
     * Method for creating view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    	return createContentView(inflater, viewGroup, savedInstanceState);
    }


	/**
	 * Create view of concrete content.
	 * @param inflater layout inflater
	 * @param container parent container
     * @param savedInstanceState saved state
	 * @return created view
	 */
	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    @Override
    public void onResume() {
        super.onResume();
    
        // refresh menu if we are at top
    	if (activityHost.getTopFragment() == getDualFragment()) {
    	    // The menu is invalidated only when the owning dual fragment is the activity's top
    	    // fragment.
    	    activityHost.supportInvalidateOptionsMenu();
    	}
    }

    /**
     * Return instance of DualFragment. This method returns parent of current fragment, if available, otherwise
     * searches activity by tab ID.
     *
     * @return instance of DualFragment or <code>null</code> if fragment not exist
     */
    public DualScreenFragment getDualFragment() {
        // A null lookup result is not cached, so the lookup is retried on every call until it
        // succeeds.
        if (cachedDualFragment == null) {
			if (I_() != null) {
				// A parent must be a DualScreenFragment, or this cast throws.
				cachedDualFragment = (DualScreenFragment) I_();
			} else {
	        	cachedDualFragment = activityHost.findDualScreenFragment(tabId);
	        }
        }
        return cachedDualFragment;
    }
    
    /**
     * Refresh FragmentLeft changes (left DualFragment).
     * @param fillAllData fill all data for left fragment or use only cached data
     */
    public void refreshFragmentLeft2(boolean fillAllData) {
    	DualScreenFragment dualFrag = getDualFragment();
    	// When no dual fragment is found the refresh is skipped with a log entry and no exception.
    	if (dualFrag == null) {
        	Logger.logD("DualScreenLeftRightCore", "refreshFragmentLeft(), DualScreenFragment not ready", new Object[0]);
        	return;
    	}
    	dualFrag.refreshLeftFragment(fillAllData);    	
    }

    /**
     * Refresh FragmentRight changes (right DualFragment).
     * @param items if in right detail fragment is this item, it will be reloaded; null to reload anyway
     */
    public void refreshFragmentRight2(DualScreenArgs items) {
    	DualScreenFragment dualFrag = getDualFragment();
    	if (dualFrag == null) {
        	Logger.logD("DualScreenLeftRightCore", "refreshFragmentRight(), DualScreenFragment not ready",
        	        new Object[0]);
        	return;
    	}
    	dualFrag.refreshRightFragment(items);
    }
}
