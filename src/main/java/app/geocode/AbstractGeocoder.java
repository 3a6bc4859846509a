/*
 * Runs the shared request-and-parse path for HTTP geocoders. geocode and reverseGeocode ask the
 * subclass for a URL, and fetchAddresses executes it. On a successful, non-empty reply,
 * fetchAddresses decodes the body as UTF-8 and passes it to the subclass parser. Subclasses supply
 * only the URL builders and the parser, so every HTTP geocoder shares this error handling. Results
 * are appended to the caller's list, which is never cleared here.
 */
package app.geocode;

import android.location.Address;

import app.error.ErrorInfo;
import kotlin.text.Charsets;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import geocoding.ConfigFactory;

import java.util.ArrayList;
import java.util.Objects;

import locus.api.objects.extra.Location;

import network.RequestExecutor;

import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONException;

public abstract class AbstractGeocoder extends ConfigFactory {

    public abstract HttpUrl buildSearchUrl(String query, Location location, int limit);

    public abstract HttpUrl buildReverseUrl(double lat, double lon);

    public abstract void parseResponse(String response, ArrayList<Address> result) throws JSONException;

    @Override
    public final void geocode(String query, int limit, Location location, ArrayList<Address> result) {
        // A null query fails here with NullPointerException before any URL is built or request
        // sent.
        Objects.requireNonNull(query);

        fetchAddresses(buildSearchUrl(query, location, limit), result);
    }

    @Override
    public final void reverseGeocode(double lat, double lon, ArrayList<Address> result) {
        fetchAddresses(buildReverseUrl(lat, lon), result);
    }

    /**
     * A null URL is how subclasses decline a lookup, so nothing is fetched and result is left as
     * it was.
     */
    public final void fetchAddresses(HttpUrl url, ArrayList<Address> result) {
        if (url == null) {
            return;
        }

        byte[] data;

        // An unsuccessful response is logged, closed and ends the call with result unchanged.
        final Response r = RequestExecutor.execute(HttpUtils.INSTANCE.newRequestBuilderFor(url), null, null);
        if (r.isSuccessful()) {
            data = ResponseUtils.bodyAsBytes(r);
        } else {
            if (LogCategory.CORE.minLevel.priority <= 5) {
                var logMessage = "getLocation(" + url.toString() + ", " + result.size()
                        + "), problem with request: " + ErrorInfo.buildMessage(ResponseUtils.buildErrorResult(null, r));
                final ILogger logger = Logger.instance;
                (logger != null ? logger : LoggerDefault.INSTANCE)
                        .warn(Logger.tag(LogCategory.CORE, null), logMessage, null);
            }
            r.close();
            return;
        }
        // An empty body is not parsed, so the subclass parser always receives at least one byte.
        if (data == null || data.length == 0) {
            return;
        }

        try {
            // Any exception from the parser is caught and logged, including runtime ones from
            // missing JSON fields. Addresses the parser added before it failed stay in result.
            parseResponse(new String(data, Charsets.UTF_8), result);
        } catch (Exception e) {
            if (LogCategory.CORE.minLevel.priority <= 6) {
                var logMessage = "parseAddress(" + data.length + " bytes, " + result.size() + ")";
                final ILogger logger = Logger.instance;
                (logger != null ? logger : LoggerDefault.INSTANCE)
                        .error(Logger.tag(LogCategory.CORE, null), logMessage, e);
            }
        }
    }

}
