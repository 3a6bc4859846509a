/*
 * Wraps one of several activity actions as a no-argument callback. The constructor fixes a host
 * activity, one string and an integer code. invoke() switches on the code and uses the string as a
 * fragment-result request key, a web-view argument, a URL to resolve, or email text, returning
 * Unit2.INSTANCE on every branch. All three fields are final, so a given instance repeats the same
 * action each time it runs.
 */
package app.search;

import android.os.Bundle;

import app.values.Unit2;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;

import weltatra.android.locus.R;

import okhttp3.Request;
import okhttp3.Response;

import app.dialog.BaseDrawerActivity;
import app.dialog2.WebViewFragment;
import app.connectivity.StringUtils;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.geocaching2.GeocachingUtils;
import app.crs3.CrsPickerFragment;
import app.filemanager2.MultiActionCallback;
import app.geo.IntentUriHandler;
import app.getlocation.GetLocationFragment;
import app.getlocation.LocationSourceOptions;
import kotlin.collections.EmptyList;
import app.strings.StringConcat;
import app.util15.MapUtils;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

/**
 * Types 0, 1, 3–6 and 9–13 remove the activity's fragment-result listener registered under the
 * argument (its request key). Type 2 shows purchase history, 7
 * the CRS picker, 8 follows a redirect, 14 the location picker and 15 an email. Type 16 and any
 * unknown value open a custom tab.
 */
public final class ActionRunner implements Function0 {
    /**
     * Selects the branch in invoke(); any value outside 0–16 takes the same path as 16.
     */
    public final int type;
    public final BaseDrawerActivity target;
    /**
     * Its meaning depends on type: a request key for the listener, picker and location branches, a
     * URL for the redirect branch, and a value forwarded as-is for the web view, email and
     * custom-tab branches.
     */
    public final String argument;

    /**
     * Both constructors fill the same three fields and differ only in parameter order.
     */
    public ActionRunner(BaseDrawerActivity router, String argument, int i) {
        this.type = i;
        this.target = router;
        this.argument = argument;
    }

    public ActionRunner(String argument, BaseDrawerActivity router, int i) {
        this.type = i;
        this.argument = argument;
        this.target = router;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // After this call, results set under this key no longer reach the listener that
                // was registered for it.
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 1:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 2:
                String historyArgument = this.argument;
                BaseDrawerActivity historyActivity = this.target;
                WebViewFragment webViewDialog2 = new WebViewFragment();
                // The page title comes from a string resource, and the argument is passed to
                // createArgs unchanged.
                Bundle historyBundle = WebViewFragment.createArgs(ResourceUtils.getStringRes(R.string.purchase_history), historyArgument);
                // These entries are added after createArgs, so they overwrite any value it put
                // under the same keys: full-screen display and no zoom buttons.
                historyBundle.putString("KEY_DISPLAY_STYLE", "FULLSCREEN");
                historyBundle.putBoolean("allowZoomButtons", false);
                webViewDialog2.setArguments(historyBundle);
                // A fixed tag is used here, unlike the location branch, so every history screen is
                // shown under the same tag.
                GeocachingUtils.showFragment(historyActivity, webViewDialog2, "DIALOG_TAG_MY_HISTORY");
                return Unit2.INSTANCE;
            case 3:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 4:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 5:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 6:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 7:
                BaseDrawerActivity crsActivity = this.target;
                String crsRequestKey = this.argument;
                // With a null activity nothing is shown, but the branch still returns normally.
                if (crsActivity != null) {
                    CrsPickerFragment crsPickerDialog2 = new CrsPickerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("requestKey", crsRequestKey);
                    crsPickerDialog2.setArguments(bundle);
                    GeocachingUtils.showDialogForClass(crsPickerDialog2, crsActivity);
                }
                return Unit2.INSTANCE;
            case 8:
                String url = this.argument;
                BaseDrawerActivity urlActivity = this.target;
                Request.Builder builder = HttpUtils.newRequestBuilder(url);
                // The call returns a finished Response, so the rest of this branch waits for the
                // server's answer inside invoke().
                Response response = HttpUtils.executeRequestDefaults(builder.build(), new MultiActionCallback(8), 4);
                // isRedirect() is true only for the redirect codes 300–303, 307 and 308; any other
                // status, including 200, falls through to the warning below.
                if (response.isRedirect()) {
                    String location = response.header("Location");
                    // A redirect without a Location header still goes ahead and hands an empty
                    // string to the URI handler.
                    if (location == null) {
                        location = "";
                    }
                    IntentUriHandler.handleOpenStreetMapUri2(urlActivity, location);
                } else {
                    // The message is built and logged only when the core category's minimum level
                    // admits it, so no string concatenation happens otherwise.
                    LogCategory category = LogCategory.CORE;
                    // 5 is the warning level
                    if (category.config.minLevel <= 5) {
                        // A null global logger falls back to the default logger instance rather
                        // than dropping the message.
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .warn(Logger.tagFor(category, null),
                                StringConcat.concat("handleOpenStreetMapUri(", url, "), problem with getting redirected url"),
                                null);
                    }
                }
                return Unit2.INSTANCE;
            case 9:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 10:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 11:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 12:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 13:
                this.target.getSupportFragmentManager().clearFragmentResultListener(this.argument);
                return Unit2.INSTANCE;
            case 14:
                BaseDrawerActivity locationActivity = this.target;
                String locationRequestKey = this.argument;
                // The picker starts on the coordinates option, while the initial source id stays
                // null.
                String sourceId = LocationSourceOptions.coordinatesOption.id;
                EmptyList excludedIds = EmptyList.INSTANCE;
                GetLocationFragment getLocationDialog2 = new GetLocationFragment();
                Bundle locationBundle = new Bundle();
                // Apart from the request key and source id, every argument is fixed: both flags
                // false, URL null, EPSG code -1 and an empty exclusion list.
                locationBundle.putString("initial_source_id", null);
                locationBundle.putBoolean("apply_offline_address", false);
                locationBundle.putBoolean("return_my_location_from_any_source", false);
                locationBundle.putString("url", null);
                locationBundle.putInt("coordinates_system_epsg", -1);
                // The empty list is copied into a new ArrayList because putStringArrayList accepts
                // only that type.
                locationBundle.putStringArrayList("excluded_options_ids", new ArrayList<>(excludedIds));
                locationBundle.putString("request_key", locationRequestKey);
                locationBundle.putString("source_id", sourceId);
                getLocationDialog2.setArguments(locationBundle);
                // A random UUID in the tag keeps each location picker's tag distinct, so several
                // can be shown without sharing one.
                GeocachingUtils.showFragment(locationActivity, getLocationDialog2, "GetLocationFragment_" + UUID.randomUUID());
                return Unit2.INSTANCE;
            case 15:
                BaseDrawerActivity emailActivity = this.target;
                String emailArgument = this.argument;
                // The second value is the app name and version joined by one space; for example,
                // "App" and "2.1" give "App 2.1". The argument follows it unchanged.
                IntentHelper.sendEmailWithDefaults(emailActivity, StringConcat.concat(app.coroutine.AppUtils.getAppName(), " ", app.coroutine.AppUtils.getVersionName()), emailArgument);
                return Unit2.INSTANCE;
            case 16:
                BrowserRegistry.helper.openCustomTab(this.target, this.argument);
                return Unit2.INSTANCE;
            default:
                // Unknown codes reuse the custom-tab action, so a bad code opens the argument in a
                // tab instead of failing.
                BrowserRegistry.helper.openCustomTab(this.target, this.argument);
                return Unit2.INSTANCE;
        }
    }
}
