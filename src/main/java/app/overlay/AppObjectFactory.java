/*
 * Builds one of several unrelated ready-to-use objects on demand, chosen by the integer kind fixed
 * at construction: drawing paths and paints, a bitmap, a table of reference ellipsoids, a network
 * client, a broadcast pending intent, a Compose state holder, settings preferences, line-style
 * painters, a device-derived UUID string and a sync status. The only state is kind, and invoke
 * reads it on every call, so one instance always yields the same kind of object. Except for the
 * Unit cases and the ellipsoid constants reused from the library, every call constructs its result
 * anew. Callers receive Object and must cast to the type their kind produces.
 */
package app.overlay;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.dradenia.android.library.activityRecognition.ActivityRecognitionReceiver;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.dbData.sync.stats.StatsDatabase;
import com.dradenia.android.library.mapCore.settings.PrefCustomEpsgCodes;
import com.dradenia.android.library.mapCore.settings.PrefUnitsCooLatLon;
import com.dradenia.android.library.mapCore.settings.PrefUnitsCooType;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncStatus;

import app.camera4.CameraUtils;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.coordinate.CoordinateFormat2;
import app.crypto.DeviceIds;
import app.draw.LineStylePainter;
import app.graphics.BitmapHelper;
import app.graphics.ThemeColors;
import app.holder.AppUtils;
import app.listeners2.Utils;
import app.map.draw.RenderUtils;
import app.network2.CallFactoryNetworkClient;
import app.ui6.StateHolder;
import org.locationtech.proj4j.datum.Ellipsoid;
import locus.api.objects.styles.LineStyle;
import app.hotspot.LinePattern;
import weltatra.android.locus.R;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.UUID;

