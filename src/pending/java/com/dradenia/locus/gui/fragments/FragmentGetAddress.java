/*
 * Collects an address through a GeoNames autocomplete input, runs the search in a WorkerTaskDialog
 * and hands one chosen result to an AddressListener. show stores the query and listener on the
 * fragment, createDialog builds the input, and searchAddress starts SearchAddressTask. Search
 * results reach onAddressesFound, which picks a single hit at once or opens a chooser whose
 * selection goes through onAddressSelected. The listener receives at most one callback:
 * selectAddress clears it after onAddressPicked, and onDestroy calls onCancelled only if it is
 * still set.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog.CustomDialogBuilder;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.GeoNamesAutoComplete;
import weltatra.android.locus.core.gui.extension.ListItem;

public class FragmentGetAddress extends DialogFragmentEx {

	/**
	 * Show Address dialog.
	 */
	public static void show(CustomActivity parent, String searchString,
			AddressListener listener) {
		// The query and listener are plain fields, not arguments, so they are lost if the system
		// re-creates the fragment.
		FragmentGetAddress dlg = new FragmentGetAddress();
		dlg.searchQuery = searchString;
		dlg.listener = listener;
		parent.showDialogFragment(dlg, "DIALOG_TAG_ADDRESS");
	}

	// auto complete view for address input
	GeoNamesAutoComplete addressInput;

	// private parameters
	private String searchQuery;
	private AddressListener listener;

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		// searchQuery pre-fills the input field, which accepts multi-line text.
		addressInput = new GeoNamesAutoComplete(
				getActivity(),
				searchQuery,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				getString(R.string.address), 
				"KEY_S_SEARCH_ADDRESS");

		CustomDialogBuilder builder = new CustomDialogBuilder(getActivity(), true);
		builder.setTitleWithIcon(getString(R.string.address_place), R.drawable.ic_address_alt);
		builder.setCancelButton();
		builder.setCustomView(DialogUtils.wrapView(getActivity(), addressInput.inputView), true);
		builder.setPositiveButton(R.string.search, new SearchClickListener(this));
		builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		return builder.create();
	}

	/**
	 * Start search of given address in a worker task dialog.
	 */
	static void searchAddress(FragmentGetAddress address, String query) {
		WorkerTaskDialog dialog = new WorkerTaskDialog();
		// Relies on this fragment's activity, so the fragment must be attached to a CustomActivity
		// when this is called.
		dialog.setTask(new SearchAddressTask(address, query));
		((CustomActivity) address.getActivity()).showDialogFragment(dialog, "DIALOG_TAG_ADDRESS_SEARCH");
	}

	@Override
	public void onResume() {
		// The keyboard is requested through a runnable posted with a 250 ms delay rather than
		// immediately on resume.
		super.onResume();

		// show keyboard        
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 250);
	}

	/**
	 * Handle found addresses. Single result is selected directly, more
	 * results are offered in a list.
	 */
	static void onAddressesFound(FragmentGetAddress address, List list) {
		// Null or empty results show a no-address message, exactly one result is selected
		// directly, and two or more open a chooser list.
		if (list != null && list.size() != 0) {
			if (list.size() != 1) {
				List<ListItem> items = new ArrayList<ListItem>();
				for (int i = 0; i < list.size(); i++) {
					// The title comes from the first non-null of a(50), a(51), a(52) and a(54),
					// labelled street, city, region and country, and the description from up to
					// two later values. Example: with a(50) null and a(51) and a(52) set, the
					// title is the city and the description starts with a region line.
					locus.api.objects.extra.o found = (locus.api.objects.extra.o) list.get(i);
					String description = "";
					ListItem item;
					if (found.a(50) != null) {
						item = new ListItem(String.format("<b>%s:</b> %s",
								ResourceUtils.getString(R.string.street), found.a(50)));
						if (found.a(51) != null) {
							description = String.format("%s: %s<br />",
									ResourceUtils.getString(R.string.city), found.a(51));
						}
						if (found.a(52) != null) {
							description = description + String.format("%s: %s",
									ResourceUtils.getString(R.string.region), found.a(52));
						}
					} else if (found.a(51) != null) {
						item = new ListItem(String.format("<b>%s:</b> %s",
								ResourceUtils.getString(R.string.city), found.a(51)));
						if (found.a(52) != null) {
							description = String.format("%s: %s<br />",
									ResourceUtils.getString(R.string.region), found.a(52));
						}
						if (found.a(54) != null) {
							description = description + String.format("%s: %s",
									ResourceUtils.getString(R.string.country), found.a(54));
						}
					} else if (found.a(52) != null) {
						item = new ListItem(String.format("<b>%s:</b> %s",
								ResourceUtils.getString(R.string.region), found.a(52)));
						if (found.a(54) != null) {
							description = String.format("%s: %s<br />",
									ResourceUtils.getString(R.string.country), found.a(54));
						}
					} else if (found.a(54) != null) {
						item = new ListItem(String.format("<b>%s:</b> %s",
								ResourceUtils.getString(R.string.country), found.a(54)));
					} else {
						// When all four values are null the entry is null but still added, so list
						// positions keep matching the indexes of the result list given to
						// FoundAddressClickListener.
						item = null;
					}
					if (item != null) {
						item.setDescription(description);
					}
					items.add(item);
				}
				CustomDialogBuilder builder = new CustomDialogBuilder(address.getActivity(), true);
				builder.setTitleWithIcon(R.string.found, R.drawable.ic_address_alt);
				builder.setCancelButton();
				builder.setListView(DialogUtils.createListAdapter(address.getActivity(), false, items),
						new FoundAddressClickListener(address, list), true);
				// The chooser is a separate dialog shown straight from the builder, not a
				// fragment, and this dialog is not dismissed here.
				builder.show();
				return;
			}
			address.selectAddress((locus.api.objects.extra.o) list.get(0));
		} else {
			DialogUtils.showMessage(address.getActivity(),
					address.getText(R.string.no_address_founded));
		}
	}

	/**
	 * Entry point for a pick made in the chooser list.
	 */
	static void onAddressSelected(FragmentGetAddress address, locus.api.objects.extra.o result) {
		address.selectAddress(result);
	}

	/**
	 * Address was picked correctly, notify parent.
	 * @param result final address.
	 */
	private void selectAddress(locus.api.objects.extra.o result) {
		// Clearing the listener after notifying it keeps onDestroy from also reporting a cancel.
		if (listener != null) {
			// notify listener
			listener.onAddressPicked(result);

			// clear listener
			listener = null;
		}

		// close dialog
		dismissAllowingStateLoss();
	}

	@Override
	public void onDestroy() {
		// clear auto completer
		addressInput.clear();

		// if listener was not cleared, notify listener that result was cancelled
		if (listener != null) {
			// Destruction without a prior pick reports onCancelled, and this includes the system
			// re-creating the fragment.
			listener.onCancelled();
			listener = null;
		}

		super.onDestroy();
	}

	public interface AddressListener {

		/**
		 * Notify listener that selected address is accepted.
		 * @param address selected address.
		 */
		public void onAddressPicked(locus.api.objects.extra.o address);
		
		/**
		 * Notify listener that selected address is cancelled.
		 */
		public void onCancelled();

	}

}
