/*
 * Shows an upsell dialog only when Native.isFullFeatured reports that the app is not
 * full-featured. Its form is chosen by an integer type: 1 gives a message with a buy button, and
 * any other value gives a list of two marketplaces. The static entry points pack type, message
 * resource and campaign strings into the fragment arguments. A CustomActivity host shows it as a
 * managed fragment, while any other activity gets the dialog built and shown directly. In both
 * paths readArguments must run before buildDialog so that the fields hold the launch values.
 */
package com.dradenia.locus.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.dradenia.android.library.core.gui.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.CustomDialog.CustomDialogBuilder;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.Native;

public class DialogBuyLocusPro extends DialogFragmentEx {

	/**
	 * Show in app dialog that feature for which we surely could be 
	 * Locus PRO is available only in paid version.
	 */
	public static boolean showProFeatureDialog(Activity activity, String campaignSource, String campaignTerm) {
		// Type 1 selects the message form in buildDialog.
		return showProFeatureDialogWithType(activity, 1, R.string.full_feature_available_only_in_pro, campaignSource, campaignTerm);
	}

	/**
	 * Show in app dialog with selection of market where Locus PRO may be bought.
	 */
	static boolean showMarketChooser(Activity activity, String campaignSource, String campaignTerm) {
		// Type 0 selects the marketplace list; buildDialog treats any value other than 1 the same
		// way.
		return showProFeatureDialogWithType(activity, 0, R.string.full_feature_available_only_in_pro, campaignSource, campaignTerm);
	}

	/**
	 * Show in app dialog that some feature is available only in Locus PRO
	 * @return true if dialog was shown
	 */
	static boolean showProFeatureDialogWithType(Activity activity, int type, int text, String campaignSource, String campaignTerm) {
		// On a full-featured install nothing is shown, and the false result tells the caller so.
		if (!Native.isFullFeatured(AppContextHolder.getApp())) {
			DialogBuyLocusPro dlg = new DialogBuyLocusPro();
			Bundle bData = new Bundle();
			bData.putInt("type", type);
			bData.putInt("text", text);
			bData.putString("campaignSource", campaignSource);
			bData.putString("campaignTerm", campaignTerm);
			dlg.setArguments(bData);
			if (activity instanceof CustomActivity) {
				((CustomActivity) activity).showDialogFragment(dlg,
						"DIALOG_TAG_BUY_LOCUS_PRO");
			} else {
				// Outside a CustomActivity the fragment is never added to a manager, so onCreate
				// does not run; activity and the argument fields are filled here by hand before
				// buildDialog uses them.
				dlg.activity = activity;
				dlg.readArguments(bData);
				dlg.buildDialog().show();
			}
			return true;
		}
		return false;
	}

	private int dialogType;
	private int textResId;

	Activity activity;
	String campaignSource;
	String campaignTerm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity is captured so that buildDialog has a context. The defaults give the
		// marketplace form with the generic message when no arguments were set.
		activity = getActivity();

		// read default params
		this.dialogType = 0;
		this.textResId = R.string.full_feature_available_only_in_pro;
		// read launch params if any
		readArguments(getArguments());
	}

	private void readArguments(Bundle args) {
		// Null arguments keep the current field values. Missing keys fall back to type 0 and the
		// generic message, and the campaign strings fall back to null.
		if (args != null) {
			this.dialogType = getArguments().getInt("type", 0);
			this.textResId = getArguments().getInt("text", R.string.full_feature_available_only_in_pro);
			campaignSource = getArguments().getString("campaignSource");
			campaignTerm = getArguments().getString("campaignTerm");
		}
	}

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		return buildDialog();
	}

	private Dialog buildDialog() {
		CustomDialog dialog;
		// Example: showProFeatureDialog passes 1 and lands here, while showMarketChooser passes 0
		// and takes the list branch.
		if (this.dialogType == 1) {
			// show only message
			CustomDialogBuilder builder = new CustomDialogBuilder(activity, false);
			builder.setTitleWithIcon(R.string.info, R.drawable.ic_info_default);
			builder.setCancelButton();
			builder.setMessage(textResId);
			// link to market page
			builder.setPositiveButton(R.string.buy_app, new ItemClickListener(this));
			builder.setNeutralButton(R.string.cancel);
			dialog = builder.create();
			// The buy button stays in the dialog but is disabled when
			// DisplayUtils.isMarketAvailable returns false.
			dialog.findButton(Dialog.BUTTON_POSITIVE).setEnabled(DisplayUtils.isMarketAvailable());
		} else {
			// show only marketplace selection
			List<ListItem> list = new ArrayList<ListItem>();
			// Item ids 0 and 1 distinguish the two entries for the click listener; the
			// descriptions carry HTML tags.
			list.add(new ListItem(0L, "Google Play", "- base martket (<font color=\"red\">recommended</font>)"
					+ "<br />- payment by <b>credit card</b> attached to Checkout account" +
					"<br />- 15 minutes return policy", R.drawable.ic_logo_android_market));
			list.add(new ListItem(1L, "Android PIT", "- alternative market" +
					"<br />- payment by <b>PayPal</b>, <b>ClickandBuy</b>, <b>voucher codes</b>" +
					"<br />- 24 hour return policy", R.drawable.ic_logo_android_pit));
			CustomDialogBuilder builder = new CustomDialogBuilder(activity, false);
			builder.setTitleWithIcon(R.string.buy_app, R.drawable.ic_info_default);
			builder.setCancelButton();
			builder.setListView(DialogUtils.createListAdapter(activity, false, list),
					new ProviderClickListener(this), true);
			builder.setNeutralButton(R.string.cancel);
			dialog = builder.create();
		}
		return dialog;
	}

}
