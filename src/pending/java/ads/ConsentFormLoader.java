/*
 * Records the outcome of the consent form flow and then hands control on. It reads the stored
 * consent status and maps it to an analytics label. It then logs and reports either the failure
 * with its error code or the resolved state, marks consent as resolved and runs the AdViewAction
 * callback. Both outcomes end the same way, so the caller continues after the form whether it
 * loaded or not.
 */
package ads;

import android.app.Activity;
import android.os.Bundle;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.ump.ConsentInformation;

import com.google.android.ump.FormError;
import app.geocaching2.GeocachingUtils;
import app.maputil.MapUtils;
import app.notify2.SqliteHelper;
import strings.StringConcat;

/**
 * Handles the result of loading and showing the consent form.
 */
public final class ConsentFormLoader {

    public final Activity activity;
    /**
     * Runs once at the end of loadAndShow, after the outcome is reported.
     */
    public final AdViewAction callback;

    public ConsentFormLoader(Activity activity, AdViewAction callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A null error means the form flow finished; a non-null one means it failed to load or show.
     */
    public final void loadAndShow(FormError error) {
        Activity activity = this.activity;
        AdViewAction callback = this.callback;

        // get current consent status for analytics tracking
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        ConsentInformation form = MapUtils.getConsentInfo(activity);
        boolean hasStatus;
        // The status is read under the consent object's lock. A stored status is used only when one is
        // known; otherwise it counts as 0.
        synchronized (form) {
            hasStatus = form.getConsentStatus() != ConsentInformation.ConsentStatus.UNKNOWN;
        }
        int consentStatus = hasStatus ? form.getConsentStatus() : 0;

        // map status codes to analytics labels
        String statusLabel;
        // Maps the status code to its label; for instance 3 becomes obtained, and any code outside
        // 0 to 3 becomes other.
        switch (consentStatus) {
            case 2:
                statusLabel = "required";
                break;
            case 1:
                statusLabel = "not_required";
                break;
            case 3:
                statusLabel = "obtained";
                break;
            case 0:
                statusLabel = "unknown";
                break;
            default:
                statusLabel = "other";
                break;
        }

        if (error != null) {
            // consent form loading failed
            LogCategory category = LogCategory.CORE;
            // Error logging needs the category to admit priority 6; the message joins the error
            // code and the error message.
            if (category.level.minPriority <= 6) {
                ILogger instance = Logger.instance;
                (instance != null ? instance : defaultLogger)
                        .error(Logger.tag(category, null),
                                StringConcat.concat("loadAndShowFormIfRequired(), failed: ", error.getErrorCode(), " ",
                                        error.getMessage()),
                                null);
            }

            // track the failure
            String statusName = "form_failed_" + statusLabel;
            // Failures are reported with the status prefixed, so status 2 gives
            // form_failed_required, plus the current canRequestAds answer, which stays true when
            // remote config turns consent checks off.
            boolean canRequestAds2 = AdsConsent.canRequestAds();
            int errorCode = error.getErrorCode();
            Bundle bundle = new Bundle();
            bundle.putString("status", statusName);
            bundle.putBoolean("can_request_ads", canRequestAds2);
            bundle.putInt("error_code", errorCode);
            GeocachingUtils.logAnalyticsEvent("lma_ads_consent_resolved", bundle);
        } else {
            // success, consent is resolved
            LogCategory category = LogCategory.CORE;
            // The debug line shows whether ads may be requested after resolution.
            if (category.level.minPriority <= 3) {
                ILogger instance = Logger.instance;
                ILogger logger = instance != null ? instance : defaultLogger;
                String tag = Logger.tag(category, null);
                SqliteHelper.logBoolean("loadAndShowFormIfRequired(), resolved, canRequestAds=",
                        AdsConsent.canRequestAds(), logger, tag, null);
            }

            // On success the plain label is sent, with no error code in the bundle.
            String statusName = statusLabel;
            boolean canRequestAds2 = AdsConsent.canRequestAds();
            Bundle bundle = new Bundle();
            bundle.putString("status", statusName);
            bundle.putBoolean("can_request_ads", canRequestAds2);
            GeocachingUtils.logAnalyticsEvent("lma_ads_consent_resolved", bundle);
        }

        // notify the listener that resolution is complete
        AdsConsent.formResolved = true;
        // The resolved flag is set first, so code run by the callback already sees it true; this
        // runs after both success and failure.
        callback.invoke();
    }
}
