/*
 * Maps one input to one output according to the mode fixed at construction, so a single Kotlin
 * Function1 class serves many unrelated call sites. The modes test numbers and file names, build
 * dropdown items from filters, integers and color entries, and read names from a SQLite table.
 * Others split and join RGB and HSV colors, format keys and decode gzip-compressed transfer
 * payloads into Point or Track objects. Each branch casts the input to the type it expects, so a
 * mismatched input raises ClassCastException. Every throwable is rethrown unchanged through
 * sneakyThrow.
 */
package app.events;

import android.graphics.Color;

import animation.AnimationDuration;
import animation.FitLocationsAction;
import archive.CompressionType;
import archive.Compressor;
import app.colorpicker.ColorEntry;
import app.files2.FileUtils;
import app.graphics.ColorUtils;
import app.map.camera.ZoomValue;
import kotlin.text.StringsKt;
import app.text2.StringUtils2;
import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;
import app.util3.AppUtilsKt;

import kotlin.collections.CollectionsKt;

import com.dradenia.android.library.dbData.sync.utils.DbSyncStartParams;
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;
import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import dbsync.DbSync;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import keys.CompositeKey;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import util.ThrowHelpers;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;


import androidx.datastore.preferences.core.Preferences;

public final class ValueConverter implements Function1 {
    public final int mode;

    public ValueConverter(int mode) {
        super();
        this.mode = mode;
    }

