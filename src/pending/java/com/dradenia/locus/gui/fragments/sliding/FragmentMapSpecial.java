/*
 * Shows the item list for the map provider registered under id 700 inside a titled panel with a
 * back button. onCreateView puts the list into its loading state and posts DelayedPostRunnable to
 * the handler 250 ms later; loadItemsAsync runs LoadItemsRunnable on a new thread. The first
 * visible row is kept in a static field when the view is destroyed and restored when the view is
 * next built, so the position is shared by all instances in the process.
 */
package com.dradenia.locus.gui.fragments.sliding;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenia.locus.gui.custom.ListLoadingSwitcher;
import com.dradenia.locus.utils.ViewUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.providers.MapProvider;
import weltatra.android.locus.core.maps.providers.MapProviderManager;

public class FragmentMapSpecial extends ASlidingFragment {
	
	MapProvider mapProvider;
	ListView listView;
	ListLoadingSwitcher loadingSwitcher;
	
	// saved scroll position
	static int savedScrollPosition = 0;
	
	Handler handler;
	
	/**
	 * new Handler() binds to the looper of the constructing thread, so the fragment must be
	 * constructed on a thread that has one, such as the main thread.
	 */
	public FragmentMapSpecial() {
		super();
		handler = new Handler();
		mapProvider = (MapProvider) MapProviderManager.getInstance().getProvider(700);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate main layout
		View view = inflater.inflate(R.layout.view_loading_switcher_list_view, null);
		loadingSwitcher = new ListLoadingSwitcher(view, R.id.list_view);
		
		// get list view
		listView = (ListView)view.findViewById(R.id.list_view);

		ViewUtils.setupList(listView);
		listView.setOnItemClickListener(new MapItemClickListener(this));
        // Restores the row saved by onDestroyView of the last view, or row 0 the first time.
        listView.setSelectionFromTop(savedScrollPosition, 0);
		loadingSwitcher.showLoading();
		// The loading state is shown before the delayed runnable is posted, so the list reads as
		// loading for at least the 250 ms delay.
		handler.postDelayed(new DelayedPostRunnable(this), 250L);

		return wrapWithTitleCs(view, mapProvider.getName());
	}

	// load items on a background thread
	static void loadItemsAsync(FragmentMapSpecial fragment) {
		new Thread(new LoadItemsRunnable(fragment)).start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The value is stored in a static field, so a new instance of this fragment also restores
		// it.
		savedScrollPosition = listView.getFirstVisiblePosition();
	}

	@Override
	protected final void onShow() {
		
	}

	@Override
	protected final void onHide() {
		
	}

}
