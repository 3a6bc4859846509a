/*
 * Draws the track detail content as a Compose column whose children follow a list of section
 * entries. invoke receives two values, the Composer and a changed mask, and first works out from
 * the mask whether it may skip. When it runs, it emits one layout node with a column measure
 * policy. It then walks the entry list, sorted with ItemOrderComparator when the Boolean in
 * listState is true. Each entry's ordinal selects a TrackDetailScreens section or GeoDataSection,
 * drawn inside its own replace group.
 */
package app.dashboard.items;

import runtime.ComposerUtils;
import content.ContentLambda;
import app.about.GeoDataComposables;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import modifiers.ModifierLambda;
import app.compose.IntStateSetter;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import java.util.Iterator;
import java.util.List;

public final class TrackActionsComposable implements kotlin.jvm.functions.Function4 {
    /**
     * Boolean state: when true the sections are sorted before drawing; its negation feeds the
     * column modifier, and it is also handed to the chart's content lambda.
     */
    public final androidx.compose.runtime.MutableState listState;
    /**
     * Holds the GeocacheLogsScreen entries that decide which sections appear and in what order.
     */
    public final androidx.compose.runtime.State tracksState;
    public final TrackViewModel host;
    public final Track track;
    /**
     * Passed to an IntStateSetter that is remembered and rebuilt only when this state object
     * changes.
     */
    public final androidx.compose.runtime.MutableIntState listener;
    public final boolean readOnly;

