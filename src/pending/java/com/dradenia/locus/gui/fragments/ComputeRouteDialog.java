/*
 * Builds the route-computation dialog with a settings shortcut as second button and an "only
 * route" checkbox that is shown only when the configured routing provider supports it; cancelling
 * the dialog stops any running computation through DirectionsCompute.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dradenia.locus.data.directions.DirectionsCompute;
import com.dradenia.locus.data.directions.RoutingProviders;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.ViewListenerBinder;
import com.dradenia.locus.settings.AppSettings;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog.CustomDialogBuilder;

public class ComputeRouteDialog extends DialogFragmentEx {

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.compute_route_dialog, null);

		CustomDialogBuilder builder = new CustomDialogBuilder(getActivity(), true);
		builder.setTitleWithIcon(R.string.compute_route, R.drawable.ic_directions_alt);
		builder.setSecondButton(R.drawable.ic_settings_navigation_alt, new SettingsClickListener(this));
		builder.setCustomView(v, false);

		CheckBox callout = (CheckBox) v.findViewById(R.id.checkbox_only_route);
		// show "only route" option only if the current routing provider supports it
		callout.setVisibility(RoutingProviders.getProvider(AppSettings.routingProvider)
				.supportsOnlyRoute() ? View.VISIBLE : View.GONE);
		// RouteOnlyListener gets this fragment and the checkbox, which is passed even when it is
		// hidden with GONE.
		new ViewListenerBinder(
				v,
				new RouteOnlyListener(this, callout))
		.bind();

		return builder.create();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Runs only on the cancel path; a plain dismiss that is not a cancel does not reach this
		// call.
		DirectionsCompute.stop();
	}
}
