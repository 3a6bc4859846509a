/*
 * Builds the redaction rules for HTTP logging and applies them. The static initializer fixes the
 * lists of sensitive headers, query keys and JSON body keys, and compiles the JSON-body regex and
 * the URL masking patterns from them. It also wraps two lazy logging interceptors.
 * createLoggingInterceptor redacts the header names, and SanitizingLogger applies
 * sensitiveJsonPattern and maskSecrets to each logged line. sanitizeUrl and describeIntent reuse
 * maskSecrets to turn URLs and intents into text that can be logged.
 */
package com.dradenia.android.library.androidCore.utils.http.okhttp;

import android.content.ComponentName;
import android.content.Intent;

import app.values.LazyValue;

import kotlin.collections.ArraysKt;
import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;


import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import okhttp3.HttpUrl;
import okhttp3.logging.HttpLoggingInterceptor;

import strings.StringConcat;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.store.items.ItemRegistry;

public abstract class HttpTools {
    public static final List maskingPatterns;
    public static final LazyValue bodyInterceptor;
    public static final LazyValue headersInterceptor;
    public static final List sensitiveBodyKeys;
    public static final List sensitiveHeaders;
    public static final List sensitiveQueryKeys;
    public static final Regex sensitiveJsonPattern;

    /**
     * OkHttpClientProvider calls this with HEADERS for index 0 and with BODY for index 1.
     */
    public static HttpLoggingInterceptor createLoggingInterceptor(HttpLoggingInterceptor.Level loggingLevel) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new SanitizingLogger());
        for (String str : (List<String>) sensitiveHeaders) {
            interceptor.redactHeader(str);
        }
        // The values of sensitiveQueryKeys are masked by the logger (maskingPatterns), as this
        // interceptor cannot redact query parameters itself.
        // logging stays off unless one of the items is enabled
        boolean loggingOff = !ItemRegistry.getBasicItem().isEnabled() && !ItemRegistry.getPremiumPlusItem().isEnabled();
        loggingLevel = loggingOff ? HttpLoggingInterceptor.Level.NONE : loggingLevel;
        interceptor.setLevel(loggingLevel);
        return interceptor;
    }

    public static String describeIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        String sanitizedData = sanitizeUrl(intent.getDataString());
        // sanitizeUrl returns "" for a null data string, so an empty result is mapped back to null
        // for filterNotNull to drop.
        String dataOrNull = sanitizedData.length() == 0 ? null : sanitizedData;
        ComponentName component = intent.getComponent();
        return CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{action, type, dataOrNull,
                component != null ? component.flattenToShortString() : null}), " ", "", "", -1, "...", null);
    }

    /**
     * Masks credentials, query values and the fragment of the URL.
     */
    public static String sanitizeUrl(String urlString) {
        // Null or empty input yields "" rather than null, which describeIntent relies on.
        if (urlString == null || urlString.length() == 0) {
            return "";
        }
        HttpUrl httpUrl = null;
        try {
            // HttpUrl.get throws IllegalArgumentException for text that is not an http or https
            // URL, such as a content: URI, and httpUrl then stays null.
            httpUrl = HttpUrl.get(urlString);
        } catch (IllegalArgumentException e) {
        }
        if (httpUrl == null) {
            String maskSecrets = maskSecrets(StringsKt.substringBefore(StringsKt.substringBefore(urlString, '?', urlString), '#', StringsKt.substringBefore(urlString, '?', urlString)));
            return (StringsKt.contains(urlString, '?', false) || StringsKt.contains(urlString, '#', false))
                    ? maskSecrets.concat("?***") : maskSecrets;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Empty credentials make HttpUrl leave out the userinfo part.
        builder.username("");
        builder.password("");
        // The query and fragment are dropped before each parameter name is added back with the
        // value "***", which keeps the names and their order but no values; "?a=1&a=2" becomes
        // "?a=***&a=***".
        builder.query(null);
        builder.fragment(null);
        int size = httpUrl.querySize();
        for (int i = 0; i < size; i++) {
            builder.addQueryParameter(httpUrl.queryParameterName(i), "***");
        }
        // maskSecrets still runs here to mask voucher and license path segments, which the builder
        // leaves as they are.
        String urlUnsafe = maskSecrets(builder.build().toString());
        return urlUnsafe;
    }

    /**
     * Applies every masking pattern in list order, replacing each match with its first group
     * followed by "***".
     */
    public static String maskSecrets(String text) {
        Iterator it = maskingPatterns.iterator();
        String str = text;
        while (it.hasNext()) {
            str = ((Regex) it.next()).replace(str, "$1***");
        }
        return str;
    }

    static {
        // These header names are passed to redactHeader, and OkHttp matches them ignoring case.
        List headers = AppHelpers.listOf(new String[]{"Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie", "X-Dradenia-Service-AuthToken", "x-auth-token"});
        sensitiveHeaders = headers;
        List queryKeys = AppHelpers.listOf(new String[]{"key", "apikey", "authorization", "token", "access_token", "password", "pass", "sso", "code", "client_secret", "fb_exchange_token", "user", "username", "email", "tempauth"});
        sensitiveQueryKeys = queryKeys;
        List bodyKeys = AppHelpers.listOf(new String[]{"encryptKey", "dsKey", "payload", "subsPurchaseUniqueId", "externalSubsId", "voucherCode", "email", "password", "token", "accessToken", "idToken"});
        sensitiveBodyKeys = bodyKeys;
        // Matches a quoted sensitive key, a colon and a quoted string value that may contain
        // escaped characters. SanitizingLogger rewrites a match to "key":"***", so {"token":
        // "a\"b"} is logged as {"token":"***"}. Only string values match, so a number or an object
        // after the key is left unmasked.
        sensitiveJsonPattern = new Regex(StringConcat.concat("\"(",
                CollectionsKt.joinToString(sensitiveBodyKeys, "|", "", "", -1, "...", null),
                ")\"\\s*:\\s*\"(?:\\\\.|[^\"\\\\])*+\""));
        // The lookahead leaves "/rest/licenses/devices" and "/rest/licenses/trial" readable. Any
        // other segment, such as "/rest/licenses/X1", is masked.
        // The last pattern masks the values of sensitiveQueryKeys in URLs ("?token=x" becomes
        // "?token=***"), names compared ignoring case.
        List patterns = CollectionsKt.listOf(new Regex[]{new Regex("(/store/rest/vouchers/)[^/?\\s]+"), new Regex("(/rest/licenses/)(?!(?:devices|trial)(?:[/?\\s]|$))[^/?\\s]+"),
                new Regex(StringConcat.concat("(?i)([?&](?:", CollectionsKt.joinToString(sensitiveQueryKeys, "|", "", "", -1, "...", null), ")=)[^&#\\s]+"))});
        maskingPatterns = patterns;
        // Index 0 supplies the HEADERS-level interceptor and index 1 the BODY-level one; the
        // providers go to LazyValue instead of building the interceptors here.
        OkHttpClientProvider loggingHeadersProvider = new OkHttpClientProvider(0);
        headersInterceptor = new LazyValue(loggingHeadersProvider);
        OkHttpClientProvider loggingBodyProvider = new OkHttpClientProvider(1);
        bodyInterceptor = new LazyValue(loggingBodyProvider);
    }
}
