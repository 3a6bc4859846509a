/*
 * Maps the integer kind fixed at construction to one of many unrelated one-argument callbacks.
 * invoke casts its input to the type that case expects; most cases then either return a derived
 * value or change the input in place and return Unit. The cases cover value conversions (enum
 * names, a pair of floats packed into a long and unpacked again, scroll and range wrappers),
 * restoring saved text-selection state from a list, filling UI builder and empty-state objects,
 * starting store screens, and building waypoint list items. Case 24 creates another instance with
 * kind 25 as a button action, so kind 25 is reached later through that callback. A wrong input
 * type fails with ClassCastException. Where getClass() is called, a null input throws
 * NullPointerException.
 */
package app.device2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.util.Log;

import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.coroutine3.EdgeGlowEffect;
import app.coroutine3.EffectConfig;
import app.coroutine3.EffectLocals;
import app.coroutine3.OverscrollDefaults;
import androidx.compose.foundation.ScrollState;
import app.dispatch19.TouchHandler;
import androidx.compose.ui.platform.CompositionLocalsKt;
import app.dialog.BaseDrawerActivity;
import app.emptystate.ErrorInfo;
import app.flow2.ImageTint;
import app.folders.FolderRecord;
import app.geocache.WaypointUtils;
import app.html.TextCleaner;
import app.language.LanguageRequester;
import app.listing.ListItemParams;
import app.location.guidance.NavigationFactory;
import app.matching.TextPattern;
import navigation.NavMode;
import app.net2.HtmlUtils;
import app.overlay.GeometryOverlayItem;
import runtime.ComposerUtils;
import app.runtime.CompositionKey;
import app.runtime.FlowState;
import app.saveable.TextFieldValueSaver;
import app.sensor2.ConnectionMode;
import app.startup.tasks.ColorState;
import app.startup.tasks.OffsetState;
import app.startup.tasks.PackedRange;
import androidx.compose.foundation.text.selection.Selection;
import app.startup.tasks.SelectionHolder;
import androidx.compose.foundation.text.selection.Selection.AnchorInfo;
import app.startup.tasks.VectorDefaults;
import androidx.datastore.core.CorruptionException;
import app.storeitems.ContainerBuilder;
import app.storeitems.ContentScope;
import app.storeitems.PanelButtonsStyle;
import app.storeitems.TopBarMode;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import androidx.compose.ui.text.style.ResolvedTextDirection;
import app.track2.ElmeVio;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.ProgressBarRangeInfo;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import app.values.LazyValue;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen;
import com.dradenia.locus.features.backup.BackupManagerActivity;
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity;
import com.dradenia.locus.features.store.gui.StoreActivity;
import app.dataexport.ExportContent;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import layout.measure.PlacementCoordinates;

import locus.api.objects.geocaching.GeocachingWaypoint;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

import androidx.compose.animation.core.AnimationVector2D;

import app.dispatch17.ElmeVioViewModel;

// Several small callbacks in one class; kind selects which one runs
final class ActionHandlerUnbuiltCases implements Function1 {
    /**
     * Set once in the constructor and never changed. Any value without its own case, including
     * negatives and values above 28, falls to the default branch.
     */
    public final int kind;