    public ValueConverter(Object owner, int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object input) {
        try {
            // Mode 6 has no case, so it reaches the default branch that decodes a Track, as does
            // any other unlisted value.
            switch (this.mode) {
                case 0:
                    // True only for strictly positive values: 0.0, negatives and NaN all give
                    // false, and a null input fails on unboxing.
                    return Boolean.valueOf(((Double) input).doubleValue() > 0.0);
                case 1:
                    return Boolean.valueOf(((Double) input).doubleValue() > 0.0);
                case 2:
                    return Boolean.valueOf(((Double) input).doubleValue() > 0.0);
                // Modes 3, 4 and 5 ignore their input: mode 3 returns Unit, and modes 4 and 5
                // always return true.
                case 3:
                    return Unit.INSTANCE;
                case 4:
                    return Boolean.TRUE;
                case 5:
                    return Boolean.TRUE;
                case 7:
                    // Starts a database sync with freshly built default parameters, ignoring the
                    // input; the sync is a side effect and the result is Unit.
                    DbSync.INSTANCE.startActionDbSync(false, new DbSyncStartParams());
                    return Unit.INSTANCE;
                case 8:
                    return String.valueOf(((SearchFilter) input).getId());
                case 9: {
                    SearchFilter filter = (SearchFilter) input;
                    String filterName = filter.getFilterName();
                    // A blank name, such as an empty or whitespace-only string, counts as missing,
                    // so the dropdown shows the generic filter string resource instead.
                    if (StringsKt.isBlank(filterName)) {
                        filterName = null;
                    }
                    AnnotatedText text = filterName != null
                            ? new AnnotatedText(filterName, null, 0L, 0L, null, 254)
                            : new AnnotatedText(R.string.filter, new AnnotatedText[0], 0L, 252);
                    return new DropdownItemParams(null, text, 5);
                }
                case 10: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    // Reads the first column of every row into a list of strings; an empty table
                    // yields an empty list.
                    SQLiteStatement cursor = connection.prepare("SELECT name FROM caster");
                    ArrayList list;
                    try {
                        list = new ArrayList<>();
                        while (cursor.step()) {
                            list.add(cursor.getText(0));
                        }
                    } finally {
                        cursor.close();
                    }
                    return list;
                }
                // Modes 11 to 14 behave identically: the integer's decimal text becomes the
                // dropdown label, so 42 gives "42".
                case 11: {
                    int intValue = (Integer) input;
                    return new DropdownItemParams(null, new AnnotatedText(String.valueOf(intValue), null, 0L, 0L, null, 254), 5);
                }
                case 12: {
                    int intValue = (Integer) input;
                    return new DropdownItemParams(null, new AnnotatedText(String.valueOf(intValue), null, 0L, 0L, null, 254), 5);
                }
                case 13: {
                    int intValue = (Integer) input;
                    return new DropdownItemParams(null, new AnnotatedText(String.valueOf(intValue), null, 0L, 0L, null, 254), 5);
                }
                case 14: {
                    int intValue = (Integer) input;
                    return new DropdownItemParams(null, new AnnotatedText(String.valueOf(intValue), null, 0L, 0L, null, 254), 5);
                }
                case 15: {
                    Map.Entry entry = (Map.Entry) input;
                    // A null key or value appears as "null" through string concatenation, e.g.
                    // "size: null".
                    return entry.getKey() + ": " + entry.getValue();
                }
                case 16: {
                    FitLocationsAction controller = (FitLocationsAction) input;
                    // Configures the passed action in place. The return value is Unit.INSTANCE, not
                    // the action.
                    controller.maxZoom = new ZoomValue(46603.38960746303, -1);
                    controller.zoomFactor = 0.9f;
                    controller.duration = AnimationDuration.MEDIUM;
                    return Unit.INSTANCE;
                }
                case 17: {
                    File fileEntry = (File) input;
                    String name = fileEntry.getName();
                    // The comparison with "rd5" ignores case, so an extension of "RD5" also
                    // matches.
                    return Boolean.valueOf(FileUtils.getExtension(name).equalsIgnoreCase("rd5"));
                }
                case 18: {
                    File fileEntry = (File) input;
                    String name = fileEntry.getName();
                    // Checks the name's suffix including the dot, unlike mode 17, which compares
                    // an extracted extension.
                    return Boolean.valueOf(StringUtils2.endsWith(name, ".nmea", true));
                }
                case 19: {
                    ColorEntry entry = (ColorEntry) input;
                    return new DropdownItemParams(null, new AnnotatedText(entry.label, null, 0L, 0L, null, 254), 5);
                }
                case 20: {
                    ColorEntry entry = (ColorEntry) input;
                    return entry.label;
                }
                case 21: {
                    // Splits a packed color into red, green and blue, each 0 to 255, and drops
                    // alpha; for example, 0xFF336699 gives [51, 102, 153].
                    Integer[] integers = new Integer[3];
                    int intValue = (Integer) input;
                    integers[0] = Color.red(intValue);
                    integers[1] = Color.green(intValue);
                    integers[2] = Color.blue(intValue);
                    return CollectionsKt.listOf(integers);
                }
                case 22: {
                    List list = (List) input;
                    // Rebuilds a color from the first three list entries, and Color.rgb makes it
                    // fully opaque, so [51, 102, 153] gives 0xFF336699. A list shorter than three
                    // throws IndexOutOfBoundsException.
                    return Integer.valueOf(Color.rgb(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue(),
                            ((Number) list.get(2)).intValue()));
                }
                case 23: {
                    int intValue = (Integer) input;
                    Integer[] integers = new Integer[3];
                    float[] hsv = new float[3];
                    Color.colorToHSV(intValue, hsv);
                    // Hue is truncated to whole degrees, while saturation and value are scaled to
                    // percent and truncated; pure red 0xFFFF0000 gives [0, 100, 100].
                    integers[0] = (int) hsv[0];
                    integers[1] = (int) (hsv[1] * 100.0F);
                    integers[2] = (int) (hsv[2] * 100.0F);
                    return CollectionsKt.listOf(integers);
                }
                case 24: {
                    List list = (List) input;
                    // Reverses mode 23 by dividing saturation and value by 100; because mode 23
                    // truncates, a round trip can shift the color slightly.
                    return Integer.valueOf(Color.HSVToColor(new float[]{((Number) list.get(0)).intValue(),
                            ((Number) list.get(1)).floatValue() / 100.0F,
                            ((Number) list.get(2)).floatValue() / 100.0F}));
                }
                case 25:
                    return ColorUtils.toHexString((Integer) input, false);
                case 26: {
                    CompositeKey key = (CompositeKey) input;
                    // Joins the three parts with underscores, so prefix "a", index 3 and suffix
                    // "b" give "a_3_b".
                    return new StringBuilder(key.prefix).append("_").append(key.index).append("_").append(key.suffix).toString();
                }
                case 27: {
                    TransferItem item = (TransferItem) input;
                    // The item's payload is gzip-compressed; it is decompressed first and the
                    // bytes are then read into a fresh Point.
                    byte[] data = Compressor.decompress(item.getDataGzip(), CompressionType.GZIP);
                    Point point = new Point();
                    point.read(data);
                    return point;
                }
                case 28:
                    return AppUtilsKt.uuidToSqlLiteral((UUID) input);
                default: {
                    TransferItem item = (TransferItem) input;
                    // Uses the same decoding as mode 27, but reads the bytes into a Track.
                    byte[] data = Compressor.decompress(item.getDataGzip(), CompressionType.GZIP);
                    Track track = new Track();
                    track.read(data);
                    return track;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so nothing is checked and thrown propagates as it
        // is. The method never returns normally; its RuntimeException return type only lets the
        // caller write throw.
        throw (T) thrown;
    }
}