    /**
     * mutableState2 is kept only as a read-only State, and geoPointState is stored as listener.
     */
    public TrackActionsComposable(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, TrackViewModel trackViewModel, Track track, androidx.compose.runtime.MutableIntState geoPointState, boolean z) {
        this.listState = mutableState;
        this.tracksState = mutableState2;
        this.host = trackViewModel;
        this.track = track;
        this.listener = geoPointState;
        this.readOnly = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        x1.a2_2 ThemeColors = (x1.a2_2) obj;
        d2.v1_2 p1 = (d2.v1_2) obj2;
        androidx.compose.runtime.Composer p2 = (androidx.compose.runtime.Composer) obj3;
        int intValue = (Integer) obj4;
        TrackDetailScreens trackDetailScreens = TrackDetailScreens.INSTANCE;
        // recomposition flags for the first two parameters
        int i;
        // Bits 1–2 describe the first argument; when the caller leaves them 0 the composer is
        // asked whether it changed, and 4 (changed) or 2 (same) is recorded. The next line does
        // the same for the second argument with 32 or 16.
        if ((intValue & 6) == 0) {
            i = (((androidx.compose.runtime.ComposerImpl) p2).changed(ThemeColors) ? 4 : 2) | intValue;
        } else {
            i = intValue;
        }
        int i1 = (intValue & 48) == 0 ? i | (((androidx.compose.runtime.ComposerImpl) p2).changed(p1) ? 32 : 16) : i;
        // z1 is false only when bits 1, 4 and 7 are set and bit 0 is clear. E.g. a caller mask of
        // 146 keeps i1 = 146 and allows a skip, while a mask of 0 with both arguments unchanged
        // gives 18, so the body runs.
        boolean z1 = (i1 & 147) != 146;
        int i2 = i1 & 1;
        androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) p2;
        // When shouldExecute declines, the else branch skips the whole group and the previous
        // output stays.
        if (ComposerUtils.shouldExecute(composer, i2, z1)) {
            androidx.compose.runtime.State state = this.listState;
            // The modifier receives the inverse of the sort flag together with the first argument.
            boolean z2 = !(Boolean) state.getValue();
            ModifierLambda modifierLambda = new ModifierLambda(z2, ThemeColors, 1);
            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
            androidx.compose.ui.Modifier modifier2 = d2.d_2.A(w3.ComposedModifiers.composed(modifier, modifierLambda), p1);
            // Column layout: children are stacked from the top and aligned to the start edge.
            d2.w_2 ComposePersistentMap = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
            // The key hash, measure policy, composition locals and modifier read here are written
            // into the node below.
            int hashCode = Long.hashCode(composer.getCompoundKeyHash());
            q3.i_2 localMap = composer.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier c_a_modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, modifier2);
            composer.startReusableNode();
            // A node is created only while the composer is inserting; otherwise the existing node
            // is reused.
            if (composer.getInserting()) {
                composer.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }
            ComposerUtils.set(composer, ComposePersistentMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(composer, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(composer, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(composer);
            ComposerUtils.set(composer, c_a_modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
            boolean booleanValue = (Boolean) state.getValue();
            androidx.compose.runtime.State tracks = this.tracksState;
            // sortedWith returns a new list and leaves the list held in state as it was, so
            // turning the flag off restores the original order.
            List v0 = booleanValue ? kotlin.collections.CollectionsKt.sortedWith((List) tracks.getValue(), new ItemOrderComparator(0)) : (List) tracks.getValue();
            // Opens the group around the whole loop; it is closed after the loop and before
            // endNode, so groups and nodes stay balanced.
            composer.startReplaceGroup(-679817909);
            Iterator it = v0.iterator();
            int i4 = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int i5 = i4 + 1;
                // i4 counts entries; this branch runs only if the count wraps negative and it ends
                // in a throw.
                if (i4 < 0) {
                    fk0.r_2.c0();
                    throw null;
                }
                // Each entry is cast to GeocacheLogsScreen; any other element type throws
                // ClassCastException.
                GeocacheLogsScreen section = (GeocacheLogsScreen) next;
                composer.Y(-390938839, section);
                // Every case opens and closes its own replace group with a fixed key, so the slots
                // of different branches stay apart.
                switch (section.ordinal()) {
                    case 0:
                        composer.startReplaceGroup(765841219);
                        // Ordinal 0 draws the permission banner and then the attachments.
                        trackDetailScreens.MediaPermissionBanner(composer, 6);
                        trackDetailScreens.MediaAttachmentsSection(392, composer, this.track, this.host);
                        composer.endReplaceGroup();
                        break;
                    case 1:
                        composer.startReplaceGroup(766230207);
                        // no statistics title directly after the attachments section
                        if (fk0.q_2.N0(i4 - 1, v0) != GeocacheLogsScreen.ATTACHMENTS) {
                            // The title and the empty else branch use different group keys, so
                            // switching between them replaces slots rather than mixing them.
                            composer.startReplaceGroup(766420206);
                            ComponentsKt.showTopSection(new AnnotatedText(R.string.statistics, new AnnotatedText[0], 0L, 252), null, null, composer, 8, 14);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(766559551);
                            composer.endReplaceGroup();
                        }
                        trackDetailScreens.TrackElevationSection(this.track, composer, 48);
                        composer.endReplaceGroup();
                        break;
                    case 2: {
                        composer.startReplaceGroup(-390905820);
                        // The content lambda is remembered under a fixed key and reads readOnly
                        // and the sort state.
                        androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(817425376, true, new ContentLambda(this.readOnly, state, 8), composer, 54);
                        androidx.compose.runtime.MutableIntState listener = this.listener;
                        // The setter is cached in the composition and recreated only when listener
                        // changes or nothing is stored yet, so one Function1 instance is reused
                        // across recompositions.
                        boolean changed = composer.changed(listener);
                        Object cached = composer.rememberedValue();
                        if (changed || cached == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            cached = new IntStateSetter(listener, 7);
                            composer.updateRememberedValue(cached);
                        }
                        // (i1 << 6) & 896 moves the first argument's change bits from 1–3 to 7–9,
                        // the slot of the third parameter; e.g. i1 = 4 gives 256. The constant
                        // 199688 supplies the flags for the other parameters.
                        trackDetailScreens.TrackChartSection(this.host, this.track, ThemeColors, content, t4.l_2.q(modifier, (kotlin.jvm.functions.Function1) cached), composer, ((i1 << 6) & 896) | 199688);
                        composer.endReplaceGroup();
                        break;
                    }
                    case 3:
                        composer.startReplaceGroup(-390868690);
                        GeoDataComposables.GeoDataSection(this.track, composer, 0);
                        composer.endReplaceGroup();
                        break;
                    case 4:
                        composer.startReplaceGroup(-390863063);
                        trackDetailScreens.WaypointsSection(this.track, composer, 48);
                        composer.endReplaceGroup();
                        break;
                    case 5:
                        composer.startReplaceGroup(-390857624);
                        trackDetailScreens.BrideMexSection(this.track, composer, 48);
                        composer.endReplaceGroup();
                        break;
                    case 6:
                        composer.startReplaceGroup(-390852183);
                        trackDetailScreens.TrackIntervalsSection(this.track, composer, 48);
                        composer.endReplaceGroup();
                        break;
                    case 7:
                        composer.startReplaceGroup(-390846709);
                        trackDetailScreens.TrackActionsSection(448, composer, this.track, this.host);
                        composer.endReplaceGroup();
                        break;
                    default:
                        // An entry whose ordinal is above 7 throws NoWhenBranchMatchedException.
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                composer.endReplaceGroup();
                i4 = i5;
            }
            // Closes the loop group and then the column node, in reverse order of opening.
            composer.endReplaceGroup();
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