public final class AppObjectFactory implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke; any value without its own case, such as 7, 8 or 13 to 19,
     * falls through to the default and yields Unit rather than failing.
     */
    public final int kind;

    public AppObjectFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        final int kind = this.kind;
        switch (kind) {
            case 1: {
                // A new Path on each call, so separate callers never share or reset each other's
                // geometry.
                return new Path();
            }
            case 2: {
                final var result = new Paint(Paint.ANTI_ALIAS_FLAG);
                result.setStyle(Paint.Style.FILL);
                // The theme colour is read when the paint is built, so a later theme change does
                // not recolour paints already handed out.
                result.setColor(ThemeColors.getFillColor());
                return result;
            }
            case 3: {
                final var result = new Paint(Paint.ANTI_ALIAS_FLAG);
                result.setStyle(Paint.Style.STROKE);
                // One density-independent pixel converted to screen pixels for the current
                // display.
                result.setStrokeWidth(DisplayUtils.getDpPixels2(1f));
                result.setColor(ThemeColors.getStrokeColor());
                return result;
            }
            case 4: {
                return BitmapHelper.loadResourceBitmap(R.drawable.var_grouping_symbol);
            }
            case 5:
                // Each entry gives a code, an equatorial radius in metres, a polar radius, a
                // reciprocal flattening and a description, and sets either the polar radius or the
                // reciprocal flattening while leaving the other as 0. NAD27 and NAD83 repeat the
                // clrk80 and GRS80 parameters under their own codes.
                return new Ellipsoid[]{Ellipsoid.SPHERE, new Ellipsoid("MERIT", 6.378137E06, 0.0, 298.257, "MERIT 1983"),
                        new Ellipsoid("SGS85", 6.378136E06, 0.0, 298.257, "Soviet Geodetic System 85"),
                        new Ellipsoid("GRS80", 6.378137E06, 0.0, 298.257222101, "GRS 1980 (IUGG, 1980)"),
                        new Ellipsoid("IAU76", 6.37814E06, 0.0, 298.257, "IAU 1976"), Ellipsoid.AIRY,
                        new Ellipsoid("APL4.9", 6.378137E06, 0.0, 298.25, "Appl. Physics. 1965"),
                        new Ellipsoid("NWL9D", 6.378145E06, 0.0, 298.25, "Naval Weapons Lab., 1965"),
                        new Ellipsoid("mod_airy", 6.377340189E06, 6.356034446E06, 0.0, "Modified Airy"),
                        new Ellipsoid("andrae", 6.37710443E06, 0.0, 300.0, "Andrae 1876 (Den., Iclnd.)"),
                        new Ellipsoid("aust_SA", 6.37816E06, 0.0, 298.25, "Australian Natl & S. Amer. 1969"),
                        new Ellipsoid("GRS67", 6.37816E06, 0.0, 298.247167427, "GRS 67 (IUGG 1967)"),
                        new Ellipsoid("bessel", 6.377397155E06, 0.0, 299.1528128, "Bessel 1841"),
                        new Ellipsoid("bess_nam", 6.377483865E06, 0.0, 299.1528128, "Bessel 1841 (Namibia)"),
                        new Ellipsoid("clrk66", 6.3782064E06, 6.3565838E06, 0.0, "Clarke 1866"),
                        new Ellipsoid("clrk80", 6.378249145E06, 0.0, 293.4663, "Clarke 1880 mod."),
                        new Ellipsoid("CPM", 6.3757387E06, 0.0, 334.29, "Comm. des Poids et Mesures 1799"),
                        new Ellipsoid("delmbr", 6.376428E06, 0.0, 311.5, "Delambre 1810 (Belgium)"),
                        new Ellipsoid("engelis", 6.37813605E06, 0.0, 298.2566, "Engelis 1985"),
                        new Ellipsoid("evrst30", 6.377276345E06, 0.0, 300.8017, "Everest 1830"),
                        new Ellipsoid("evrst48", 6.377304063E06, 0.0, 300.8017, "Everest 1948"),
                        new Ellipsoid("evrst56", 6.377301243E06, 0.0, 300.8017, "Everest 1956"),
                        new Ellipsoid("evrst69", 6.377295664E06, 0.0, 300.8017, "Everest 1969"),
                        new Ellipsoid("evrstSS", 6.377298556E06, 0.0, 300.8017, "Everest (Sabah & Sarawak)"),
                        new Ellipsoid("fschr60", 6.378166E06, 0.0, 298.3, "Fischer (Mercury Datum) 1960"),
                        new Ellipsoid("fschr60m", 6.378155E06, 0.0, 298.3, "Modified Fischer 1960"),
                        new Ellipsoid("fschr68", 6.37815E06, 0.0, 298.3, "Fischer 1968"),
                        new Ellipsoid("helmert", 6.3782E06, 0.0, 298.3, "Helmert 1906"),
                        new Ellipsoid("hough", 6.37827E06, 0.0, 297.0, "Hough"),
                        new Ellipsoid("intl", 6.378388E06, 0.0, 297.0, "International 1909 (Hayford)"),
                        new Ellipsoid("krass", 6.378245E06, 0.0, 298.3, "Krassovsky, 1942"),
                        new Ellipsoid("kaula", 6.378163E06, 0.0, 298.24, "Kaula 1961"),
                        new Ellipsoid("lerch", 6.378139E06, 0.0, 298.257, "Lerch 1979"),
                        new Ellipsoid("mprts", 6.3973E06, 0.0, 191.0, "Maupertius 1738"),
                        new Ellipsoid("new_intl", 6.3781575E06, 6.3567722E06, 0.0, "New International 1967"),
                        new Ellipsoid("plessis", 6.376523E06, 6.355863E06, 0.0, "Plessis 1817 France)"),
                        new Ellipsoid("SEasia", 6.378155E06, 6.3567733205E06, 0.0, "Southeast Asia"),
                        new Ellipsoid("walbeck", 6.376896E06, 6.3558348467E06, 0.0, "Walbeck"),
                        new Ellipsoid("WGS60", 6.378165E06, 0.0, 298.3, "WGS 60"),
                        new Ellipsoid("WGS66", 6.378145E06, 0.0, 298.25, "WGS 66"),
                        new Ellipsoid("WGS72", 6.378135E06, 0.0, 298.26, "WGS 72"), Ellipsoid.WGS84,
                        new Ellipsoid("NAD27", 6.378249145E06, 0.0, 293.4663, "NAD27: Clarke 1880 mod."),
                        new Ellipsoid("NAD83", 6.378137E06, 0.0, 298.257222101, "NAD83: GRS 1980 (IUGG, 1980)")};
            case 6: {
                // The client is built from a fresh default Builder, so no timeouts, interceptors
                // or caches are configured here.
                final var client = new OkHttpClient(new OkHttpClient.Builder());
                return new CallFactoryNetworkClient(client);
            }
            case 9: {
                final var context = AppContextHolder.getApp();
                final var intent = new Intent(context, ActivityRecognitionReceiver.class);
                // The pending intent targets the activity recognition receiver in the application
                // context and is created mutable.
                return Utils.getBroadcastPendingIntent(intent, null, 0, PendingIntent.FLAG_MUTABLE, 3);
            }
            case 10: {
                // Starts as null; structural equality means writing a value equal to the current
                // one under equals is not treated as a change.
                final var result = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                final var holder = new StateHolder();
                holder.state = result;
                return holder;
            }
            case 11: {
                return kotlin.Unit.INSTANCE;
            }
            case 12:
                return kotlin.Unit.INSTANCE;
            case 20: {
                final var key = ResourceUtils.getStringRes(R.string.KEY_S_UNITS_COO_HIGH_PRECISION);
                // Both the key and the default come from resources, so they can differ per
                // resource configuration without code changes.
                final boolean defaultState = ResourceUtils.getBooleanRes(R.bool.DEFAULT_UNITS_COO_HIGH_PRECISION, true);
                return new PrefBoolean(key, R.string.pref_units_coo_high_precision, R.string.pref_units_coo_high_precision_desc, 16, defaultState);
            }
            case 21: {
                final var prefKey = ResourceUtils.getStringRes(R.string.KEY_I_UNITS_COO_SYSTEM);
                final int defaultValue = ResourceUtils.getIntRes(R.integer.DEFAULT_UNITS_COO_SYSTEM);
                return new PrefUnitsCooType(R.string.pref_units_coo_type, R.string._empty, defaultValue, 0, 0,
                        112, prefKey);
            }
            case 22: {
                final java.util.List<Integer> defaultValue = kotlin.collections.CollectionsKt.emptyList();
                // Unlike kinds 20 and 21, the key is a literal string, not a resource, and the
                // list starts empty.
                return new PrefCustomEpsgCodes("KEY_L_CUSTOM_EPSG_CODES", defaultValue);
            }
            case 23: {
                // Defaults to the DMM coordinate format.
                return new PrefUnitsCooLatLon(R.string.pref_units_coo_latlon, R.string._empty,
                        "KEY_S_UNITS_COO_WGS", CoordinateFormat2.DMM, CoordinateFormat2.class);
            }
            case 24: {
                final var defaultValue = new LineStyle();
                defaultValue.Y = 6.0f;
                defaultValue.a = true;
                // Kinds 24 and 25 differ only in Y (6 versus 4) and colour b: here orange at alpha
                // 220 of 255, about 86% opaque; there opaque black. Both use the dotted pattern.
                defaultValue.b = Color.argb(220, 255, 145, 0);
                defaultValue.c = true;
                defaultValue.e = LinePattern.DOTTED;
                return new LineStylePainter(defaultValue);
            }
            case 25: {
                final var defaultValue = new LineStyle();
                defaultValue.Y = 4.0f;
                defaultValue.a = true;
                defaultValue.b = Color.BLACK;
                defaultValue.c = true;
                defaultValue.e = LinePattern.DOTTED;
                return new LineStylePainter(defaultValue);
            }
            case 26: {
                final var accountNameBytes = DeviceIds.getDeviceId().getBytes(kotlin.text.Charsets.UTF_8);
                // A name-based version 3 UUID is MD5-derived from the device id bytes, so the same
                // id always gives the same 36-character string.
                final UUID nameUUIDFromBytes = UUID.nameUUIDFromBytes(accountNameBytes);
                return nameUUIDFromBytes.toString();
            }
            case 27:
                return new SyncStatus(false, null);
            case 28: {
                return kotlin.Unit.INSTANCE;
            }
            // Kinds 11, 12, 28 and every unlisted value end here or in identical branches,
            // returning the shared Unit instance.
            default: return kotlin.Unit.INSTANCE;
        }
    }
}
