/*
 * A zero-argument function whose kind, fixed at construction, selects which value each invoke
 * produces. The values are unrelated: new Compose snapshot states, an integer resource read with
 * an optional log entry, a client id, a random UUID string, color resources, a map from color
 * names to packed color ints, a bitmap, or a boolean preference. Kind 5 instead runs an action and
 * returns Unit2.INSTANCE. The only state is kind, and no result is kept between calls, so a caller
 * that needs one stable value must hold on to what invoke returns.
 */
package app.map.state;

import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import app.logging.LogCategories;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.internal.measurement.z6_2;

import java.util.Objects;

import weltatra.android.locus.R;

import app.compose.ActionRunnable;
import java.util.HashMap;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.graphics.BitmapHelper;
import kotlin.jvm.functions.Function0;
import app.livetrack2.LiveTrackApi;
import pointer.MapHelper;
import app.settings.AppSettings;
import app.store.items.AbstractPurchaseItem;
import java.util.UUID;
import app.values.Unit2;

public final class ResourceValueProvider implements Function0 {
    /**
     * Set once per instance. Values 0 to 28 have their own case, and any other value, negatives
     * included, falls to the default branch.
     */
    public final int kind;

    public ResourceValueProvider(int kind) { this.kind = kind; }

    @Override
    public final Object invoke() {
        // Each case returns or throws directly, so no case falls through into the next one.
        switch (this.kind) {
            case 0: {
                // A new state holder that starts at null on every call. Under the structural
                // policy, writing a value equal (by equals) to the current one does not count as a
                // change, so readers are not invalidated.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 1: {
                int n;
                // Read through ResourceUtils on every call. The log step below only reports the
                // number and never alters it before it is returned as a boxed Integer.
                n = ResourceUtils.getIntRes(R.integer.fsg_param_averaging_algo);
                LogCategory category = LogCategories.location;
                // log only when the category's level allows debug output
                if (category.level.priority <= 3) {
                    // A custom logger takes precedence when one is set; otherwise
                    // LoggerDefault.INSTANCE receives the message, tagged for the location
                    // category.
                    ILogger logger = Logger.customLogger;
                    z6_2.u("averagingAlgo, using algo: ", n, logger == null ? LoggerDefault.INSTANCE : logger,
                            Logger.tagFor(category, null), null);
                }
                return n;
            }
            case 2: {
                // Returned exactly as LiveTrackApi.buildClientId produces it, with nothing added
                // here.
                return LiveTrackApi.buildClientId();
            }
            case 3: {
                // Like kind 0, but the new holder starts at Boolean.FALSE instead of null.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 4: {
                // A new random (version 4) UUID on every call, so two invokes on the same instance
                // practically never return the same string.
                return UUID.randomUUID().toString();
            }
            case 5: {
                // Needs a current activity. If the holder has none, requireNonNull throws
                // NullPointerException before any bundle is built or any action runs.
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                Objects.requireNonNull(activity);
                BaseBundle baseBundle = new Bundle();
                // The bundle carries only the flag "execute" set to true, and it goes with the
                // activity into the ActionRunnable handed on below.
                baseBundle.putBoolean("execute", true);
                // runIfAvailable receives the current AppSettings, the string key and the
                // runnable. Whatever happens there, this case returns Unit2.INSTANCE.
                AbstractPurchaseItem.runIfAvailable(AppSettings.current, "geocaching_do_log_generic", new ActionRunnable(activity, baseBundle, 3, 7));
                return Unit2.INSTANCE;
            }
            case 6: {
                // Kind 6's only site is SharedHolder, which nothing reads; its lines stand in
                // ResourceValueProviderUnbuiltCases.
                throw new IllegalStateException("kind 6 is not built");
            }
            case 7: {
                // Kinds 7 to 26 each return one color resource read through
                // ResourceUtils.getColorRes, one color per kind, and no two kinds share a color.
                return ResourceUtils.getColorRes(R.color.blue_dark);
            }
            case 8: {
                return ResourceUtils.getColorRes(R.color.yellow_dark);
            }
            case 9: {
                return ResourceUtils.getColorRes(R.color.blue_light);
            }
            case 10: {
                return ResourceUtils.getColorRes(R.color.blue_medium);
            }
            case 11: {
                return ResourceUtils.getColorRes(R.color.brown_medium);
            }
            case 12: {
                return ResourceUtils.getColorRes(R.color.green_dark);
            }
            case 13: {
                return ResourceUtils.getColorRes(R.color.green_light);
            }
            case 14: {
                return ResourceUtils.getColorRes(R.color.green_medium);
            }
            case 15: {
                return ResourceUtils.getColorRes(R.color.grey_dark);
            }
            case 16: {
                return ResourceUtils.getColorRes(R.color.grey_light);
            }
            case 17: {
                return ResourceUtils.getColorRes(R.color.grey_medium);
            }
            case 18: {
                return ResourceUtils.getColorRes(R.color.orange_dark);
            }
            case 19: {
                return ResourceUtils.getColorRes(R.color.orange_light);
            }
            case 20: {
                return ResourceUtils.getColorRes(R.color.orange_medium);
            }
            case 21: {
                return ResourceUtils.getColorRes(R.color.purple_dark);
            }
            case 22: {
                return ResourceUtils.getColorRes(R.color.purple_light);
            }
            case 23: {
                return ResourceUtils.getColorRes(R.color.purple_medium);
            }
            case 24: {
                return ResourceUtils.getColorRes(R.color.red_dark);
            }
            case 25: {
                return ResourceUtils.getColorRes(R.color.red_light);
            }
            case 26: {
                return ResourceUtils.getColorRes(R.color.red_medium);
            }
            case 27: {
                // named colors and their ARGB values
                HashMap object = new HashMap();
                // A new map is built on every call, so a caller may change the map it receives
                // without affecting later results. Keys are case-sensitive Strings, so "Aqua" is
                // found and "aqua" is not.
                MapHelper.putPair(-984833, object, "AliceBlue", -332841, "AntiqueWhite");
                // One boxed Integer serves both Aqua and, further down, Cyan, so the two names map
                // to the same object.
                Integer aqua = -16711681;
                object.put("Aqua", aqua);
                object.put("AquaMarine", -8388652);
                MapHelper.putPair(-983041, object, "Azure", -657956, "Beige");
                MapHelper.putPair(-6972, object, "Bisque", -16777216, "Black");
                MapHelper.putPair(-5171, object, "BlanchedAlmond", -16776961, "Blue");
                MapHelper.putPair(-7722014, object, "BlueViolet", -5952982, "Brown");
                MapHelper.putPair(-2180985, object, "BurlyWood", -10510688, "CadetBlue");
                MapHelper.putPair(-8388864, object, "Chartreuse", -2987746, "Chocolate");
                MapHelper.putPair(-32944, object, "Coral", -10185235, "CornflowerBlue");
                MapHelper.putPair(-1828, object, "Cornsilk", -2354116, "Crimson");
                object.put("Cyan", aqua);
                object.put("DarkBlue", -16777077);
                MapHelper.putPair(-16741493, object, "DarkCyan", -4684277, "DarkGoldenRod");
                MapHelper.putPair(-5658199, object, "DarkGray", -16751616, "DarkGreen");
                MapHelper.putPair(-4343957, object, "DarkKhaki", -7667573, "DarkMagenta");
                MapHelper.putPair(-11179217, object, "DarkOliveGreen", -29696, "DarkOrange");
                MapHelper.putPair(-6737204, object, "DarkOrchid", -7667712, "DarkRed");
                MapHelper.putPair(-1468806, object, "DarkSalmon", -7357297, "DarkSeaGreen");
                MapHelper.putPair(-12042869, object, "DarkSlateBlue", -13676721, "DarkSlateGray");
                MapHelper.putPair(-16724271, object, "DarkTurquoise", -7077677, "DarkViolet");
                MapHelper.putPair(-60269, object, "DeepPink", -16728065, "DeepSkyBlue");
                MapHelper.putPair(-9868951, object, "DimGray", -14774017, "DodgerBlue");
                MapHelper.putPair(-5103070, object, "FireBrick", -1296, "FloralWhite");
                object.put("ForestGreen", -14513374);
                // As with Aqua and Cyan, Fuchsia and Magenta share this one Integer.
                Integer fuchsia = -65281;
                object.put("Fuchsia", fuchsia);
                MapHelper.putPair(-2302756, object, "Gainsboro", -460545, "GhostWhite");
                MapHelper.putPair(-10496, object, "Gold", -2448096, "GoldenRod");
                MapHelper.putPair(-8355712, object, "Gray", -16744448, "Green");
                MapHelper.putPair(-5374161, object, "GreenYellow", -983056, "HoneyDew");
                MapHelper.putPair(-38476, object, "HotPink", -3318692, "IndianRed");
                MapHelper.putPair(-11861886, object, "Indigo", -16, "Ivory");
                MapHelper.putPair(-989556, object, "Khaki", -1644806, "Lavender");
                MapHelper.putPair(-3851, object, "LavenderBlush", -8586240, "LawnGreen");
                MapHelper.putPair(-1331, object, "LemonChiffon", -5383962, "LightBlue");
                MapHelper.putPair(-1015680, object, "LightCoral", -2031617, "LightCyan");
                MapHelper.putPair(-329006, object, "LightGoldenRodYellow", -7278960, "LightGreen");
                MapHelper.putPair(-2894893, object, "LightGrey", -18751, "LightPink");
                MapHelper.putPair(-24454, object, "LightSalmon", -14634326, "LightSeaGreen");
                MapHelper.putPair(-7876870, object, "LightSkyBlue", -8097537, "LightSlateBlue");
                MapHelper.putPair(-8943463, object, "LightSlateGray", -5192482, "LightSteelBlue");
                MapHelper.putPair(-32, object, "LightYellow", -16711936, "Lime");
                MapHelper.putPair(-13447886, object, "LimeGreen", -331546, "Linen");
                object.put("Magenta", fuchsia);
                object.put("Maroon", -8388608);
                MapHelper.putPair(-10039894, object, "MediumAquaMarine", -16777011, "MediumBlue");
                MapHelper.putPair(-4565549, object, "MediumOrchid", -7114536, "MediumPurple");
                MapHelper.putPair(-12799119, object, "MediumSeaGreen", -8689426, "MediumSlateBlue");
                MapHelper.putPair(-16713062, object, "MediumSpringGreen", -12004916, "MediumTurquoise");
                MapHelper.putPair(-3730043, object, "MediumVioletRed", -15132304, "MidnightBlue");
                MapHelper.putPair(-655366, object, "MintCream", -6943, "MistyRose");
                MapHelper.putPair(-6987, object, "Moccasin", -8531, "NavajoWhite");
                MapHelper.putPair(-16777088, object, "Navy", -133658, "OldLace");
                MapHelper.putPair(-8355840, object, "Olive", -9728477, "OliveDrab");
                MapHelper.putPair(-23296, object, "Orange", -47872, "OrangeRed");
                MapHelper.putPair(-2461482, object, "Orchid", -1120086, "PaleGoldenRod");
                MapHelper.putPair(-6751336, object, "PaleGreen", -5247250, "PaleTurquoise");
                MapHelper.putPair(-2592621, object, "PaleVioletRed", -4139, "PapayaWhip");
                MapHelper.putPair(-9543, object, "PeachPuff", -3308225, "Peru");
                MapHelper.putPair(-16181, object, "Pink", -2252579, "Plum");
                MapHelper.putPair(-5185306, object, "PowderBlue", -8388480, "Purple");
                MapHelper.putPair(-65536, object, "Red", -4419697, "RosyBrown");
                MapHelper.putPair(-12490271, object, "RoyalBlue", -7650029, "SaddleBrown");
                MapHelper.putPair(-360334, object, "Salmon", -744352, "SandyBrown");
                MapHelper.putPair(-13726889, object, "SeaGreen", -2578, "SeaShell");
                MapHelper.putPair(-6270419, object, "Sienna", -4144960, "Silver");
                MapHelper.putPair(-7876885, object, "SkyBlue", -9807155, "SlateBlue");
                MapHelper.putPair(-9404272, object, "SlateGray", -1286, "Snow");
                MapHelper.putPair(-16711809, object, "SpringGreen", -12156236, "SteelBlue");
                MapHelper.putPair(-2968436, object, "Tan", -16744320, "Teal");
                MapHelper.putPair(-2572328, object, "Thistle", -40121, "Tomato");
                MapHelper.putPair(-12525360, object, "Turquoise", -1146130, "Violet");
                MapHelper.putPair(-3137392, object, "VioletRed", -663885, "Wheat");
                MapHelper.putPair(-1, object, "White", -657931, "WhiteSmoke");
                MapHelper.putPair(-256, object, "Yellow", -6632142, "YellowGreen");
                // DarkYellow is added on its own at the end, after YellowGreen.
                object.put("DarkYellow", -4868064);
                // Returned as a raw HashMap holding the String keys and Integer values put above.
                return object;
            }
            case 28: {
                // Loaded through BitmapHelper on every call. A null result makes requireNonNull
                // throw NullPointerException, so this kind never hands back null.
                Bitmap bitmap = BitmapHelper.loadResourceBitmap(R.drawable.var_empty);
                Objects.requireNonNull(bitmap);
                return bitmap;
            }
            default: {
                // Any kind without its own case, for example 29 or -1, yields a new PrefBoolean
                // for the key KEY_B_SELECTION_VIA_POINT_DEFAULT. Two string resource ids are
                // passed, the 16 is passed as given, and the last argument is false.
                return new PrefBoolean("KEY_B_SELECTION_VIA_POINT_DEFAULT", R.string.route_planner_via_point_as_default, R.string._empty, 16, false);
            }
        }
    }
}
