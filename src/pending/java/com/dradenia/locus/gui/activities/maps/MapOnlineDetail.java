/*
 * Right-hand detail pane for one online provider, looked up in onAttach from the 'providerId'
 * argument that MapOnlineFragment sets. If no provider matches, the title is empty and an empty
 * view is shown; otherwise CheckedChangeListener builds the content view.
 */
package com.dradenia.locus.gui.activities.maps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

import weltatra.android.locus.core.gui.extension.DialogHelper;
import weltatra.android.locus.core.maps.online.OnlineProvider;
import weltatra.android.locus.core.maps.online.OnlineProviders;

public class MapOnlineDetail extends DualScreenRight {
	
	/**
	 * instance of current displayed provider
	 */
	OnlineProvider provider;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments must contain 'providerId'; an unknown id leaves provider null.
		provider = OnlineProviders.getInstance().getProvider(getArguments().getInt("providerId"));
	}
	
	@Override
	public final CharSequence getTitle() {
		if (provider == null) {
			return "";
		}
		return provider.getName();
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		if (provider == null) {
			return DialogHelper.createEmptyView(activity);
		} else {
			return new CheckedChangeListener(this).createView((Context) activity);
		}
	}
}
