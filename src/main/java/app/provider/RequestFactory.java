/*
 * Builds an OkHttp request builder from a URL builder and stored credentials: each query parameter
 * replaces any same-named parameter already in the URL, then a Basic authorization header (when
 * one is generated) and the extra headers are added.
 */
package app.provider;

import kotlin.collections.MapsKt;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;

import java.util.HashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class RequestFactory {
    /**
     * userName and password must be non-null, since the getClass calls throw NullPointerException
     * on null. Both maps are read with String keys and values, and an empty map adds nothing.
     */
    public static Request.Builder createRequest(HttpUrl.Builder builder, String userName, String password, HashMap headers, HashMap queryParams) {
        userName.getClass();
        password.getClass();
        for (String qKey : (Set<String>) queryParams.keySet()) {
            qKey.getClass();
            String qValue = (String) MapsKt.getValue(queryParams, qKey);
            // replace any value of the parameter already present in the URL
            builder.removeAllQueryParameters(qKey);
            builder.addQueryParameter(qKey, qValue);
        }
        Request.Builder builderNewRequestBuilderFor = HttpUtils.newRequestBuilderFor(builder.build());
        // The Authorization header goes on before the custom headers, and addHeader keeps both
        // values if headers also holds an Authorization entry.
        String authTkn = app.net2.HttpUtils.INSTANCE.generateBasicAuthorization2(userName, password);
        if (authTkn != null) {
            builderNewRequestBuilderFor.addHeader("Authorization", authTkn);
        }
        for (String hKey : (Set<String>) headers.keySet()) {
            hKey.getClass();
            builderNewRequestBuilderFor.addHeader(hKey, (String) MapsKt.getValue(headers, hKey));
        }
        return builderNewRequestBuilderFor;
    }
}
