package com.dradenia.android.library.androidCore.utils.http.okhttp;

import android.content.ComponentName;
import android.content.Intent;

import app.values.LazyValue;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;


import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import okhttp3.HttpUrl;
import okhttp3.internal.url._UrlKt;
import okhttp3.logging.HttpLoggingInterceptor;

import strings.StringConcat;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import app.store.items.ItemRegistry;

/**
 * Helpers for HTTP logging that hide sensitive headers, query values, JSON body fields and path
 * segments.
 */
public abstract class HttpTools {
    public static final List maskingPatterns;
    public static final LazyValue bodyInterceptor;
    public static final LazyValue headersInterceptor;
    public static final List sensitiveBodyKeys;
    public static final List sensitiveHeaders;
    public static final List sensitiveQueryKeys;
    public static final Regex sensitiveJsonPattern;

    public static HttpLoggingInterceptor createLoggingInterceptor(HttpLoggingInterceptor.Level loggingLevel) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new SanitizingLogger());
        for (String str : (List<String>) sensitiveHeaders) {
            // Names are compared ignoring case, so "authorization" and "Authorization" count as
            // the same entry.
            TreeSet headers = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            CollectionsKt.addAll(headers, (Iterable) interceptor.b);
            headers.add(str);
            interceptor.b = headers;
        }
        Iterator iterator = sensitiveQueryKeys.iterator();
        while (iterator.hasNext()) {
            String[] strArr = {(String) iterator.next()};
            TreeSet queryKeys = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            CollectionsKt.addAll(queryKeys, (Iterable) interceptor.c);
            CollectionsKt.addAll(queryKeys, strArr);
            interceptor.c = queryKeys;
        }
        // logging stays off unless one of the items is enabled
        boolean loggingOff = !ItemRegistry.getBasicItem().isEnabled() && !ItemRegistry.getPremiumPlusItem().isEnabled();
        // With neither item enabled the level is forced to NONE, whatever the caller asked for.
        loggingLevel = loggingOff ? HttpLoggingInterceptor.Level.NONE : loggingLevel;
        interceptor.d = loggingLevel;
        return interceptor;
    }

    public static String describeIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        String sanitizedData = sanitizeUrl(intent.getDataString());
        // Empty data becomes null so it is dropped from the joined text instead of leaving a
        // double space.
        String dataOrNull = sanitizedData.length() == 0 ? null : sanitizedData;
        ComponentName component = intent.getComponent();
        return CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{action, type, dataOrNull,
                component != null ? component.flattenToShortString() : null}), " ", "", "", -1, "...", null);
    }

    /**
     * Masks credentials, query values and the fragment of the URL.
     */
    public static String sanitizeUrl(String urlString) {
        // Null and empty input both give "".
        if (urlString == null || urlString.length() == 0) {
            return "";
        }
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.Companion.b(urlString);
        } catch (IllegalArgumentException e) {
        }
        if (httpUrl == null) {
            // For an unparseable URL, everything after '?' or '#' is replaced by "?***", even a
            // fragment alone. For example "a/b#x" becomes "a/b?***".
            String maskSecrets = maskSecrets(StringsKt.substringBefore(StringsKt.substringBefore(urlString, '?', urlString), '#', StringsKt.substringBefore(urlString, '?', urlString)));
            return (StringsKt.contains(urlString, '?', false) || StringsKt.contains(urlString, '#', false))
                    ? maskSecrets.concat("?***") : maskSecrets;
        }
        HttpUrl.Builder builder = httpUrl.g();
        String defaultEncodeSet = " \"':;<=>@[]^`{}|/\\?#";
        builder.b = _UrlKt.a(0, 0, 123, "", defaultEncodeSet, false);
        builder.c = _UrlKt.a(0, 0, 123, "", defaultEncodeSet, false);
        builder.g = null;
        builder.h = null;
        List query = httpUrl.g;
        int size = query != null ? query.size() / 2 : 0;
        for (int i = 0; i < size; i++) {
            builder.c(httpUrl.i(i), "***");
        }
        // Path patterns run after the rebuild, so voucher and license identifiers in the path are
        // masked as well.
        String urlUnsafe = maskSecrets(builder.d().i);
        return urlUnsafe;
    }

    public static String maskSecrets(String text) {
        Iterator it = maskingPatterns.iterator();
        String str = text;
        while (it.hasNext()) {
            // "$1" keeps the captured prefix and only the following segment is hidden. Patterns
            // apply in list order, each to the previous result.
            str = ((Regex) it.next()).replace(str, "$1***");
        }
        return str;
    }

    static {
        List headers = CollectionsKt.listOf(new String[]{"Authorization", "Proxy-Authorization", "Cookie", "Set-Cookie", "X-Dradenia-Service-AuthToken", "x-auth-token"});
        sensitiveHeaders = headers;
        List queryKeys = CollectionsKt.listOf(new String[]{"key", "apikey", "authorization", "token", "access_token", "password", "pass", "sso", "code", "client_secret", "fb_exchange_token", "user", "username", "email", "tempauth"});
        sensitiveQueryKeys = queryKeys;
        List bodyKeys = CollectionsKt.listOf(new String[]{"encryptKey", "dsKey", "payload", "subsPurchaseUniqueId", "externalSubsId", "voucherCode", "email", "password", "token", "accessToken", "idToken"});
        sensitiveBodyKeys = bodyKeys;
        // Group 1 captures the key that SanitizingLogger keeps through "$1". The value part
        // accepts escaped quotes, so "a\"b" is masked whole. Keys are joined unescaped and must
        // stay free of regex characters.
        sensitiveJsonPattern = new Regex(StringConcat.concat("\"(",
                CollectionsKt.joinToString(sensitiveBodyKeys, "|", "", "", -1, "...", null),
                ")\"\\s*:\\s*\"(?:\\\\.|[^\"\\\\])*+\""), 0);
        // The lookahead leaves "/rest/licenses/devices" and "/rest/licenses/trial" readable. Any
        // other segment, such as "/rest/licenses/X1", is masked.
        List patterns = CollectionsKt.listOf(new Regex[]{new Regex("(/store/rest/vouchers/)[^/?\\s]+"), new Regex("(/rest/licenses/)(?!(?:devices|trial)(?:[/?\\s]|$))[^/?\\s]+")});
        maskingPatterns = patterns;
        OkHttpClientProvider loggingHeadersProvider = new OkHttpClientProvider(0);
        headersInterceptor = new LazyValue(loggingHeadersProvider);
        OkHttpClientProvider loggingBodyProvider = new OkHttpClientProvider(1);
        bodyInterceptor = new LazyValue(loggingBodyProvider);
    }
}
