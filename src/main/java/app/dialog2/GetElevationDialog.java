/*
 * Builds the dialog that offers to fill in altitudes, from state set on the fragment before it is
 * shown: missingItems, resultHandler and elevationData, plus the activity captured in onAttach.
 * Premium users get a download or offline button routed to GetElevationButtonListener mode 2, and
 * other users get an update-version button instead. Cancelling the dialog, by a cancel button or
 * by the cancel listener, ends in resultHandler.cancel().
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.android.library.logger.Logger;

import app.activity2.BaseActivity;
import app.callbacks3.DispatchingFunction;
import app.context.ResourceUtils;
import app.dialog.BaseDialogFragment2;
import app.dialog.DialogBuilder;
import app.filemanager2.LambdaDispatch;
import app.locus.util2.LocusUtils;
import app.ui4.AnalyticsParams;

import config.ConfigFactory;

import elevation2.ElevationProcessor;

import java.util.List;

import weltatra.android.locus.R;

import app.settings.AppSettings;

/**
 * Dialog which allow user to download necessary altitude raster data
 */
public class GetElevationDialog extends BaseDialogFragment2 {

    /**
     * Items lacking elevation; required, or createDialog2 logs and returns null.
     */
    public List missingItems;
    /**
     * Receives the result or the cancel; also required before the dialog is built.
     */
    public ElevationCallback resultHandler;
    /**
     * Set only in onAttach and only when the context is a BaseActivity; without it no dialog is
     * built.
     */
    public BaseActivity activity;
    /**
     * Read only on the premium path, where its validAreas decide between download and offline.
     */
    public ElevationProcessor elevationData;

    @Override
    public final Dialog createDialog2(Bundle bundle) {
        BaseActivity baseActivity = activity;
        if (baseActivity == null) {
            Logger.logError("showDialog(" + bundle + "), incorrect parent activity");
            return null;
        } else if (missingItems == null || resultHandler == null) {
            Logger.logError("showDialog(" + bundle + "), incorrect parameters:, " + missingItems + " or " + resultHandler);
            return null;
        } else {
            View layoutView = View.inflate(baseActivity, R.layout.get_elevation_dialog, null);

            LinearLayout linearLayout = layoutView.findViewById(R.id.linear_layout_missing_data);

            boolean isPremium = AppSettings.purchaseManager.isPremium();
            // Whether the "More info" page exists: the button below opens manual 102 (LambdaDispatch
            // case 21, ManualLinks.openManualFor), so it is offered only when that manual is listed.
            boolean hasFeature = LocusUtils.getDataStore().getDataSource().hasManual(102);

            String str = "";
            // The purchase notice is prepended with a blank line only for non-premium users.
            if (!isPremium) {
                str = ResourceUtils.getStringRes(R.string.more_about_fill_elevation_purchase) + "\n\n";
            }
            CharSequence text = new StringBuilder(str).append(ResourceUtils.getStringRes(R.string.more_about_fill_elevation)).toString();
            ColoredHintView coloredHintView = layoutView.findViewById(R.id.colored_hint_view_get_srtm);
            coloredHintView.setTextSec(text);

            if (hasFeature) {
                coloredHintView.setButton(R.string.more_info, (kotlin.jvm.functions.Function0) new LambdaDispatch(this, 21));
            }

            if (isPremium) {
                coloredHintView.setButtonRight(R.drawable.ic_cross, (kotlin.jvm.functions.Function1) new DispatchingFunction(coloredHintView, 14));
            }

            // The hint is dismissed only when the user is premium and manual 102 is not listed; in
            // every other case it stays.
            if (isPremium && !hasFeature) {
                coloredHintView.dismiss();
            }

            DialogBuilder dialogBuilder = new DialogBuilder(activity, true);
            dialogBuilder.contentView = layoutView;
            dialogBuilder.expandContent = true;
            // Cancel listener mode 0 casts this fragment to GetElevationDialog and calls
            // resultHandler.cancel().
            dialogBuilder.onCancelListener = new CorruptedDatabaseCancelListener(this, 0);

            TextView textView = layoutView.findViewById(R.id.text_view_missing_data);
            if (!isPremium) {
                // Non-premium users see no missing-data text; their positive button goes to mode 0
                // and the negative to mode 1, both of which cancel.
                textView.setVisibility(View.GONE);
                dialogBuilder.setPositiveButton(R.string.update_version, new GetElevationButtonListener(this, 0));
                dialogBuilder.setNegativeButton(R.string.cancel, new GetElevationButtonListener(this, 1));
            } else {
                String positiveText;
                // Non-empty validAreas means files must be downloaded, so the button reads
                // Download and the estimated size is shown; otherwise altitudes are filled
                // offline.
                if (!elevationData.validAreas.isEmpty()) {
                    // file should be download
                    positiveText = ResourceUtils.getStringRes(R.string.download);
                    linearLayout.setVisibility(View.VISIBLE);
                    // update missing items
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(ResourceUtils.getStringFormat(new Object[]{elevationData.approximateSizeText()}, R.string.get_altitude_text_4));
                    textView.setText(sb);
                } else {
                    // no cells missing FILL OFFLINE
                    positiveText = ResourceUtils.getStringRes(R.string.offline);
                    linearLayout.setVisibility(View.GONE);
                }
                GetElevationButtonListener positiveAction = new GetElevationButtonListener(this, 2);
                // The positive label is a resolved string and is stored in the builder fields
                // together with the mode 2 listener.
                dialogBuilder.positiveText = positiveText;
                dialogBuilder.positiveClick = positiveAction;
                dialogBuilder.setNegativeButton(R.string.cancel, new GetElevationButtonListener(this, 3));
            }
            return dialogBuilder.create(dialogBuilder.size);
        }
    }

    @Override
    public final AnalyticsParams getState() {
        return new AnalyticsParams("Get elevation", "GetElevationFragment", null, null);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any other context leaves activity unset, and createDialog2 then returns null.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }
}