    public ActionHandlerUnbuiltCases(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        int kind = this.kind;
        // Stays null unless a case assigns it. Case 6 returns it when no effect config is present,
        // and case 14 reuses it as a cursor over the saved list.
        Object found = null;
        String trackFormatter = "";
        // Shared boxed true. Case 1 returns it, case 2 writes it, and case 25 flips it to false
        // when the label array is non-empty.
        boolean bl = true;
        switch (kind) {
            // Returns the enum constant's name. For a null input, getClass() throws before name()
            // is reached.
            case 0: {
                ConnectionMode connectionMode = (ConnectionMode) input;
                connectionMode.getClass();
                return connectionMode.name();
            }

            // Strict threshold test against 1.0: an input of 1.0 gives false and 1.5 gives true.
            case 1: {
                double localDouble = (Double) input;
                int requestCode = MapDownloadSelectionActivity.$stable;
                return localDouble > (double) 1.0F ? bl : false;
            }

            // Changes the overlay item in place: it becomes selectable and tap-enabled, and its
            // palette index is reset to 0.
            case 2: {
                GeometryOverlayItem geometryOverlayItem = (GeometryOverlayItem) input;
                geometryOverlayItem.selectable = bl;
                geometryOverlayItem.tapEnabled = true;
                geometryOverlayItem.paletteIndex = 0;
                return Unit.INSTANCE;
            }

            case 3: {
                ((ElmeVioViewModel) input).refresh();
                return Unit.INSTANCE;
            }

            case 4: {
                final PlacementCoordinates coordinates = (PlacementCoordinates) input;
                return Unit.INSTANCE;
            }

            case 5: {
                long localLong = (Long) input;
                return Unit.INSTANCE;
            }

            case 6: {
                // Builds an edge glow effect from three composition locals read out of the map:
                // the Android context, the density and the effect config. Only the config's color
                // and padding are passed on. If the map has no config, the case returns null
                // instead of an effect.
                androidx.compose.runtime.CompositionLocalMap persistentMap = (androidx.compose.runtime.CompositionLocalMap) input;
                int mode = OverscrollDefaults.MODE;
                androidx.compose.runtime.CompositionLocal contextKey = androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext();
                Context localContext = (Context) ComposerUtils.read(persistentMap, contextKey);
                androidx.compose.ui.unit.Density density = (androidx.compose.ui.unit.Density) ComposerUtils.read(persistentMap, CompositionLocalsKt.getLocalDensity());
                EffectConfig config = (EffectConfig) ComposerUtils.read(persistentMap, EffectLocals.configKey);
                return config != null ? new EdgeGlowEffect(localContext, density, config.color, config.padding) : found;
            }
            case 7: {
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) input;
                SemanticsPropertiesKt.setProgressBarRangeInfo(semantics, ProgressBarRangeInfo.Companion.getIndeterminate());
                return Unit.INSTANCE;
            }
            case 8: {
                // Creates a new scroll state whose initial position is the given integer.
                final int value = (Integer) input;
                return new ScrollState(value);
            }
            case 9: {
                // Unwraps the color state's stored value. Case 12 does the same for offset states.
                ColorState colors = (ColorState) input;
                return colors.value;
            }
            case 10: {
                // Inverse of case 11. If the packed long, after masking, equals a fixed sentinel
                // pattern, the result is VectorDefaults.UNSPECIFIED. Otherwise the high 32 bits
                // become v1 and the low 32 bits become v2, each reinterpreted as float bits.
                final c4.b_2 offset = (c4.b_2) input;
                long packed = offset.a;
                return (packed & 9223372034707292159L) == 9205357640488583168L
                        ? VectorDefaults.UNSPECIFIED
                        : new AnimationVector2D(Float.intBitsToFloat((int) (offset.a >> 32)), Float.intBitsToFloat((int) (offset.a & 4294967295L)));
            }
            case 11: {
                // Packs the two floats into one long, with the raw bits of v1 in the high half and
                // v2 in the low half. For example, v1 = 1.0f (0x3F800000) and v2 = 2.0f
                // (0x40000000) give 0x3F80000040000000.
                AnimationVector2D user = (AnimationVector2D) input;
                float f = user.getV1();
                float f2 = user.getV2();
                long high = (long) Float.floatToRawIntBits(f);
                // Masking the low half stops a negative float's sign bit from spreading into the
                // high 32 bits through sign extension.
                long low = Float.floatToRawIntBits(f2) & 4294967295L;
                return new c4.b_2(high << 32 | low);
            }

            case 12: {
                OffsetState offset = (OffsetState) input;
                return offset.value;
            }
            case 13: {
                // Wraps the raw long into a PackedRange.
                long param = (Long) input;
                return new PackedRange(param);
            }
            case 14: {
                // Restores a selection holder from a flat saved list with this layout: index 0
                // holds the saved entries, 1 the start offset, 2 a start long, 3 the start
                // direction name, 4 the end offset, 5 an end long, 6 the end direction name and 7
                // a boolean. Only indexes 0 and 1 are read every time.
                List result = (List) input;
                SelectionHolder location = new SelectionHolder();
                Object userList = result.get(0);
                userList.getClass();
                List stringList = (List) userList;

                // Restore the saved entries, skipping those that restore to null
                TextFieldValueSaver atFormatter = g5.h_2.e;
                atFormatter.getClass();
                // Capacity is the saved count, which is an upper bound on the restored size.
                ArrayList arrayList = new ArrayList(stringList.size());
                for (Object item : stringList) {
                    androidx.compose.ui.text.AnnotatedString restored = (androidx.compose.ui.text.AnnotatedString) atFormatter.restore.invoke(item);
                    if (restored != null) {
                        arrayList.add(restored);
                    }
                }
                ((FlowState) location.items).setValue(arrayList);

                Integer startOffset = null;
                Object objectPercent = result.get(1);
                // The selection is restored only when index 1 holds an Integer. Any other value,
                // including null, leaves the selection unset, and the holder then carries just the
                // items.
                if (objectPercent instanceof Integer) {
                    found = startOffset = (Integer) objectPercent;
                }

                if (found != null) {
                    found = result.get(2);
                    // Each field is null-checked with getClass() and cast to the type stored at
                    // that index. A list that is too short throws IndexOutOfBoundsException, and a
                    // wrong type throws ClassCastException.
                    found.getClass();
                    long startStyle = (Long) found;
                    found = result.get(3);
                    found.getClass();
                    String key = (String) found;
                    found = result.get(4);
                    found.getClass();
                    int endColor = (Integer) found;
                    found = result.get(5);
                    found.getClass();
                    long endStyle = (Long) found;
                    found = result.get(6);
                    found.getClass();
                    String endKey = (String) found;
                    found = result.get(7);
                    found.getClass();
                    boolean blind = (Boolean) found;
                    // valueOf needs the exact enum constant name; any other string throws
                    // IllegalArgumentException.
                    ResolvedTextDirection startPoint = ResolvedTextDirection.valueOf(key);
                    ResolvedTextDirection endPoint = ResolvedTextDirection.valueOf(endKey);
                    // The start anchor takes the offset from index 1 and the end anchor the
                    // integer from index 4. The boolean from index 7 is the last Selection
                    // argument.
                    Selection location1 = new Selection(new AnchorInfo(startPoint, startOffset, startStyle), new AnchorInfo(endPoint, endColor, endStyle), blind);
                    ((FlowState) location.selection).setValue(location1);
                }
                return location;
            }
            case 15: {
                androidx.compose.ui.text.input.TextFieldValue value = (androidx.compose.ui.text.input.TextFieldValue) input;
                return Unit.INSTANCE;
            }
            case 16: {
                // Logs the id at debug level only when the CORE category's minimum priority level
                // is 3 or lower. It then records the id as the pending request id.
                Integer paletteIndex = (Integer) input;
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.level <= 3) {
                    // Print log
                    ILogger instance = Logger.instance;
                    // Falls back to LoggerDefault when no logger instance is installed.
                    if (instance == null) {
                        instance = LoggerDefault.INSTANCE;
                    }
                    instance.debug(Logger.buildTag(logCategory, null), "success, id: " + paletteIndex, null);
                }
                // The null check runs after the log line, so a null id is first logged as "null"
                // and then getClass() throws.
                paletteIndex.getClass();
                LanguageRequester.pendingRequestId = paletteIndex;
                return Unit.INSTANCE;
            }
            case 17: {
                // Logs a warning with the corruption exception attached and returns
                // ImageTint.DEFAULT.
                CorruptionException exception = (CorruptionException) input;
                exception.getClass();
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
                return ImageTint.DEFAULT;
            }
            case 18: {
                FolderRecord folderRecord = (FolderRecord) input;
                folderRecord.getClass();
                return folderRecord.name;
            }
            case 19:
                // Configures the container as a normal screen with the base top bar and
                // primary/secondary panel buttons.
                ContainerBuilder containerBuilder = (ContainerBuilder) input;
                ExportContent exportContent = DataExportActivity.exportContent;
                containerBuilder.screenType = ContentScope.SCREEN_NORMAL;
                containerBuilder.topBarMode = TopBarMode.BASE;
                containerBuilder.buttonsStyle = PanelButtonsStyle.PRIM_SEC;
                return Unit.INSTANCE;

