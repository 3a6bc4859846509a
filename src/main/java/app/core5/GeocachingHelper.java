/*
 * Builds store-server request URLs, launches the tools screen for a code through intents, and
 * validates NMEA-style sentences by their XOR checksum before splitting them into fields. One
 * class also serves several callback interfaces, and each instance carries a kind number.
 * DEFAULT_INSTANCE has kind 12, the lazily created shared instance has kind 13, and toString gives
 * a special name only for kind 10. As a menu action handler it opens the cache search dialog, and
 * as a task continuation it filters a Bundle. As a stack trace transformer it folds repeated
 * blocks of frames, while its decay animation members all return zero.
 */
package app.core5;

import android.content.Intent;
import android.os.Bundle;

import app.actions5.ActionSource;
import app.actions7.MenuActionHandler;
import app.auth3.StoreServerUtils;
import app.camera4.CameraUtils;
import app.camera8.LocusUtilKt;
import app.coroutines.core.CoroutineKey;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.geotagged.GeotaggedMediaModule;
import kotlin.collections.ArraysKt;
import app.logging.LogCategories;
import app.notify2.SqliteHelper;
import app.search3.SearchCachesFullFragment;
import app.stacktrace.StackTraceTransformer;
import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import app.util2.ServerHelper;
import app.values.Pair2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


import nmea2.ParseMode;

import pointer.PointerUtils;

import androidx.compose.animation.core.FloatDecayAnimationSpec;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import locus.api.objects.geoData.Point;

import org.json.JSONObject;

public final class GeocachingHelper implements MenuActionHandler, CoroutineKey, SuccessContinuation, StackTraceTransformer, FloatDecayAnimationSpec {
    /**
     * Built in the static initializer with kind 12, and kept separate from the object that
     * getInstance creates and returns.
     */
    public static final GeocachingHelper DEFAULT_INSTANCE;

    /**
     * Changes behaviour only in toString, where 10 maps to a fixed name; every other kind prints
     * Object's default text.
     */
    public final int kind;

    public GeocachingHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Creates the kind-13 instance on the first call and stores it in instance, so later calls
     * return that same object.
     */
    public static GeocachingHelper getInstance() {
        if (instance == null) {
            instance = new GeocachingHelper(13);
        }
        return instance;
    }

