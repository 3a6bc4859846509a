/*
 * Turns a JSON photo-search response into at most three attachment records for a given location.
 * parseAttachments decodes the bytes as UTF-8 and walks the "data" array. It keeps entries that
 * have an id, a small thumbnail, a positive capture time no more than twenty years old, and a
 * compass angle that passes isWithinViewAngle. Kept entries become BrisariaAttachment objects, are
 * sorted newest first by AttachmentDateComparator and trimmed to three. Any parse failure is
 * logged and yields an empty list.
 */
package brisaria;

import kotlin.text.StringsKt;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.brisaria.BrisariaAttachment;

import app.context.FormatUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import locus.api.objects.extra.Location;

import org.json.JSONArray;
import org.json.JSONObject;


import v1.HashUtils;

public abstract class BrisariaParser {

    /**
     * Returns true when the photo has no usable compass_angle or coordinates, so incomplete
     * entries are kept. Otherwise it compares the bearing from the photo's position to the
     * location with the camera's heading.
     */
    public static boolean isWithinViewAngle(JSONObject jSONObject, Location location) {
        double optDouble = jSONObject.optDouble("compass_angle", Double.NaN);
        if (!Double.isNaN(optDouble)) {
            JSONObject optJSONObject = jSONObject.optJSONObject("geometry");
            if (optJSONObject != null) {
                JSONArray optJSONArray = optJSONObject.optJSONArray("coordinates");
                if (optJSONArray != null && optJSONArray.length() >= 2) {
                    double optDouble2 = optJSONArray.optDouble(0, Double.NaN);
                    double optDouble3 = optJSONArray.optDouble(1, Double.NaN);
                    if (!Double.isNaN(optDouble2) && !Double.isNaN(optDouble3)) {
                        // Builds the photo's position from coordinates[0] and coordinates[1] so
                        // distanceTo and bearingTo can be measured against the target location.
                        Location location2 = new Location();
                        location2.A(optDouble2);
                        location2.y(optDouble3);
                        // Only index 1, the bearing, is read below; the distance is computed but
                        // not used.
                        float[] fArrB = new float[]{location2.distanceTo(location), location2.bearingTo(location)};
                        float fAngleDifference = FormatUtils.angleDifference(fArrB[1], (float) optDouble);
                        // Wraps the difference into the range -180..180, so that, for example, 270
                        // becomes -90 and -300 becomes 60 before the 90-degree test.
                        if (fAngleDifference > 180.0f) {
                            fAngleDifference -= 360.0f;
                        } else if (fAngleDifference < -180.0f) {
                            fAngleDifference += 360.0f;
                        }
                        // photos facing away from the location are rejected
                        if (!(Math.abs(fAngleDifference) <= 90.0f)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Never returns null: empty or null input, a null "data" field and any exception all return
     * the empty list.
     */
    public static List parseAttachments(Location location, byte[] bArr) {
        List listEmptyList = EmptyList.INSTANCE;
        if (bArr != null && bArr.length != 0) {
            try {
                String str = new String(bArr, kotlin.text.Charsets.UTF_8);
                JSONObject jSONObject = new JSONObject(str);
                // A response whose "data" is null or absent falls through to the empty list
                // without logging.
                if (!jSONObject.isNull("data")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    // One timestamp is taken for the whole batch, so every entry is aged against
                    // the same instant.
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    ArrayList<BrisariaAttachment> listL = new ArrayList(jSONArray.length());
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        String id = jSONObject2.optString("id");
                        // optString gives "" for a missing id, and blank ids are skipped, so every
                        // kept attachment has a real id.
                        String str2 = StringsKt.isBlank(id) ? null : id;
                        if (str2 != null) {
                            String thumbUrl = jSONObject2.optString("thumb_256_url");
                            String largeThumbUrl = jSONObject2.optString("thumb_1024_url");
                            // When no 1024 thumbnail is present, the 256 one is used for both
                            // sizes.
                            if (StringsKt.isBlank(largeThumbUrl)) {
                                largeThumbUrl = thumbUrl;
                            }
                            if (!StringsKt.isBlank(thumbUrl)) {
                                long jOptLong = jSONObject2.optLong("captured_at", 0L);
                                // A missing, zero or negative captured_at drops the entry, because
                                // the age check needs a real time.
                                Long l = jOptLong > 0 ? Long.valueOf(jOptLong) : null;
                                if (l != null) {
                                    long jLongValue = l.longValue();
                                    // skip photos older than 20 years
                                    if (jCurrentTimeMillis - jLongValue <= 630720000000L && isWithinViewAngle(jSONObject2, location)) {
                                        Date date = new Date(jLongValue);
                                        JSONObject creator = jSONObject2.optJSONObject("creator");
                                        String username = creator != null ? creator.optString("username") : null;
                                        // optString gives "" when username is absent, so username
                                        // is null only without a creator object; either way the
                                        // attachment gets a non-null name.
                                        if (username == null) {
                                            username = "";
                                        }
                                        listL.add(new BrisariaAttachment(str2, largeThumbUrl, thumbUrl, date, username, jSONObject2.optBoolean("is_pano", false)));
                                    }
                                }
                            }
                        }
                    }
                    // Sorts by created date, newest first, then keeps the first three, or fewer if
                    // fewer passed the filters.
                    return CollectionsKt.take(CollectionsKt.sortedWith(listL, new AttachmentDateComparator()), 3);
                }
            } catch (Exception e) {
                LogCategory logCategory = LogCategory.CORE;
                // Logging happens only when the CORE category's minimum priority is at most 6.
                if (logCategory.minPriority.getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.error(Logger.buildTag(logCategory, null), HashUtils.formatMessage(bArr.length, "parseAndFilter(", " bytes)"), e);
                }
            }
        }
        return listEmptyList;
    }
}