            case 20:
                // Appends a bullet separator and then the text of a string resource. Case 21 does
                // the same with a different resource.
                TextBuilder textBuilder1 = (TextBuilder) input;
                textBuilder1.append(new AnnotatedText(" \u2022 ", null, 0, 0, null, 254), "");
                TextBuilder.appendSpan$default(textBuilder1, R.string.info_locus_classic_thanks_03, new AnnotatedText[0], 0L, null, null, 508);
                return Unit.INSTANCE;

            case 21: {
                TextBuilder builder = (TextBuilder) input;
                builder.append(new AnnotatedText(" \u2022 ", null, 0, 0, null, 254), trackFormatter);
                TextBuilder.appendSpan$default(builder, R.string.info_locus_classic_thanks_04, new AnnotatedText[0], 0, null, null, 508);
                return Unit.INSTANCE;
            }

            case 22:
                // Same screen type as case 19, but with the top bar disabled and loading turned
                // on.
                ContainerBuilder containerBuilder1 = (ContainerBuilder) input;
                int i = PremiumScreen.REQUEST_CODE;
                containerBuilder1.screenType = ContentScope.SCREEN_NORMAL;
                containerBuilder1.topBarMode = TopBarMode.DISABLED;
                containerBuilder1.loadingEnabled = true;