    /**
     * Builds serviceInfo, then the action list, then the encoded labelMap pairs, prefixes
     * StoreServerUtils.endpoint and a slash, and appends vars as given. Example: serviceInfo
     * "caches", actions {"get","log"} and labelMap {"q" → "a b"} give endpoint +
     * "/caches?action=get,log&q=a+b". Returns null when any step throws, such as a malformed URL
     * or a null map value reaching URLEncoder.
     */
    public static URL buildUrl(String serviceInfo, String[] actions, HashMap labelMap, String vars) {
        StringBuilder sbParams;
        URL baseUrl;
        try {
            String urlParams;
            // code url from action, add action to url
            if (actions != null && actions.length > 0) {
                // Action names are joined with commas and are not URL-encoded; '&' is chosen when
                // serviceInfo already carries a query.
                String concatChar = serviceInfo.contains("?") ? "&" : "?";
                urlParams = serviceInfo + concatChar + "action=";
                sbParams = new StringBuilder(urlParams);
                for (int i = 0; i < actions.length; i++) {
                    sbParams.append(actions[i]);
                    if (i < actions.length - 1) {
                        sbParams.append(",");
                    }
                }
                serviceInfo = sbParams.toString();
            }
            // code url from variables, add variables
            if (labelMap != null && labelMap.size() > 0) {
                Iterator iterator = labelMap.keySet().iterator();
                String separator;
                String key, value;
                sbParams = new StringBuilder(serviceInfo);
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    value = (String) labelMap.get(key);
                    // Checked again for every pair, because with no actions the first pair has to
                    // open the query string with '?'.
                    separator = sbParams.toString().contains("?") ? "&" : "?";
                    sbParams.append(separator);
                    sbParams.append(URLEncoder.encode(key, "UTF-8"));
                    sbParams.append("=");
                    sbParams.append(URLEncoder.encode(value, "UTF-8"));
                }
                serviceInfo = sbParams.toString();
            }
            // check if we have some additional vars
            urlParams = StoreServerUtils.endpoint + "/" + serviceInfo;
            // vars is appended raw with no separator added, so it has to bring its own '&' or '?'.
            if (app.connectivity.StringUtils.isNotEmpty(vars)) {
                urlParams = urlParams + vars;
            }
            // prepare final URL
            baseUrl = new URL(urlParams);
        } catch (Exception e) {
            // Failure shows only as the null return plus a printed stack trace, so callers have to
            // check for null.
            baseUrl = null;
            e.printStackTrace();
        }
        return baseUrl;
    }

    // Makes sure the shared instance exists.
    public static void ensureInstance() {
        getInstance();
    }

    /**
     * Opens the tools screen in start mode 6 for the given code. Flag bit 4 allows logging and bit
     * 8 drops the point; for example, initFlags 12 sets both, so tbAllowLog is true and no cache
     * bytes are sent.
     */
    public static void startToolsForTb(BaseDrawerActivity activity, String cacheCode, Point cachePoint, int initFlags) {
        int i = GcToolsActivity.$stable;
        boolean addLog = (initFlags & 4) != 0;
        if ((initFlags & 8) != 0) {
            cachePoint = null;
        }
        // Throws NullPointerException for a null code before any intent is built.
        cacheCode.getClass();
        Intent intent = new Intent(activity, GcToolsActivity.class);
        intent.putExtra("startMode", 6);
        intent.putExtra("tbCode", cacheCode);
        intent.putExtra("tbAllowLog", addLog);
        if (cachePoint != null) {
            // The point travels as its serialized bytes under the "cache" key, and only when it is
            // present.
            intent.putExtra("cache", cachePoint.getAsBytes());
        }
        activity.startActivity(intent);
    }

    /**
     * Uses start mode 2. The gcCode extra is added only when the code is non-null and
     * GeocachingUtils.isValidCode accepts it; otherwise the screen starts without a code.
     */
    public static void startToolsForGcCode(BaseDrawerActivity activity, String gcCode) {
        Intent intent = new Intent(activity, GcToolsActivity.class);
        intent.putExtra("startMode", 2);
        if (gcCode != null && app.geocaching2.GeocachingUtils.isValidCode(gcCode)) {
            intent.putExtra("gcCode", gcCode);
        }
        activity.startActivity(intent);
    }

    /**
     * On success, the first slot of the returned Pair2 holds the comma fields. The second slot
     * holds the trimmed text only when '*' is missing or is followed by fewer than two characters,
     * and every other failure gives two nulls. Checksum validation is skipped only when the mode
     * is BY_LINE and the message has neither '$' nor '*'; such plain lines go straight to
     * splitting.
     */
    public static Pair2 parseMessageParams(String receivedMessage, ParseMode parseMode) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        receivedMessage.getClass();
        String inputMessage = StringsKt.trim(receivedMessage).toString();
        if (parseMode != ParseMode.BY_LINE || StringsKt.contains(receivedMessage, "$", false) || StringsKt.contains(receivedMessage, "*", false)) {
            int asteriskIndex = StringsKt.indexOf(inputMessage, '*', 0, false);
            // checksum is missing or incomplete
            if (asteriskIndex == -1 || asteriskIndex >= inputMessage.length() - 2) {
                return new Pair2(null, inputMessage);
            }
            // The last '$' is used, so any text before it is discarded.
            int dollarIndex = StringsKt.lastIndexOf(inputMessage, '$', StringsKt.getLastIndex(inputMessage), false);
            if (dollarIndex < 0) {
                return new Pair2(null, null);
            }

            String checksumWithDataSection = inputMessage.substring(dollarIndex + 1);
            int asteriskIndex2 = StringsKt.indexOf(checksumWithDataSection, '*', 0, false);
            String receivedChecksum = checksumWithDataSection.substring(asteriskIndex2 + 1);
            inputMessage = checksumWithDataSection.substring(0, asteriskIndex2);
            // The checksum is the XOR of every character between '$' and '*', kept to its low byte
            // and printed as two uppercase hex digits. For data "AB", 0x41 ^ 0x42 = 0x03, which
            // gives "03"; this is compared case-insensitively with all the text after '*'.
            int checksum = 0;
            int startPosition = 0;
            for (int endPosition = inputMessage.length(); startPosition < endPosition; ++startPosition) {
                int charAsInt = inputMessage.charAt(startPosition);
                checksum ^= charAsInt;
            }
            String calculatedChecksum = String.format("%02X", Arrays.copyOf(new Object[]{checksum & 255}, 1));
            if (!calculatedChecksum.equalsIgnoreCase(receivedChecksum)) {
                LogCategory category = LogCategories.location;
                // The mismatch detail, including the UTF-8 bytes of both checksums, is built only
                // when the location category admits priority 3. LoggerDefault is used when no
                // logger is installed.
                if (category.minPriority.getValue() <= 3) {
                    ILogger loggerInstance = Logger.instance;
                    if (loggerInstance == null) {
                        loggerInstance = defaultLogger;
                    }
                    String logTag = Logger.buildTag(category, null);
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    byte[] receivedChecksumBytes = receivedChecksum.getBytes(charset);
                    receivedChecksumBytes.getClass();
                    String receivedBytesText = ArraysKt.joinToString(receivedChecksumBytes, ", ", "", "", -1, "...", null);
                    byte[] calculatedChecksumBytes = calculatedChecksum.getBytes(charset);
                    calculatedChecksumBytes.getClass();
                    String calculatedBytesText = ArraysKt.joinToString(calculatedChecksumBytes, ", ", "", "", -1, "...", null);
                    StringBuilder builder = CameraUtils.builderOfFive(
                            "validateAndPrepareMessage(",
                            receivedMessage,
                            "), incorrect checksum: '",
                            receivedChecksum,
                            "' vs '"
                    );
                    PointerUtils.appendStrings(builder, calculatedChecksum, "', bytes: ", receivedBytesText, ", vs ");
                    SqliteHelper.logBuilder(builder, calculatedBytesText, loggerInstance, logTag, null);
                }

                return new Pair2(null, null);
            }
        }
        // Fields are split on commas and trimmed, and at least two are required. A lone sentence
        // name is therefore rejected, with a warning logged when priority 5 is admitted.
        ArrayList params = LocusUtilKt.splitTrimmed(inputMessage, ',');
        if (params.size() < 2) {
            LogCategory category = LogCategories.location;
            if (category.minPriority.getValue() <= 5) {
                ILogger loggerInstance = Logger.instance;
                if (loggerInstance == null) {
                    loggerInstance = defaultLogger;
                }
                String logTag = Logger.buildTag(category, null);
                String logMessage = "validateAndPrepareMessage(" + receivedMessage + "), incorrect params: " + params;
                loggerInstance.warn(logTag, logMessage, null);
            }
            return new Pair2(null, null);
        }
        if (StringUtils2.startsWith((String) params.get(0), "$", false)) {
            params.set(0, ((String) params.get(0)).substring(1));
        }
        return new Pair2(params.toArray(new String[0]), null);
    }

    static {
        DEFAULT_INSTANCE = new GeocachingHelper(12);
    }

    /**
     * Every FloatDecayAnimationSpec member here returns zero, so as a decay spec it reports no
     * duration, no movement and a zero threshold.
     */
    @Override
    public float getVelocityFromNanos(long playTimeNanos, float initialValue, float initialVelocity) {
        return 0.0F;
    }

    @Override
    public float getValueFromNanos(long playTimeNanos, float initialValue, float initialVelocity) {
        return 0.0F;
    }

    @Override
    public void handle(BaseDrawerActivity activity, ActionSource action, Bundle args) {
        activity.getClass();
        action.getClass();
        SearchCachesFullFragment dialog = new SearchCachesFullFragment();
        dialog.setArguments(args);
        GeocachingUtils.showDialogForClass(dialog, activity);
    }

    @Override
    public float getAbsVelocityThreshold() {
        return 0.0F;
    }

    @Override
    public long getDurationNanos(float initialValue, float initialVelocity) {
        return 0L;
    }

    @Override
    public float getTargetValue(float initialValue, float initialVelocity) {
        return 0.0F;
    }

    @Override
    public Task then(Object oldInstanceId) {
        Bundle bundle = (Bundle) oldInstanceId;
        if (bundle == null || !bundle.containsKey("google.messenger")) {
            return Tasks.forResult(bundle);
        }
        return Tasks.forResult(null);
    }

    @Override
    public StackTraceElement[] transform(StackTraceElement[] stackTraceElements) {
        Map names = new HashMap<StackTraceElement, Integer>();
        StackTraceElement[] filteredElementMaxSizeArray = new StackTraceElement[stackTraceElements.length];
        int filteredElementAmount = 0;
        int duplicateCount = 1;
        for (int i = 0; i < stackTraceElements.length; i++) {
            StackTraceElement element = stackTraceElements[i];
            Integer lastSeenIndex = (Integer) names.get(element);
            // The bound keeps the compared block inside the array; a repeat too near the end falls
            // through and is copied frame by frame.
            if (lastSeenIndex != null && i + (i - lastSeenIndex) <= stackTraceElements.length) {
                boolean areEqual = true;
                for (int duplicateRange = i - lastSeenIndex;
                     duplicateRange > 0 && (areEqual = stackTraceElements[lastSeenIndex + duplicateRange - 1].equals(stackTraceElements[i + duplicateRange - 1]));
                     duplicateRange--) {
                }
                if (areEqual) {
                    int repeatLength = i - lastSeenIndex.intValue();
                    // keep at most ten repetitions of a repeated block
                    if (duplicateCount < 10) {
                        System.arraycopy(stackTraceElements, i, filteredElementMaxSizeArray, filteredElementAmount, repeatLength);
                        filteredElementAmount += repeatLength;
                        duplicateCount++;
                    }
                    // Only the block's first frame gets the new index. The jump, together with the
                    // loop increment, leaves i at the start of the next block.
                    names.put(element, i);
                    i += repeatLength - 1;
                    continue;
                }
            }
            filteredElementMaxSizeArray[filteredElementAmount++] = stackTraceElements[i];
            // Any frame outside a matched block restarts the count, so each separate run of
            // repeats is capped on its own.
            duplicateCount = 1;
            names.put(element, i);
        }
        StackTraceElement[] mutatedElements = new StackTraceElement[filteredElementAmount];
        System.arraycopy(filteredElementMaxSizeArray, 0, mutatedElements, 0, filteredElementAmount);
        // The input array itself is returned when no frame was dropped.
        return mutatedElements.length < stackTraceElements.length ? mutatedElements : stackTraceElements;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 10:
                return "CompositionErrorContext";
        }
        return super.toString();
    }

    /**
     * Null until the first getInstance call sets it.
     */
    public static GeocachingHelper instance;
}
