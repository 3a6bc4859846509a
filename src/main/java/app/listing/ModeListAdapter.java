package app.listing;

import android.content.Context;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * List adapter that applies a display mode to every item view.
 */
public final class ModeListAdapter extends ListItemAdapter {

	/**
	 * Main display mode value.
	 */
	public final int displayMode;

	/**
	 * Optional lambda for item configuration.
	 */
	public final Function1 configurator;

	/**
	 * Constructor.
	 */
	public ModeListAdapter(final int displayMode, Context context, List items, Function1 function1) {
		super(context, items);
		this.displayMode = displayMode;
		this.configurator = function1;
	}

	@Override
	public final void configureView(ListItemView holder) {
		// The mode is set before the configurator runs, so the configurator can override it.
		holder.setDisplayMode(this.displayMode);
		Function1 function1 = this.configurator;
		if (function1 != null) {
			function1.invoke(holder);
		}
	}
}
