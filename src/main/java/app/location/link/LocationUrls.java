/*
 * Builds a shareable web link for a location and decodes share tokens back into a pair of UUIDs.
 * buildUrl joins the signed latitude, the longitude and an optional token with colons into one
 * path segment under a base URI picked by a resource flag. decodeToken reverses a URL-safe Base64
 * token whose decoded text holds two colon-separated UUIDs. Both methods are static and share no
 * state.
 */
package app.location.link;

import android.util.Base64;

import app.map.util.GeoHelper;

import app.values.Pair2;

import app.context.ResourceUtils;

import app.coordinate.CoordinateFormatter2;
import app.coordinate.CoordinateFormat2;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import okhttp3.HttpUrl;

import kotlin.text.Charsets;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

public abstract class LocationUrls {

    public static String buildUrl(String shareToken, Location point) {
        Pattern ddPattern = CoordinateFormatter2.ddPattern;
        CoordinateFormat2 format = CoordinateFormat2.SIGNED_DD;
        StringBuilder locationString = new StringBuilder(
                GeoHelper.formatLatitudeDefault(point.Z, 4, format)
        );
        locationString.append(":");
        locationString.append(GeoHelper.formatLongitudeDefault(point.E0, 4, format));
        // A null, empty or whitespace-only token is left out, giving lat:lon rather than
        // lat:lon:token.
        if (shareToken != null && !StringsKt.isBlank(shareToken)) {
            locationString.append(":");
            locationString.append(shareToken);
        }
        String finalString = locationString.toString();

        boolean isDev = ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true);
        String baseUrl = isDev
                ? ResourceUtils.getStringRes(R.string.dds_uri_web_dev)
                : ResourceUtils.getStringRes(R.string.dds_uri_web_prod);
        HttpUrl parsed = HttpUrl.Companion.get(baseUrl);
        HttpUrl.Builder builder = parsed.newBuilder();
        builder.addPathSegment("loc");
        // The whole value goes in as one segment under loc, so OkHttp percent-escapes any of its
        // characters that a path segment cannot hold.
        builder.addPathSegment(finalString);
        HttpUrl url = builder.build();
        return url.toString();
    }

    public static Pair2<UUID, UUID> decodeToken(String token) {
        String normalizedToken = token;
        normalizedToken = StringUtils2.replace(normalizedToken, "-", "+", false);
        normalizedToken = StringUtils2.replace(normalizedToken, "_", "/", false);
        String finalStr = StringUtils2.replace(normalizedToken, ".", "=", false);

        // The token uses - and _ for + and / and . for =. Padding is counted from the raw token,
        // whose length the one-for-one swaps keep. Length 22 gives 4-2=2, so == is added, and 23
        // gives 1, so = is added. Lengths 21 and 24 give 3 and 4, which add nothing.
        int neededPadding = 4 - token.length() % 4;
        if (neededPadding == 1) {
            finalStr = finalStr + "=";
        } else if (neededPadding == 2) {
            finalStr = finalStr + "==";
        }

        byte[] decodedBytes = Base64.decode(finalStr, Base64.NO_WRAP);
        String decodedString = new String(decodedBytes, Charsets.UTF_8);
        List<String> tokens = StringsKt.split(decodedString, new String[]{":"}, false, 0);
        String surveyId = tokens.get(0);
        String deviceId = tokens.get(1);
        return new Pair2<UUID, UUID>(
                UUID.fromString(surveyId),
                UUID.fromString(deviceId)
        );
    }
}
