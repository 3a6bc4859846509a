/*
 * Draws the body of a forecast section inside a column when Compose calls it with a column scope,
 * a show-header flag, a composer and a change mask. Which constructor was used decides the mode.
 * Id 0 draws an optional hourly header and then the fragment's DayEvents for the captured event's
 * day of year. Id 1 shows an error scaffold when there are no events. Otherwise it builds a
 * vertically scrollable column holding optional details plus a daily header, then the fragment's
 * DayList. Both branches first fold the flag's change state into the mask and skip their group
 * when nothing needs drawing.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.weather.api.domain.model.Event;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import androidx.compose.foundation.ScrollState;

public final class ForecastSectionContent implements kotlin.jvm.functions.Function4 {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke treats any non-zero value as
     * the daily mode.
     */
    public final int $r8$classId;
    public final WeatherFragment fragment;
    public final Event event;
    public final Event[] events;

    /**
     * The argument order is the only thing that selects the mode: fragment first gives the hourly
     * mode (id 0).
     */
    public ForecastSectionContent(WeatherFragment fragment, Event event, Event[] events) {
        this.$r8$classId = 0;
        this.fragment = fragment;
        this.event = event;
        this.events = events;
    }

    /**
     * Events first gives the daily mode (id 1).
     */
    public ForecastSectionContent(Event[] events, WeatherFragment fragment, Event event) {
        this.$r8$classId = 1;
        this.events = events;
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int i = this.$r8$classId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Event event = this.event;
        WeatherFragment weatherFragment = this.fragment;
        Event[] events = this.events;
        switch (i) {
            case 0:
                d2.x_2 columnScope = (d2.x_2) obj;
                boolean showHeader = ((Boolean) obj2).booleanValue();
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
                int changed = ((Integer) obj4).intValue();
                columnScope.getClass();
                // Bits 16 and 32 record the show-header argument's change state. When neither is
                // set, the composer is asked, and 32 (changed) or 16 (unchanged) is recorded.
                if ((changed & 48) == 0) {
                    changed |= ((ComposerImpl) composer).changed(showHeader) ? 32 : 16;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Bits 145 are 1, 16 and 128. A mask of 144 (16 and 128 set, bit 0 clear) fails
                // the test, so the group is skipped. A mask of 145, or 160 after the flag changed,
                // passes.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 145) != 144)) {
                    if (showHeader) {
                        // Both branches open a replace group with their own key, so toggling the
                        // header swaps one group for the other; the empty group in the else branch
                        // keeps the structure balanced.
                        composerImpl.startReplaceGroup(1507472354);
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.wea_hourly, new AnnotatedText[0], 0L, 252), null, null, composerImpl, 8, 14);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1507558844);
                        composerImpl.endReplaceGroup();
                    }
                    // Runs whether or not the header is shown, and passes the full events array
                    // along with the captured event's day of year.
                    weatherFragment.DayEvents(event.getDayOfYear(), events, composerImpl, 0);
                } else {
                    // Reached only when the mask says nothing changed, so the previously composed
                    // content is reused.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                d2.x_2 columnScope2 = (d2.x_2) obj;
                boolean showHeader2 = ((Boolean) obj2).booleanValue();
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj3;
                int changed2 = ((Integer) obj4).intValue();
                columnScope2.getClass();
                if ((changed2 & 48) == 0) {
                    changed2 |= ((ComposerImpl) composer2).changed(showHeader2) ? 32 : 16;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, changed2 & 1, (changed2 & 145) != 144)) {
                    // An empty array shows the generic problem screen instead of an empty
                    // scrolling list.
                    if (events.length == 0) {
                        ComponentsKt.ContentScaffold(j4.SharedCode.startIllustrationGroup(composerImpl2, 894827707, R.drawable.ill_empty), new AnnotatedText(R.string.problem_whoops, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.problem_internet_unknown, new AnnotatedText[0], 0L, 252), null, null, null, null, composerImpl2, 576, 120);
                        // Closes the group for the empty case, matching the endReplaceGroup that
                        // ends the non-empty branch.
                        composerImpl2.endReplaceGroup();
                    } else {
                        composerImpl2.startReplaceGroup(895125493);
                        // vertically scrollable column with the daily forecast
                        ScrollState scrollState = foundation.ModifierExtensions.rememberScroll(composerImpl2);
                        androidx.compose.ui.Modifier modifier = d2.d_2.D(foundation.ModifierExtensions.verticalScroll(androidx.compose.ui.Modifier.Companion, scrollState, true), 0.0F, 8.0F, 1);
                        d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl2, 0);
                        // The composer's long key hash is folded to an int with Long.hashCode
                        // before being stored on the node.
                        int compositeKeyHash = Long.hashCode(composerImpl2.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl2.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl2, modifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        composerImpl2.startReusableNode();
                        // On first composition a new layout node is created; on later passes the
                        // existing node is reused.
                        if (composerImpl2.getInserting()) {
                            composerImpl2.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl2.useNode();
                        }
                        // Measure policy, composition locals, key hash and modifier are written
                        // into the node before its children are composed; the assertion step runs
                        // before the modifier is set.
                        ComposerUtils.set(composerImpl2, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl2, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl2, compositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl2);
                        ComposerUtils.set(composerImpl2, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        if (showHeader2) {
                            composerImpl2.startReplaceGroup(-542406480);
                            // The details are drawn with false, and the flags combine Event's
                            // stability bits with 48.
                            weatherFragment.DetailsSection(event, false, composerImpl2, Event.$stable | 48);
                            ComponentsKt.showTopSection(new AnnotatedText(R.string.wea_daily, new AnnotatedText[0], 0L, 252), null, null, composerImpl2, 8, 14);
                            composerImpl2.endReplaceGroup();
                        } else {
                            composerImpl2.startReplaceGroup(-542250798);
                            composerImpl2.endReplaceGroup();
                        }
                        weatherFragment.DayList(events, composerImpl2, 0);
                        // The node must be ended before its enclosing replace group, in the
                        // reverse order of startReplaceGroup and then startReusableNode.
                        composerImpl2.endNode();
                        composerImpl2.endReplaceGroup();
                    }
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
