/*
 * Draws map geo items with Compose. GeoItemDetail picks a row by the type of the marker's geo
 * data. For points and tracks it supplies a GeoDataContent header, which calls GeoItemHeader with
 * the image-and-label pair that getItemImageInfo builds with getFolderInfo's help. ItemPicker
 * wraps a list of items in a headed, scrollable list with a sort control. Each composable follows
 * the restart-group pattern: it derives per-argument changed bits from the caller's flags, skips
 * its body when they report no change, and at endRestartGroup registers a lambda that reruns it
 * with the same arguments.
 */
package app.map.sort;

import runtime.ComposerUtils;
import android.graphics.Bitmap;
import app.calendar.LambdaInvoke5;
import app.compose.ComposeLambda;
import app.context.AppContextHolder;
import app.description2.GeoDataUtils;
import app.geo.intent.PointUtils;
import app.geocache3.ActionLambda;
import app.graphics.ThemeColors;
import app.list.ListItemParams;
import app.map.draw.GeoMarker;
import app.overlay.MapItem;
import app.points.ConfigFactory;
import app.profile.RecomposeDelegate;
import routeplanner.DispatchLambda;
import app.runtime.AppBase;
import app.ui2.LibraryScreenLambda;
import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.BitmapImage;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.AnnotatedText;
import app.ui6.RemoteUriImage;
import app.util14.AppHelpers;
import app.util7.AppUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import java.util.List;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import androidx.compose.runtime.CompositionLocalMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.node.ComposeUiNode;

public abstract class GeoDataComposables {

