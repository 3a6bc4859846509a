/*
 * Runs the chosen answer of the rate-us dialog as a Kotlin Function0 that always returns Unit.
 * Every branch first pushes RateUsManager.rateUsShowTime into the future, and handleRateRequest
 * reads that value to hold back the next prompt. Each branch then opens its destination if it has
 * one, logs an analytics event with the days since install, and sends the dialog view model's
 * default event.
 */
package app.rateus;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.auth4.TaskCompleteHandler;
import app.remoteconfig.RemoteConfigKeys;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.EventViewModel;
import app.dispatch3.AbstractPreference;
import app.geocaching2.GeocachingUtils;
import app.util15.MapUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;

// Handles the positive (0), neutral (1) and negative (other) answer of the rate-us dialog.
public final class RateUsAction implements kotlin.jvm.functions.Function0 {
    public final int actionId;
    public final RateUsFragment fragment;

    public RateUsAction(final RateUsFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        RateUsFragment fragment = this.fragment;
        switch(actionId) {
            case 0:
                // Below, for a current time T the stored show time becomes T + 43200000000 ms, and
                // RateUsManager.handleRateRequest returns early until the clock passes it.
                EventViewModel positiveViewModel = (RateUsState) fragment.viewModel.getValue();
                // next request in 500 days
                AbstractPreference.setValueWithDefaults(RateUsManager.rateUsShowTime, System.currentTimeMillis() + 43200000000L, false, false, 14);
                Context context = AppContextHolder.getApp();
                String positiveUri = RemoteConfigKeys.rateUsPosUri.getString();
                // The remote-config value "reviewManager" selects the in-app review flow; any
                // other value is treated as a URI and opened with IntentHelper.viewUri.
                if (positiveUri.equals("reviewManager")) {
                    // The in-app review request through the Play review library (the shrunken copy of its
                    // ReviewManagerFactory.create / requestReviewFlow stands in RateUsActionLibraryCopies).
                    com.google.android.play.core.review.ReviewManager reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(context);
                    Task task = reviewManager.requestReviewFlow();
                    // Completion of the review request goes to a TaskCompleteHandler built with 4,
                    // the review manager and the context.
                    task.addOnCompleteListener(new TaskCompleteHandler(4, reviewManager, context));
                } else {
                    IntentHelper.viewUri(context, positiveUri);
                }

                Bundle positiveBundle = new Bundle();
                positiveBundle.putInt("install_days", app.coroutine.AppUtils.daysSinceInstall());
                GeocachingUtils.logAnalyticsEvent("lma_rate_us_positive", positiveBundle);
                // Sending the default event is the last step of each branch, after the show time
                // and the analytics event are recorded.
                positiveViewModel.sendDefaultEvent();
                return unit;
            case 1:
                // The neutral path waits only 2419200000 ms before the next prompt, far sooner
                // than the positive and negative paths.
                EventViewModel neutralViewModel = (RateUsState) fragment.viewModel.getValue();
                // next request in 28 days
                AbstractPreference.setValueWithDefaults(RateUsManager.rateUsShowTime, System.currentTimeMillis() + 2419200000L, false, false, 14);
                Bundle neutralBundle = new Bundle();
                neutralBundle.putInt("install_days", app.coroutine.AppUtils.daysSinceInstall());
                GeocachingUtils.logAnalyticsEvent("lma_rate_us_neutral", neutralBundle);
                neutralViewModel.sendDefaultEvent();
                return unit;
            default:
                EventViewModel negativeViewModel = (RateUsState) fragment.viewModel.getValue();
                // next request in 500 days
                AbstractPreference.setValueWithDefaults(RateUsManager.rateUsShowTime, System.currentTimeMillis() + 43200000000L, false, false, 14);
                // Only the negative path opens a custom tab, pointing at the remote-config
                // negative URI.
                BrowserRegistry.helper.openCustomTab(AppContextHolder.getApp(), RemoteConfigKeys.rateUsNegUri.getString());
                Bundle negativeBundle = new Bundle();
                negativeBundle.putInt("install_days", app.coroutine.AppUtils.daysSinceInstall());
                GeocachingUtils.logAnalyticsEvent("lma_rate_us_negative", negativeBundle);
                negativeViewModel.sendDefaultEvent();
                return unit;
        }
    }
}