                return Unit.INSTANCE;
            case 23:
                // Opens the store activity with action_id 2 in the intent extras.
                BaseDrawerActivity activityContext = (BaseDrawerActivity) input;
                activityContext.getClass();
                Intent intent1 = new Intent(activityContext, StoreActivity.class);
                intent1.putExtra("action_id", 2);
                activityContext.startActivity(intent1);
                return Unit.INSTANCE;
            case 24:
                // Fills an empty-state description from string resources: image, title,
                // description and button text. Its button action is a new instance with kind 25,
                // so invoking it runs case 25, which expects a BaseDrawerActivity input.
                ErrorInfo errorInfo = (ErrorInfo) input;
                errorInfo.imageRes = R.drawable.ill_empty;
                String text = ResourceUtils.getStringRes(R.string.track_preview_generator_no_maps);
                text.getClass();
                errorInfo.title = text;
                String desc = ResourceUtils.getStringRes(R.string.track_preview_generator_no_maps_desc);
                desc.getClass();
                errorInfo.description = desc;
                String shop = ResourceUtils.getStringRes(R.string.locus_shop);
                shop.getClass();
                errorInfo.buttonText = shop;
                errorInfo.buttonAction = new ActionHandlerUnbuiltCases(25);
                return Unit.INSTANCE;

            case 25: {
                // Opens the store activity. label_ids is attached only when the array is
                // non-empty; here it holds one entry, so the extra is always sent.
                BaseDrawerActivity context = (BaseDrawerActivity) input;
                context.getClass();
                int[] localIntArray = new int[]{20};
                Intent intent = new Intent(context, StoreActivity.class);
                if (-1L >= 0) {
                    intent.putExtra("item_id", -1L);
                }
                if (localIntArray.length != 0) {
                    bl = false;
                }
                if (!bl) {
                    intent.putExtra("label_ids", localIntArray);
                }
                context.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 26: {
                // Builds a list item for a waypoint. The title comes from field b, the payload is
                // the waypoint itself, the subtitle is assembled below, and the icon comes from
                // the waypoint's style.
                final GeocachingWaypoint localGCWaypoint = (GeocachingWaypoint) input;
                localGCWaypoint.getClass();

                ListItemParams listItem = new ListItemParams(0);
                StringBuilder listBuilder = new StringBuilder();
                // The subtitle starts with field a in parentheses when it has text, followed by "
                // * " when flag d is set. For a = "X" with d set, the subtitle so far is "(X) * ".
                if (StringUtils.hasText(localGCWaypoint.a)) {
                    listBuilder.append("(").append(localGCWaypoint.a).append(")");
                }
                if (localGCWaypoint.d) {
                    listBuilder.append(" * ");
                }

                if (StringUtils.hasText(localGCWaypoint.c)) {
                    // A newline goes before field c only when something already precedes it, so
                    // the subtitle never starts with a blank line.
                    if (listBuilder.length() > 0) {
                        listBuilder.append("\n");
                    }
                    String decodeBase64 = (String) localGCWaypoint.c;
                    TextPattern pattern = TextCleaner.PATTERN;
                    decodeBase64.getClass();

                    final String value;

                    LazyValue tokenizer = HtmlUtils.tokenizerLazy;
                    if (!decodeBase64.isEmpty()) {
                        // Carriage returns are removed, the text is trimmed and passed through
                        // TextCleaner with its pattern, and the remaining newlines become <br />
                        // so the line breaks carry through the HTML-to-spanned conversion.
                        value = StringsKt.replace(TextCleaner.clean(StringsKt.trim(StringsKt.replace(decodeBase64, "\r", trackFormatter, false)).toString(), TextCleaner.PATTERN), "\n", "<br />", false);
                    } else {
                        value = trackFormatter;
                    }
                    CharSequence spanned = HtmlUtils.toSpannedDefault(value);
                    listBuilder.append(spanned);
                }

                listItem.setTitle(localGCWaypoint.b);
                listItem.subtitle = listBuilder;
                listItem.payload = localGCWaypoint;

                // set icon drawable
                final WaypointUtils waypointUtils = WaypointUtils.instance;
                // The style is chosen from field e. When it yields no bitmap, a placeholder
                // drawable resource id is stored instead, so extra holds either a Bitmap or an
                // int.
                GeoDataStyle extra = WaypointUtils.getWaypointStyle(localGCWaypoint.e);
                float baseSize2 = locus.api.objects.extra.GeoDataStyles.POINT_RADIUS;
                Bitmap iconBitmap = locus.api.objects.extra.GeoDataStyles.getIconBitmap(extra);
                if (iconBitmap != null) {
                    listItem.extra = iconBitmap;
                } else {
                    listItem.extra = R.drawable.var_empty_48;
                }

                return listItem;
            }

            case 27: {
                final ElmeVio localTE = (ElmeVio) input;
                localTE.refreshStats2();
                return Unit.INSTANCE;
            }

            case 28:
                // Sets the navigation reason on the factory passed in to STATS.
                NavigationFactory builder = (NavigationFactory) input;
                builder.reason = NavMode.STATS;
                return Unit.INSTANCE;

            default:
                // Every kind without its own case lands here. It only null-checks the string input
                // and returns Unit.
                String get = (String) input;
                int flags = BackupManagerActivity.$stable;
                get.getClass();
                return Unit.INSTANCE;
        }
    }
}