    /**
     * Renders one marker as a point row, a track row or a generic list row. The subtitle comes
     * from the style title and the image from the style description; each is used only when an
     * xc.e_2 check accepts it.
     */
    public static final void GeoItemDetail(GeoMarker geoMarker, kotlin.jvm.functions.Function0 function0, Composer composer, int i) {
        MapItem styleInfo = geoMarker.styleInfo;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1990354913);
        int i1;
        // Mask 6 is geoMarker's slot. If the caller left it 0, the marker is compared (by instance
        // when bit 8 is set), and 4 is recorded for changed or 2 for unchanged. Example: i = 0
        // with a new marker gives i1 = 4.
        if ((i & 6) == 0) {
            i1 = (((i & 8) == 0 ? composerImpl.changed(geoMarker) : composerImpl.changedInstance(geoMarker)) ? 4 : 2) | i;
        } else {
            i1 = i;
        }
        // Mask 0x30 is function0's slot: 32 when the lambda instance changed, 16 when it is the
        // same.
        if ((i & 0x30) == 0) {
            i1 |= composerImpl.changedInstance(function0) ? 32 : 16;
        }
        // shouldExecute gets the force bit and a change test. (i1 & 0x13) is 18 only when bit 0 is
        // clear and both slots read unchanged; for example, i1 = 2 | 16 = 18 passes false.
        if (ComposerUtils.shouldExecute(composerImpl, i1 & 1, (i1 & 0x13) != 18)) {
            CharSequence itemImageInfo = "";
            // A null styleInfo yields an empty description. Only a string that xc.e_2.l0 accepts
            // becomes a RemoteUriImage; otherwise bitmapImage stays null.
            String string = styleInfo == null ? "" : styleInfo.description;
            boolean hasImage = xc.e_2.l0(string);
            AnnotatedText subtitle = null;
            if (!hasImage) {
                string = null;
            }
            RemoteUriImage bitmapImage = string != null ? new RemoteUriImage(string, null, 6) : null;
            if (styleInfo != null) {
                itemImageInfo = styleInfo.title;
            }
            if (!xc.e_2.i0(itemImageInfo)) {
                itemImageInfo = null;
            }
            String charSequence = itemImageInfo != null ? itemImageInfo.toString() : null;

            if (charSequence != null) {
                // Example: a title "Cafe" becomes " • Cafe". Without an accepted title, the header
                // gets a null subtitle and draws no label.
                subtitle = new AnnotatedText(" • ".concat(charSequence), null, 0L, 0L, null, 254);
            }

            GeoData geoData = geoMarker.geoData;
            boolean bl = geoData instanceof Point;
            // rememberedValue returns this Empty marker for a slot never written, so comparing
            // with it detects the first composition.
            Object obj = androidx.compose.runtime.Composer.Companion.getEmpty();

            // Each branch opens a replace group with its own key. When the data type changes
            // between passes, the old branch's remembered slots are replaced instead of being read
            // as the new branch's.
            if (bl) {
                composerImpl.startReplaceGroup(-1470609257);
                Point geoPoint = (Point) geoData;
                // GeoDataContent variant 0 leads the header with point info. The lambda is
                // remembered under a fixed key, so its instance survives recompositions.
                androidx.compose.runtime.internal.ComposableLambda composableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1343834552, true, new GeoDataContent(subtitle, geoData, 0), composerImpl, 54);
                // 32 under mask 0x70 marks function0 as changed, so the stored ActionLambda is
                // rebuilt. Otherwise it is rebuilt only when the slot still holds the androidx.compose.runtime.Composer.Companion.getEmpty()
                // marker.
                boolean bl2 = (i1 & 0x70) == 32;
                Object value = composerImpl.rememberedValue();
                if (bl2 || value == obj) {
                    value = new ActionLambda(3, function0);
                    composerImpl.updateRememberedValue(value);
                }
                AppHelpers.drawPointItem(geoPoint, bitmapImage, composableLambda, null, (Function1) value, composerImpl, 221184, 6);
                composerImpl.endReplaceGroup();
            } else if (geoData instanceof Track) {
                composerImpl.startReplaceGroup(-1470597484);
                Track track = (Track) geoData;
                // Variant 1 makes GeoDataContent lead with the track summary. The click wrapper
                // here is ActionLambda kind 1 instead of 3.
                androidx.compose.runtime.internal.ComposableLambda composableLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-490759777, true, new GeoDataContent(subtitle, geoData, 1), composerImpl, 54);
                boolean bl3 = (i1 & 0x70) == 32;
                Object value2 = composerImpl.rememberedValue();
                if (bl3 || value2 == obj) {
                    value2 = new ActionLambda(1, function0);
                    composerImpl.updateRememberedValue(value2);
                }
                AppHelpers.drawTrackItem(track, bitmapImage, composableLambda2, (Function1) value2, composerImpl, 384);
                composerImpl.endReplaceGroup();
            } else {
                // Data that is neither Point nor Track gets a generic row keyed by geoData.a. Its
                // content lambda is built from the data, the subtitle text and the image.
                composerImpl.startReplaceGroup(-1470588006);
                long id = geoData.a;
                // The non-short-circuit | runs all three changed() calls on every pass. Each call
                // reads a slot, so skipping one would shift the slots read after it.
                boolean bl5 = composerImpl.changedInstance(geoData) | composerImpl.changed(charSequence) | composerImpl.changedInstance(bitmapImage);
                Object obj4 = composerImpl.rememberedValue();
                if (bl5 || obj4 == obj) {
                    obj4 = new DispatchLambda(28, geoData, charSequence, bitmapImage);
                    composerImpl.updateRememberedValue(obj4);
                }
                ListItemParams listItemParams = new ListItemParams(id, (Function1) obj4);
                boolean bl7 = (i1 & 0x70) == 32;
                Object obj5 = composerImpl.rememberedValue();
                if (bl7 || obj5 == obj) {
                    obj5 = new ActionLambda(2, function0);
                    composerImpl.updateRememberedValue(obj5);
                }
                ConfigFactory.GeoItemRow(listItemParams, null, null, (Function1) obj5, null, composerImpl, 8, 22);
                composerImpl.endReplaceGroup();
            }

        } else {
            composerImpl.skipToGroupEnd();
        }

        // When a scope is returned, it gets a RecomposeDelegate holding the marker, function0 and
        // the original flags i, so a recomposition reruns this function with them.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RecomposeDelegate(geoMarker, function0, i, 24));
        }
    }

    /**
     * Draws a column. Its first row holds the caller's leading content and an optional title. A
     * second row, present only for a non-null pair2, holds an optional avatar and a text label;
     * pair2 is read as (ContentHolder, String), the shape getItemImageInfo returns.
     */
    public static final void GeoItemHeader(AnnotatedText title, kotlin.Pair pair2, androidx.compose.runtime.internal.ComposableLambda composableLambda, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2121019211);
        // The caller's bits are not checked first here: title always gets 4 or 2 and pair2 gets
        // 0x20 or 16, OR'd into i.
        int i1 = i | (composerImpl.changedInstance(title) ? 4 : 2) | (composerImpl.changed(pair2) ? 0x20 : 16);
        // 0x92 is 2 | 16 | 0x80: title and pair2 unchanged, plus the lambda slot's unchanged bit,
        // which only the caller sets. Example: GeoDataContent passes 0x188; with both values
        // unchanged, i1 = 0x19A and 0x19A & 0x93 = 0x92.
        if (ComposerUtils.shouldExecute(composerImpl, i1 & 1, (i1 & 0x93) != 0x92)) {
            MeasurePolicy state = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap density = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier modifierChained = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            // On first composition a layout node is created from ComposeUiNode's constructor;
            // later passes reuse the existing node. The final endNode closes it.
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            kotlin.jvm.functions.Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }

            // The measure policy, composition locals, key hash and materialized modifier go to the
            // node in this order. The same four setters are reused for both rows below.
            kotlin.jvm.functions.Function2 setModel = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, state, setModel);
            kotlin.jvm.functions.Function2 setDensity = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, density, setDensity);
            Integer hash = hashCode;
            kotlin.jvm.functions.Function2 setLayout = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, hash, setLayout);
            ComposerUtils.applyNodeAssertion(composerImpl);
            kotlin.jvm.functions.Function2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, modifierChained, setModifier);
            androidx.compose.ui.Alignment.Vertical alignment2 = androidx.compose.ui.Alignment.Companion.getCenterVertically();
            androidx.compose.foundation.layout.Arrangement.Horizontal horizontal2 = androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart();
            MeasurePolicy painter = RowKt.rowMeasurePolicy(horizontal2, alignment2, composerImpl, 48);
            int hashCode2 = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap density2 = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierChained2 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
            composerImpl.startReusableNode();
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }

            ComposerUtils.set(composerImpl, painter, setModel);
            ComposerUtils.set(composerImpl, density2, setDensity);
            runtime.ComposerUtils.set(composerImpl, hashCode2, setLayout);
            ComposerUtils.set(composerImpl, modifierChained2, setModifier);
            // The leading content is emitted before the title, so it sits at the start of the row.
            composableLambda.invoke(composerImpl, 6);
            if (title == null) {
                // Every startReplaceGroup is closed by endReplaceGroup on both the null and non-null path, so the groups
                // stay balanced.
                composerImpl.startReplaceGroup(-495273954);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-495273953);
                ComponentsKt.StyledLabel(title, 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, false, null, composerImpl, 8, 3120, 514046);
                composerImpl.endReplaceGroup();
            }

            // Closes the first row, so the folder row becomes the column's second child.
            composerImpl.endNode();

            if (pair2 == null) {
                composerImpl.startReplaceGroup(94038233);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(94038234);
                // These casts fix the expected pair layout; any other element types throw
                // ClassCastException here.
                ContentHolder iconSource = (ContentHolder) pair2.getFirst();
                String title2 = (String) pair2.getSecond();

                MeasurePolicy painter2 = RowKt.rowMeasurePolicy(horizontal2, alignment2, composerImpl, 48);
                int hashCode3 = Long.hashCode(composerImpl.getCompoundKeyHash());
                CompositionLocalMap density3 = composerImpl.getCurrentCompositionLocalMap();
                androidx.compose.ui.Modifier modifierChained3 = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifier);
                composerImpl.startReusableNode();
                if (composerImpl.getInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }

                ComposerUtils.set(composerImpl, painter2, setModel);
                ComposerUtils.set(composerImpl, density3, setDensity);
                runtime.ComposerUtils.set(composerImpl, hashCode3, setLayout);
                ComposerUtils.set(composerImpl, modifierChained3, setModifier);
                // The avatar and its 4dp spacer appear only with a non-null icon; the label below
                // is drawn either way.
                if (iconSource == null) {
                    composerImpl.startReplaceGroup(1458171405);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1458171406);
                    AvatarKt.Avatar(iconSource, AvatarSize.SMALL, null, null, null, composerImpl, 48, 28);
                    ComponentsKt.WidthSpacer(4.0f, composerImpl);
                    composerImpl.endReplaceGroup();
                }
                ComponentsKt.StyledLabel(new AnnotatedText(title2, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, false, null, composerImpl, 8, 3120, 514046);
                // The first call closes the folder row node, the second the replace group opened for a
                // non-null pair2.
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();

        } else {
            composerImpl.skipToGroupEnd();
        }

        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Captures the original flags i.
            // from its callers: ComposeLambda is a Function2 of Any? (its invoke returns Unit for kind 19);
            // the raw cast meets updateScope's Function2<Composer, Integer, Unit>.
            scope.updateScope((kotlin.jvm.functions.Function2) new ComposeLambda(title, pair2, composableLambda, i, 19));
        }
    }

    /**
     * Shows the items in a scrollable list with a header. The header is built from the title text
     * and the sort option, a second slot from function0, and the rows from the content lambda
     * together with clickAction.
     */
    public static final void ItemPicker(List list, Function1 clickAction, kotlin.jvm.functions.Function0 function0, AnnotatedText mapSource, MapItemsPickerSort mapItemsPickerSort, Function4 function4, Composer composer, int i) {
        // A null list or clickAction throws NullPointerException before any Compose group is
        // opened.
        list.getClass();
        clickAction.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1197791814);
        int i2;
        // Each argument has a 3-bit slot: list 4/2, clickAction 32/16, function0 256/128. Each is
        // computed only when the caller left that slot at 0.
        if ((i & 6) == 0) {
            i2 = (((i & 8) == 0 ? composerImpl.changed(list) : composerImpl.changedInstance(list)) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 0x30) == 0) {
            i2 |= composerImpl.changedInstance(clickAction) ? 32 : 16;
        }
        if ((i & 0x180) == 0) {
            i2 |= composerImpl.changedInstance(function0) ? 256 : 128;
        }

        if ((i & 0xc00) == 0) {
            i2 |= composerImpl.changed(1) ? 2048 : 1024;
        }

        // mapSource's slot is set to 8192 without any comparison.
        if ((i & 0x6000) == 0) {
            i2 |= 8192;
        }
        // mapItemsPickerSort gets 131072 or 65536, and 0xd80000 then sets fixed bits in the higher
        // slots.
        int i3 = ((i & 0x30000) == 0 ? i2 | (composerImpl.changed(mapItemsPickerSort) ? 131072 : 65536) : i2) | 0xd80000;
        AnnotatedText source;
        Function4 content;
        // 0x492492 holds the unchanged bit of every masked slot, so the test is false only when
        // all of them are set and bit 0 is clear.
        if (ComposerUtils.shouldExecute(composerImpl, i3 & 1, (i3 & 0x492493) != 0x492492)) {
            composerImpl.startDefaults();
            // Bit 0 of i with valid defaults keeps the caller's mapSource and function4. In every
            // other case the title becomes the select_item string and the row content becomes
            // ComposableCache.cache.
            boolean bl4 = (i & 1) != 0;

            if (bl4 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                source = mapSource;
                content = function4;
            } else {
                source = new AnnotatedText(R.string.select_item, new AnnotatedText[0], 0L, 252);
                content = ComposableCache.cache;
            }

            composerImpl.endDefaults();
            ComponentsKt.ItemListWithHeader(
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(396738259, true, new ComposeContentLambda(source, mapItemsPickerSort), composerImpl, 54),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(160120434, true, new LambdaInvoke5(1, function0), composerImpl, 54),
                    null,
                    foundation.ModifierExtensions.rememberScroll(composerImpl),
                    false,
                    null,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1348400263, true, new ScreenContent(13, list, content, clickAction), composerImpl, 54),
                    composerImpl,
                    1572918, 52);

        } else {
            // The skipped path keeps the caller's values, so the restart lambda reruns with them.
            composerImpl.skipToGroupEnd();
            source = mapSource;
            content = function4;
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Captures the resolved source and content, which may be the defaults, together with
            // the original flags i.
            scope.updateScope(new LibraryScreenLambda(list, clickAction, function0, source, mapItemsPickerSort, content, i));
        }
    }

    /**
     * Returns (image, UI name) for folder id j. It returns null for the invisible-folder id or
     * when the app finds no folder.
     */
    public static final kotlin.Pair getFolderInfo(long j) {
        if (j != Folder.Companion.getFolderInvisibleId()) {
            // The application object must be an AppBase, or this cast throws.
            Folder folder = ((AppBase) AppContextHolder.getApp()).getFolder(j);
            if (folder != null) {
                return new kotlin.Pair(folder.getImage(), folder.getNameForUi());
            }
        }
        return null;
    }

    /**
     * Chooses what the header's second row shows. A route or recorded-track point yields a preview
     * bitmap of its attached track plus the track label. Another point stored in the points
     * database yields its folder info, and so does a track whose state is 1. Anything else returns
     * null.
     */
    public static final kotlin.Pair getItemImageInfo(GeoData geoObject) {
        if (geoObject instanceof Point) {
            if (PointUtils.isRouteTrack((Point) geoObject) || PointUtils.isRecordedTrack((Point) geoObject)) {
                // The track is read under the key "default". A missing or non-Track value gives
                // null, and because of the else-if, the database check is not tried for such a
                // point.
                Object e = geoObject.e("default");
                Track track = e instanceof Track ? (Track) e : null;
                if (track != null) {
                    Bitmap bitmap = GeoDataUtils.INSTANCE.getPreviewBitmap(track, ThemeColors.DEFAULT);
                    BitmapImage bitmapImage = new BitmapImage(bitmap, null, 6);
                    return new kotlin.Pair(bitmapImage, AppHelpers.getTrackLabel(track));
                }
            } else if (config.ConfigFactory.isInDatabase((Point) geoObject)) {
                return getFolderInfo(config.ConfigFactory.getPointsDatabase().getItemFolderId(geoObject.a));
            }
        } else if ((geoObject instanceof Track) && AppUtils.getTrackState((Track) geoObject) == 1) {
            return getFolderInfo(AppUtils.getTracksDatabase().getFolderId(geoObject.a));
        }
        return null;
    }

}
