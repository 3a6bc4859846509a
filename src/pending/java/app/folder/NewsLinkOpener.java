/*
 * Callback for the welcome fragment that either dismisses it or opens a fixed web page through
 * IntentHelper.viewUri, using the host's activity. The link carries a utm_source built from the
 * app's display name, plus fixed medium and campaign parameters. A failure to read the name is
 * logged and does not stop the link from opening.
 */
package app.folder;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.regex.Pattern;

import app.dialog.BaseDrawerActivity;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import kotlin.text.StringsKt;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;

public final class NewsLinkOpener implements Function0 {
    public final int kind;
    public final MyLibraryOldiesWelcomeFragment host;

    public NewsLinkOpener(MyLibraryOldiesWelcomeFragment myLibraryOldiesWelcomeFragment, int i) {
        this.kind = i;
        this.host = myLibraryOldiesWelcomeFragment;
    }

    // kind 0 closes the dialog, any other kind opens the news article with UTM parameters
    @Override
    public final Object invoke() {
        int kind = this.kind;
        MyLibraryOldiesWelcomeFragment myLibraryOldiesWelcomeFragment = this.host;
        switch (kind) {
            case 0:
                myLibraryOldiesWelcomeFragment.dismiss();
                return Unit2.INSTANCE;
            default:
                {
                    IntentHelper intentHelper = BrowserRegistry.INSTANCE;
                    BaseDrawerActivity activityContext = myLibraryOldiesWelcomeFragment.getActivityContext();
                    String appName;
                    try {
                        // If the name resource cannot be read, the exception is logged and the
                        // name falls back to App.
                        appName = ResourceUtils.getString(R.string._app_name);
                    } catch (Exception e) {
                        LogCategory category = LogCategory.DEFAULT;
                        // Logs only when the default category's level priority is at most 6, which
                        // is Android's error priority. If no logger instance is set, LoggerDefault
                        // is used instead.
                        if (category.level.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).e(Logger.createTag(category, null), "appName", e);
                        }
                        appName = "App";
                    }
                    // Each space becomes an underscore and _Android is appended. For example, an
                    // app name of Field Notes gives Field_Notes_Android, and the fallback gives
                    // App_Android.
                    Pattern pattern = Pattern.compile(" ");
                    String underscoredName = pattern.matcher(appName).replaceAll("_");
                    String utmSource = underscoredName.concat("_Android");
                    HttpUrl.Builder builder = HttpUrl.Companion.get("https://www.mapvendor.example/the-new-library-brings-major-improvements-to-your-data-management/")
                            .newBuilder();
                    builder.addQueryParameter("utm_source", utmSource);
                    // Both guarded values are non-blank constants, so these checks pass and
                    // utm_source, utm_medium and utm_campaign are all added, in that order.
                    if (!StringsKt.isBlank("app_toast")) {
                        builder.addQueryParameter("utm_medium", "app_toast");
                    }
                    if (!StringsKt.isBlank("MLV2")) {
                        builder.addQueryParameter("utm_campaign", "MLV2");
                    }
                    // OkHttp's addQueryParameter encodes the values, so app names with other
                    // special characters still produce a valid query.
                    IntentHelper.viewUri(activityContext, builder.build().toString());
                    return Unit2.INSTANCE;
                }
        }
    }
}
