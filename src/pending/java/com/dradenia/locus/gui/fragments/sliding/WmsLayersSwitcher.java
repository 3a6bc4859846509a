/*
 * Shows the current WMS layer's detail view as a side panel or as a floating fragment;
 * MapWmsDetail builds the view and edits come back through listener objects. The
 * KEY_B_FLOATING_MODE argument sets floating, which changes the title action. It also makes
 * showFloating remove this fragment instead of creating a floating copy. onShow resets
 * layerChanged and onHide refreshes the map, saving settings only if it was set. scheduleRefresh
 * delays a refresh with a restartable timer.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.locus.gui.activities.maps.MapWmsDetail;

import java.util.Timer;

import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.wms.WmsLayer;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.StreamUtils;

public class WmsLayersSwitcher extends ASlidingFragment {

	/**
	 * Set from the arguments in onCreate; false when no arguments were given.
	 */
	boolean floating;
	// action timer used for detecting if we wait a while before WMS layer set
    Timer timer;
	// if current layer was changed
	boolean layerChanged;

	/**
	 * Once set, the next onHide saves settings as well as refreshing the map.
	 */
	static void setLayerChanged(WmsLayersSwitcher switcher) {
		switcher.layerChanged = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			floating = getArguments().getBoolean("KEY_B_FLOATING_MODE");
		} else {
			floating = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup v, Bundle bundle) {
		WmsLayer layer = AppContext.getWmsHolder().wmsLayer;
		View result = MapWmsDetail.createView(getActivity(), inflater, layer, new WmsLayerChangeListener(this, layer));

		// Only dual screen gets the action button. In floating mode it shows the cancel icon and
		// passes Integer.MIN_VALUE in place of the detach title.
		if (StreamUtils.isDualScreen(activity)) {
			String title = getString(R.string.wms_layers);
			int iconAction = (floating) ? R.drawable.ic_cancel_alt : R.drawable.ic_arrow_right_alt;
			int titleAction = (floating) ? Integer.MIN_VALUE : R.string.detach;
			return wrapWithTitleAndBackButton(result, title, titleAction, iconAction, new WmsDetachClickListener(this));

		} else {
			return wrapWithTitle(result, R.string.wms_layers);
		}
	}

    @Override
    public void onResume() {
        super.onResume();

	    // no WMS layer selected, switch panel mode
	    WmsLayer wmsLayer = AppContext.getWmsHolder().wmsLayer;
        // With no layer selected, a side-panel instance moves to a floating copy and a floating
        // instance removes itself.
        if (wmsLayer == null) {
	        showFloating();
        }
    }

   	final void showFloating() {
   	    MainActivity ma = (MainActivity) getActivity();
       // Returns when no activity is attached.
       if (ma == null)
           return;

       if (!floating) {
	       WmsLayersSwitcher fragment = new WmsLayersSwitcher();
	       Bundle args = new Bundle();
           args.putBoolean("KEY_B_FLOATING_MODE", true);
	       fragment.setArguments(args);
           ma.addFloatingFragment(fragment);
           ma.hideSidePanel();
       } else {
           ma.removeFloatingFragment(this);
       }
   	}

	/**
	 * Restart timer that refreshes the WMS layer after a short delay
	 */
	static void scheduleRefresh(WmsLayersSwitcher switcher) {
		// Each call cancels the pending timer before starting a new one. Changes at 0 s and 1.5 s
		// therefore produce a single refresh at 3.5 s.
		if (switcher.timer != null) {
			switcher.timer.cancel();
			switcher.timer = null;
		}
		switcher.timer = new Timer();
		switcher.timer.schedule(new WmsRefreshTask(switcher), 2000L);
	}

	static void refreshStateAndSave() {
		refreshState(true);
	}

	/**
	 * Convenience method that can be used for simple WMS layer change
	 */
	static void refreshState(boolean saveValue) {
        // clear all current values from layer
	    WmsLayer wmsLayer = AppContext.getWmsHolder().wmsLayer;
        if (wmsLayer != null) {
	        // Values are cleared on the layer only when one is selected; the map is refreshed
	        // either way.
	        wmsLayer.clear();
        }

        // save settings to config
        if (saveValue) {
            AppContext.getSettings().saveSettings();
        }

        // refresh map
        MapController.refreshMap();
	}

	@Override
    public final void onShow() {
	    // Resets on every show, so onHide saves only changes made during this showing.
	    layerChanged = false;
    }

	@Override
	protected final void onHide() {
		// The map is always refreshed on hide; settings are saved only when setLayerChanged was
		// called since onShow.
		refreshState(layerChanged);
	}
}
