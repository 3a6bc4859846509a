/*
 * Composable content for the track overview page, or a preview of it, chosen by the constructor
 * used. Index 0 builds a weighted, full-width row. Its left column shows the track's activity,
 * name and summary. Its right column shows the launcher logo, a title illustration and, when the
 * gallery flag is on, distance, time, average speed and uphill figures. When the photo flag is on,
 * a themed chart using the action follows the row. Index 1 forwards the action to
 * onComposePreview. Track values are read through screen.createViewModel().track.
 */
package app.gallery;

import android.graphics.drawable.Drawable;

import app.activity5.ActivityRegistry;
import activities.TrackActivity;
import charts.TrackChartState;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.DrawableImage;
import components.ImageMode;
import components.PageFlags;
import app.ui6.ResIllustration;
import app.ui6.ResourceImage;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import app.units2.SpecializedSize;
import factory.NodeConstructor;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.graphics.IconBuilder;
import app.ui.actions.DashboardContentLambda;
import kotlin.Unit;
import androidx.compose.foundation.layout.RowKt;
import layout.CenterArrangement;
import layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.ColumnKt;
import app.layout.compose.ComposeTheme;
import layout.FillModifier;
import layout.RowMeasurePolicy;
import app.layout.compose.SizeModifiers;
import layout.VerticalArrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import datastore.MessageFormatter;
import androidx.compose.ui.node.ComposeUiNode;
import registry.Registry;
import app.persistent3.ComposableLambdaFactory;
import theme.ThemeSelector;
import trackinfo.TrackFormatter;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import ui.HorizontalAlignment;
import androidx.compose.ui.Modifier;
import ui.VerticalAlignment;
import ui.units.UnitFormatter;
import app.geocaching2.GeocachingUtils;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class TrackOverviewComposable implements Function2 {
    /**
     * Set only by the constructors: 0 for the overview layout, 1 for the preview.
     */
    public final int sourceIndex;
    public final TrackImageStatsFragment screen;
    /**
     * Passed to the chart content in the overview, and to onComposePreview in the preview.
     */
    public final Function0 action;

    /**
     * The two-argument form builds the overview layout, with sourceIndex 0.
     */
    public TrackOverviewComposable(TrackImageStatsFragment trackImageStatsFragment, Function0 function0) {
        this.sourceIndex = 0;
        this.screen = trackImageStatsFragment;
        this.action = function0;
    }

    /**
     * The int argument only selects this overload; sourceIndex becomes 1 for any value.
     */
    public TrackOverviewComposable(TrackImageStatsFragment trackImageStatsFragment, Function0 function0, int i) {
        this.sourceIndex = 1;
        this.screen = trackImageStatsFragment;
        this.action = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.sourceIndex;
        Unit unit = Unit.INSTANCE;
        Function0 action = this.action;
        switch (index) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                VerticalAlignment centerVertically = Alignment.Companion.getCenterVertically();
                CenterArrangement center = ComposeTheme.CENTER;
                // (intValue & 3) != 2 is false only when the low two bits are exactly 10: 2 and 6
                // give false, while 0, 1 and 3 give true; bit 0 is passed on as well.
                boolean execute = (intValue & 3) != 2;
                int i = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute declines, the whole layout is skipped and the earlier output
                // is kept through skipToGroupEnd.
                if (ComposerUtils.shouldExecute(composerImpl, i, execute)) {
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    // Full width plus weight 1 with fill, so the row takes the space its parent
                    // leaves for weighted children.
                    Modifier rowModifier = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f).then(new LayoutWeightElement(1.0f, true));
                    RowMeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeTheme.START, Alignment.Companion.getTop(), composerImpl, 0);
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts, and written onto it below.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                    ComposeUiNode.Companion.getClass();
                    // Every layout node follows the same order. Start a reusable node, then create
                    // it while inserting or reuse the existing one otherwise. Then set the measure
                    // policy, locals, key hash and modifier. The info, activity, logo column and
                    // logo row nodes repeat this.
                    composerImpl.startReusableNode();
                    boolean inserting = composerImpl.getInserting();
                    // This constructor and the setter functions fetched below are reused for every
                    // nested node.
                    NodeConstructor constructor = ComposeUiNode.Companion.getConstructor();
                    if (inserting) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    kotlin.jvm.functions.Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
                    kotlin.jvm.functions.Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposerUtils.set(composerImpl, localMap, setLocals);
                    Integer keyHash = hashCode;
                    kotlin.jvm.functions.Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposerUtils.set(composerImpl, keyHash, setKeyHash);
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    kotlin.jvm.functions.Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposerUtils.set(composerImpl, materialized, setModifier);
                    Modifier weight = new LayoutWeightElement(1.0f, true);
                    FillModifier fillMaxHeight = SizeModifiers.FILL_MAX_HEIGHT;
                    // Info column with weight 1, fill and full height, so it takes the row width
                    // left after the unweighted logo column; padded through ComposeTheme.padding.
                    Modifier infoModifier = ComposeTheme.padding(weight.then(fillMaxHeight), 16.0f, 16.0f, 0.0f, 8.0f, 4);
                    VerticalArrangement top = ComposeTheme.TOP;
                    // Children stack from the top and align to the start edge.
                    ColumnMeasurePolicy infoPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Companion.getStart(), composerImpl, 0);
                    int hashCode1 = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap1 = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materialized1 = ComposedModifierKt.materializeModifier(composerImpl, infoModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, infoPolicy, setMeasurePolicy);
                    ComposerUtils.set(composerImpl, localMap1, setLocals);
                    MessageFormatter.setCompositeKeyHash(hashCode1, composerImpl, setKeyHash, composerImpl);
                    ComposerUtils.set(composerImpl, materialized1, setModifier);
                    Registry registry = ActivityRegistry.registry;
                    TrackImageStatsFragment screen = this.screen;
                    // The activity comes from ActivityRegistry, keyed by the track's K0 value. An
                    // id of 0 is treated as no activity, and the activity row is then left out.
                    TrackActivity activity = ActivityRegistry.getActivity(screen.createViewModel().track.K0);
                    if (activity.id == 0) {
                        activity = null;
                    }
                    if (activity == null) {
                        // Each branch uses its own replace-group key, so switching between having
                        // and lacking an activity replaces the group instead of reusing the other
                        // branch's slots.
                        composerImpl.startReplaceGroup(1757227256);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1757227257);
                        // The activity row centers its children horizontally and vertically.
                        RowMeasurePolicy activityPolicy = RowKt.rowMeasurePolicy(center, centerVertically, composerImpl, 54);
                        int hashCode2 = Long.hashCode(composerImpl.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap localMap2 = composerImpl.getCurrentCompositionLocalMap();
                        Modifier materialized2 = ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(constructor);
                        } else {
                            composerImpl.useNode();
                        }
                        ComposerUtils.set(composerImpl, activityPolicy, setMeasurePolicy);
                        ComposerUtils.set(composerImpl, localMap2, setLocals);
                        MessageFormatter.setCompositeKeyHash(hashCode2, composerImpl, setKeyHash, composerImpl);
                        ComposerUtils.set(composerImpl, materialized2, setModifier);
                        // activity.points supplies the icon resource id, and 0 falls back to
                        // R.drawable.var_empty. For example, points 0 gives iconRes null and the
                        // empty drawable, while any other value is used as the id directly.
                        int iconValue = activity.points;
                        IconBuilder iconBuilder = new IconBuilder();
                        iconBuilder.iconRes = -1;
                        Integer iconRes = iconValue;
                        if (iconValue == 0) {
                            iconRes = null;
                        }
                        iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
                        Drawable icon = iconBuilder.buildDrawable();
                        MapSourceAdapter adapter = MapSourceAdapter.ICON;
                        // The icon is shown through DrawableImage with the ICON adapter, followed
                        // by a spacer 16 wide and the activity name.
                        AvatarKt.Avatar(new DrawableImage(icon, adapter, 4), null, null, null, null, composerImpl, 8, 30);
                        ComponentsKt.Spacer(composerImpl, SizeModifiers.width(modifierCompanion, 16.0f));
                        int nameRes = activity.nameRes;
                        AnnotatedText[] nameArgs = new AnnotatedText[0];
                        // Activity name at 16 sp with unspecified line height, spanning the row's
                        // width.
                        screen.onComposeStatsRow(new AnnotatedText(nameRes, nameArgs, 0L, 252), androidx.compose.ui.unit.TextUnitKt.getSp(16), 5, SpecializedSize.UNSPECIFIED, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), composerImpl, 27704, 0);
                        // Closes the activity row before its replace group ends, so the node and
                        // the group nest correctly.
                        composerImpl.endNode();
                        composerImpl.endReplaceGroup();
                    }
                    String trackName = screen.createViewModel().track.b;
                    // Track name as plain text at 32 sp, with a 36 sp line height.
                    screen.onComposeStatsRow(new AnnotatedText(trackName, null, 0L, 0L, null, 254), androidx.compose.ui.unit.TextUnitKt.getSp(32), 5, androidx.compose.ui.unit.TextUnitKt.getSp(36), SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), composerImpl, 27704, 0);
                    // The summary text comes from TrackFormatter.formatSummary on the whole track
                    // and is shown at 16 sp.
                    String summary = TrackFormatter.formatSummary(screen.createViewModel().track);
                    AnnotatedText summaryText = new AnnotatedText(summary, null, 0L, 0L, null, 254);
                    long j = androidx.compose.ui.unit.TextUnitKt.getSp(16);
                    // Unspecified line height, reused by the summary and by every stats label and
                    // value below.
                    long j2 = SpecializedSize.UNSPECIFIED;
                    screen.onComposeStatsRow(summaryText, j, 5, j2, SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), composerImpl, 27704, 0);
                    // Closes the info column; the logo column that follows is its sibling in the
                    // outer row.
                    composerImpl.endNode();
                    HorizontalAlignment end = Alignment.Companion.getEnd();
                    // The logo column fills the row's height and aligns its children to the end
                    // edge, padded through ComposeTheme.padding.
                    Modifier logoColumnModifier = ComposeTheme.padding(fillMaxHeight, 0.0f, 0.0f, 16.0f, 8.0f, 3);
                    ColumnMeasurePolicy logoColumnPolicy = ColumnKt.columnMeasurePolicy(top, end, composerImpl, 48);
                    int hashCode3 = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap3 = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materialized3 = ComposedModifierKt.materializeModifier(composerImpl, logoColumnModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, logoColumnPolicy, setMeasurePolicy);
                    ComposerUtils.set(composerImpl, localMap3, setLocals);
                    MessageFormatter.setCompositeKeyHash(hashCode3, composerImpl, setKeyHash, composerImpl);
                    ComposerUtils.set(composerImpl, materialized3, setModifier);
                    // Logo row with children centered both ways and symmetric padding from
                    // ComposeTheme.
                    Modifier logoRowModifier = ComposeTheme.symmetricPadding(0.0f, 1, modifierCompanion);
                    RowMeasurePolicy logoRowPolicy = RowKt.rowMeasurePolicy(center, centerVertically, composerImpl, 54);
                    int hashCode4 = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap4 = composerImpl.getCurrentCompositionLocalMap();
                    Modifier materialized4 = ComposedModifierKt.materializeModifier(composerImpl, logoRowModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(constructor);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, logoRowPolicy, setMeasurePolicy);
                    ComposerUtils.set(composerImpl, localMap4, setLocals);
                    MessageFormatter.setCompositeKeyHash(hashCode4, composerImpl, setKeyHash, composerImpl);
                    ComposerUtils.set(composerImpl, materialized4, setModifier);
                    ResIllustration resIllustration = new ResIllustration(R.drawable.ic_launcher);
                    // Launcher icon sized 96 with symmetric padding of 18, followed by the title
                    // illustration at height 48.
                    Modifier launcherModifier = ComposeTheme.symmetricPadding(18.0f, 2, SizeModifiers.size(modifierCompanion, 96.0f));
                    ImageMode unspecified = ImageMode.UNSPECIFIED;
                    AvatarKt.Avatar(resIllustration, unspecified, null, null, launcherModifier, composerImpl, 24624, 12);
                    MapSourceAdapter illustration = MapSourceAdapter.ILLUSTRATION;
                    AvatarKt.Avatar(new ResourceImage(R.drawable.ill_start_screen_title, 4, illustration), unspecified, null, null, SizeModifiers.height(modifierCompanion, 48.0f), composerImpl, 24624, 12);
                    // Closes the logo row; the spacer and the stats below are children of the logo
                    // column.
                    composerImpl.endNode();
                    // Weight 1 with fill takes the column's spare height, which pushes the stats
                    // block to the bottom of the logo column.
                    ComponentsKt.Spacer(composerImpl, new LayoutWeightElement(1.0f, true));
                    // Stats appear only when getGalleryPref().i() yields true. Each figure is a 16
                    // sp label followed by a 32 sp value, with spacers 12 high between pairs.
                    if ((Boolean) FeatureFlags.getGalleryPref().i()) {
                        composerImpl.startReplaceGroup(-480835422);
                        AnnotatedText[] distanceArgs = new AnnotatedText[0];
                        screen.onComposeStatsRow(new AnnotatedText(R.string.distance, distanceArgs, 0L, 252), androidx.compose.ui.unit.TextUnitKt.getSp(16), 6, j2, null, composerImpl, 3128, 16);
                        FormatUtils formatUtils = FormatUtils.INSTANCE;
                        // Distance is formatted with the length units from FormatUtils, whose
                        // formatValue result is passed straight in as the row text.
                        screen.onComposeStatsRow(FormatUtils.getLengthUnits().formatValue(screen.createViewModel().track.L0.d), androidx.compose.ui.unit.TextUnitKt.getSp(32), 6, j2, null, composerImpl, 3128, 16);
                        ComponentsKt.HeightSpacer(12.0f, composerImpl);
                        AnnotatedText[] timeArgs = new AnnotatedText[0];
                        screen.onComposeStatsRow(new AnnotatedText(R.string.track_time, timeArgs, 0L, 252), androidx.compose.ui.unit.TextUnitKt.getSp(16), 6, j2, null, composerImpl, 3128, 16);
                        // Track time is formatted with CoordinateFormat.DYNAMIC and turned into a
                        // plain string before wrapping.
                        String trackTime = FormatUtils.formatTime(screen.createViewModel().track.L0.f, CoordinateFormat.DYNAMIC).toString();
                        screen.onComposeStatsRow(new AnnotatedText(trackTime, null, 0L, 0L, null, 254), androidx.compose.ui.unit.TextUnitKt.getSp(32), 6, j2, null, composerImpl, 3128, 16);
                        ComponentsKt.HeightSpacer(12.0f, composerImpl);
                        AnnotatedText[] speedArgs = new AnnotatedText[0];
                        screen.onComposeStatsRow(new AnnotatedText(R.string.average_speed, speedArgs, 0L, 252), androidx.compose.ui.unit.TextUnitKt.getSp(16), 6, j2, null, composerImpl, 3128, 16);
                        screen.onComposeStatsRow(FormatUtils.getSpeedUnits().formatValue(screen.createViewModel().track.L0.j(true)), androidx.compose.ui.unit.TextUnitKt.getSp(32), 6, j2, null, composerImpl, 3128, 16);
                        ComponentsKt.HeightSpacer(12.0f, composerImpl);
                        AnnotatedText[] uphillArgs = new AnnotatedText[0];
                        screen.onComposeStatsRow(new AnnotatedText(R.string.var_elevation_uphill, uphillArgs, 0L, 252), androidx.compose.ui.unit.TextUnitKt.getSp(16), 6, j2, null, composerImpl, 3128, 16);
                        // Uphill value is formatted with the altitude units.
                        screen.onComposeStatsRow(FormatUtils.getAltitudeUnits().formatValue(screen.createViewModel().track.L0.I0), androidx.compose.ui.unit.TextUnitKt.getSp(32), 6, j2, null, composerImpl, 3128, 16);
                        composerImpl.endReplaceGroup();
                    } else {
                        // An empty group under its own key keeps the slot layout consistent when
                        // the flag flips.
                        composerImpl.startReplaceGroup(-477987979);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the logo column and then the outer row; the innermost node has to
                    // close first.
                    composerImpl.endNode();
                    composerImpl.endNode();
                    // The chart follows the row only when getPhotoPref().i() yields true.
                    if ((Boolean) FeatureFlags.getPhotoPref().i()) {
                        composerImpl.startReplaceGroup(150170272);
                        Track statsTrack = screen.createViewModel().track;
                        // A new TrackChartState is built and stored when the composer reports a
                        // changed track or nothing is remembered yet. Otherwise the stored state
                        // is reused, so the chart state survives recomposition.
                        boolean changed = composerImpl.changed(statsTrack);
                        Object remembered = composerImpl.rememberedValue();
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            TrackChartState chartState = new TrackChartState();
                            remembered = chartState;
                            chartState.setTrack(statsTrack);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        TrackChartState chartState = (TrackChartState) remembered;
                        // The chart content is a remembered composable lambda under a fixed key,
                        // built from PageFlags holding the track, the chart state and the action.
                        // It is composed inside ThemeSelector.applyTheme with true.
                        ThemeSelector.applyTheme(true, ComposableLambdaFactory.rememberComposableLambda(-1310552947, new PageFlags(20, statsTrack, chartState, action), composerImpl), composerImpl, 54, 0);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(151313862);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    // Skipping keeps the previously emitted layout unchanged.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Preview branch: the Integer argument is only null-checked.
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Fixed change flags of 7 go through updateChangedFlags in place of the caller's
                // value.
                int changedFlags = ComposerUtils.updateChangedFlags(7);
                this.screen.onComposePreview(action, composer2, changedFlags);
                return unit;
            }
        }
    }
}
