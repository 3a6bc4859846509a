/*
 * Shows a read-only dialog for one trackable and offers a button to log it. show() packs the
 * trackable (as the bytes from k()) and three strings into the fragment's arguments, then adds the
 * fragment. createDialog() decodes those arguments into the fields and builds a CustomDialog with
 * a title, cancel button, custom content and positive button. TrackableInfoPage fills that content
 * from the decoded fields, so it must run only after they are loaded. It hides the title and
 * extra-info sections and shows an optional description web view, a basic-info table and an
 * optional goal web view.
 */
package com.dradenia.locus.geocaching.gui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;

import locus.api.objects.a.h;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogHelper;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListHeader;

/**
 * Dialog that show information about one trackable item.
 * 
 */
public class TrackableInfoDialog extends DialogFragmentEx {

	/** Trackable which is shown */
	h trackable;
	/** Tracking number of trackable */
	String trackingNumber;
	/** Code of current location */
	String cacheCode;
	/** Name of cache where trackable is located */
	String cacheName;

    /**
     * Show control dialog
     *
     * @param activity basic activity
     * @param trackable trackable which is shown
     * @param trackingNumber tracking number of trackable
     * @param cacheCode code for current location
     * @param cacheName name of trackable location
     */
    public static void show(final CustomActivity activity, h trackable,
            final String trackingNumber, final String cacheCode, final String cacheName) {
        // create new dialog and save parameters
        final TrackableInfoDialog dialog = new TrackableInfoDialog();
        // The trackable travels as a byte array and is rebuilt in createDialog through h's byte
        // constructor; the keys used here must match the keys read there.
        Bundle args = new Bundle();
        args.putByteArray("trackable", trackable.k());
        args.putString("trackingNumber", trackingNumber);
        args.putString("cacheCode", cacheCode);
        args.putString("cacheName", cacheName);
        dialog.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, but the fragment may then be missing if that state is restored.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "TrackableInfoDialog").commitAllowingStateLoss();
    }

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		// obtain parameters
        try {
            // If decoding any argument throws, the error is logged and createDialog returns null
            // without building a dialog.
            trackable = new h(getArguments().getByteArray("trackable"));
            trackingNumber = getArguments().getString("trackingNumber");
            cacheCode = getArguments().getString("cacheCode");
            cacheName = getArguments().getString("cacheName");
        } catch (Exception e) {
            Logger.e("TrackableInfoDialog", "createDialog(), loading trackable");
            return null;
        }

		// prepare dialog builder
        CustomActivity activity = (CustomActivity) getActivity();
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity, true);
        builder.setTitleWithIcon(trackable.b, R.drawable.gc_item_travelbug);
        builder.setCancelButton();
        // create content
        DialogHelper trackableInfoPage = new TrackableInfoPage();
        builder.setCustomView(trackableInfoPage.createView(activity), true);
        // add buttons
        builder.setPositiveButton(R.string.log_trackable, new InfoLogButtonListener(this));
        return builder.create();
	}

	private final class TrackableInfoPage extends DialogHelper {
	    /**
	     * Resolved once, when the page is constructed inside createDialog, so every method of the
	     * page uses the same activity.
	     */
	    CustomActivity activity = (CustomActivity) TrackableInfoDialog.this.getActivity();

        @Override
        public final View createTopView() {
            return null;
        }

        @Override
        public final void fillTitle(ListHeader header, RelativeLayout layout, ImageView image,
                TextView tv, TextView tvMore) {
            header.setVisibility(View.GONE);
            // Both the header and its layout are hidden, so no title section is shown inside the
            // content.
            layout.setVisibility(View.GONE);
        }

        @Override
        public final View createDescriptionView() {
            StringBuilder insert = new StringBuilder();

            // When c is non-empty, an image tag floated left comes first. The trimmed j follows,
            // prefixed by two non-breaking spaces; for example, j = " text " gives
            // "&nbsp;&nbsp;text".
            if (!TextUtils.isEmpty(trackable.c)) {
                insert.append("<img src=\"").append(trackable.c)
                        .append("\" align=\"left\"/>");
            }

            if (!TextUtils.isEmpty(trackable.j)) {
                insert.append("&nbsp;&nbsp;").append(trackable.j.trim());
            }

            WebView wv = null;
            // If both values are empty, no WebView is created and null is returned for the
            // description.
            if (insert.toString().length() > 0) {
                wv = new WebView(activity);
                DialogUtils.setHtmlContent(activity, wv, insert.toString(),
                        "data/import/");
            }
            return wv;
        }

        @Override
        public final void fillBasicInfo(ListHeader header, TableLayout ll) {
            header.setText(activity.getString(R.string.basic_info));
            // The code cell is a link: Html.fromHtml turns the anchor into text showing a() that
            // links to d.
            addRow(activity, ll, activity.getString(R.string.tb_code), Html.fromHtml("<a href=\""
                    + trackable.d + "\">" + trackable.a() + "</a>"));
            addRow(activity, ll, activity.getString(R.string.name), trackable.b);
            // The date row is added only for a positive g; zero or negative values leave the row
            // out.
            if (trackable.g > 0L) {
                addRow(activity, ll, activity.getString(R.string.date),
                        FormatUtils.formatDate(trackable.g));
            }
            addRow(activity, ll, activity.getString(R.string.country), trackable.h);
            addRow(activity, ll, activity.getString(R.string.original_owner), trackable.e);
            addRow(activity, ll, activity.getString(R.string.current_owner), trackable.f);
        }

        @Override
        public final void fillExtraInfo(ListHeader header, TableLayout ll) {
            // Both the extra-info header and its table are hidden, so this section never appears.
            header.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }

        @Override
        public final View createBottomView(ListHeader header) {
            StringBuilder insert = new StringBuilder();

            if (!TextUtils.isEmpty(trackable.i)) {
                insert.append(trackable.i);
            }

            WebView wv = null;
            // The goal header text is set only when i has content; otherwise null is returned and
            // the header is left untouched.
            if (insert.toString().length() > 0) {
                header.setText(TrackableInfoDialog.this.getString(R.string.goal));
                wv = new WebView(activity);
                DialogUtils.setHtmlContent(activity, wv, insert.toString(),
                        "data/import/");
            }
            return wv;
        }
    }
}
