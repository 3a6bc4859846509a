/*
 * Requests a NeoTreks access token from the ArcGIS token endpoint and returns it as plain text. It
 * returns the empty string when the request fails or the reply has no token. The request URL
 * carries credentials, an expiration, a JSON format flag and a Referer parameter taken from the
 * app name. fetchToken overrides the fetch hook of the expiring-token base class.
 */
package app.map.online2;

import app.context.ResourceUtils;
import network.RequestExecutor;
import app.dispatch8.ExpiringToken;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import java.util.AbstractMap;
import parser.JsonParser;
import weltatra.android.locus.R;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * Token provider to get shared token to provide access to NeoTreks map services.
 */
public final class NeoTreksTokenProvider extends ExpiringToken {

    public NeoTreksTokenProvider(long refreshTimeoutMs) {
        super(refreshTimeoutMs);
    }

    @Override
    public final String fetchToken() {
        // create token request
        HttpUrl baseUrl = HttpUrl.get(
                "https://mapserver.neotreks.com/arcgis/tokens");
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addQueryParameter("username", "YOUR_USERNAME");
        urlBuilder.addQueryParameter("password", "YOUR_PASSWORD");
        urlBuilder.addQueryParameter("expiration", "60");
        urlBuilder.addQueryParameter("f", "json");
        String appName;
        try {
            // A missing or failing string resource must not stop the token request, so the error
            // is logged and the name falls back to App.
            appName = ResourceUtils.getString(R.string._app_name);
        } catch (Exception e) {
            LogCategory category = LogCategory.GENERAL;
            // Error-level logging runs only when the category's level allows it.
            if (category.level.priority <= 6) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .e(Logger.tagFor(category, null), "appName", e);
            }
            appName = "App";
        }
        urlBuilder.addQueryParameter("Referer", appName);
        HttpUrl tokenRequestUrl = urlBuilder.build();

        // obtain and read URL content
        Response resp = RequestExecutor.execute(HttpUtils.newRequestBuilderFor(tokenRequestUrl), null, null);
        // Only a successful reply is parsed; a failed one is closed and produces the empty string.
        if (resp.isSuccessful()) {
            String content = ResponseUtils.bodyAsString2(resp);
            // convert content to map
            AbstractMap map = JsonParser.parseObject(-8193, content);
            // process data
            if (map != null && map.containsKey("token")) {
                return String.valueOf(map.get("token"));
            }

        } else {
            resp.close();
        }

        return "";
    }
}
