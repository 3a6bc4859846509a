/*
 * Draws one row of a Glance app widget for the current track, with the branch chosen by a class id
 * set at construction. Only id 1 has a body; any other id throws IllegalStateException. Id 1 reads
 * the WidgetState held in the captured MutableState on each composition. It always shows the
 * distance and shows the time only when the packed width in $mainSelectedFolderId is at least that
 * of WidgetSizes.startSize. Each value is drawn as a tinted 24 dp icon and 14 sp centered text,
 * separated by weighted boxes. The ColorProvider held in $activity tints both icons and colors
 * both texts.
 */
package app.library;

import runtime.ComposerUtils;

import androidx.compose.runtime.State;

import app.tracking.WidgetComposables;
import app.tracking.WidgetLayout;
import app.tracking.WidgetSizes;
import app.tracking.WidgetState;


import weltatra.android.locus.R;



public final class FilterListContent implements kotlin.jvm.functions.Function3 {
    /**
     * Fixed for the life of the instance; invoke switches on it every time it runs.
     */
    public final int $r8$classId;
    /**
     * Declared as Object, but the id 1 branch casts it to androidx.glance.unit.ColorProvider and
     * uses it for both icon tints and both text styles, so any other type fails that cast.
     */
    public final Object $activity;
    /**
     * Read as a packed widget size: the id 1 branch compares WidgetLayout.packedWidth of this
     * value with that of WidgetSizes.startSize to decide whether the time columns appear.
     */
    public final long $mainSelectedFolderId;
    /**
     * The id 1 branch reads this value as WidgetState on every composition, so setting a new value
     * redraws both the distance and the time text.
     */
    public final Object $filterItems;

    public FilterListContent(Object $activity, long $mainSelectedFolderId, androidx.compose.runtime.MutableState $filterItems, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.$activity = $activity;
        this.$mainSelectedFolderId = $mainSelectedFolderId;
        this.$filterItems = $filterItems;
    }

    /**
     * value1 is the RowScope the row is built in, value2 the Composer and value3 the Integer
     * change flags from the caller; the result is always Unit.
     */
    @Override
    public final Object invoke(Object value1, Object value2, Object value3) {
        int classId = this.$r8$classId;
        int sameFlag = 2;
        long $mainSelectedFolderId = this.$mainSelectedFolderId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object filterItems = this.$filterItems;
        Object activityObject = this.$activity;
        switch (classId) {
            // Ids 0 (the data filter list) and 2 (a date range's set and cancel buttons) stand in
            // FilterListContentUnbuiltCases: no site of the program builds them.
            case 1:
                {
                    androidx.glance.unit.ColorProvider contentState = (androidx.glance.unit.ColorProvider) activityObject;
                    State trackState = (androidx.compose.runtime.MutableState) filterItems;
                    androidx.glance.layout.RowScope scope = (androidx.glance.layout.RowScope) value1;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value2;
                    int changed = (Integer) value3;
                    // When the mask 6 bits hold no result for the scope yet, they are filled in
                    // here. Bit 8 selects an identity check (changedInstance) over an equality
                    // check (changed), and the outcome adds 4 for changed or 2 for unchanged.
                    // Example: changed = 0 with an equal scope becomes 2.
                    if ((changed & 6) == 0) {
                        changed |= ((changed & 8) == 0 ? ((androidx.compose.runtime.ComposerImpl) composer).changed(scope) : ((androidx.compose.runtime.ComposerImpl) composer).changedInstance(scope)) ? 4 : sameFlag;
                    }
                    // The row can be skipped only when the masked flags equal 18, that is, bit 16
                    // set, the scope marked unchanged (2) and bit 1 clear. Example: changed = 18
                    // gives shouldRun false, and changed = 2 gives true. Bit 1 is passed on
                    // separately as force.
                    boolean shouldRun = (changed & 0x13) != 18;
                    int force = changed & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    // When ComposerUtils.shouldExecute returns false, the whole row is skipped
                    // through skipToGroupEnd and the earlier output stays.
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        androidx.glance.GlanceModifier modifier = androidx.glance.GlanceModifier.Companion;
                        androidx.glance.layout.BoxKt.Box(scope.defaultWeight(modifier), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable1, composerImpl, 384, 2);
                        androidx.glance.AndroidResourceImageProvider distanceIcon = new androidx.glance.AndroidResourceImageProvider(R.drawable.ic_symbol_distance);
                        androidx.glance.TintColorFilterParams distanceTint = new androidx.glance.TintColorFilterParams(contentState);
                        androidx.glance.ColorFilter distanceColorFilter = new androidx.glance.ColorFilter(distanceTint);
                        WidgetRowParts.icon(distanceIcon, WidgetRowParts.sizeDp(WidgetRowParts.endPadding(modifier, 4.0F), 24.0F), distanceColorFilter, composerImpl, 0);
                        // formatSpannable yields styled text, and toString drops the spans because
                        // Glance Text takes a plain String.
                        String distanceText = app.context.FormatUtils.getLengthUnits().formatSpannable(((WidgetState) trackState.getValue()).trackDist).toString();
                        long distanceFontSize = androidx.compose.ui.unit.TextUnitKt.getSp(14);
                        androidx.compose.ui.unit.TextUnit distanceSize = WidgetRowParts.boxTextUnit(distanceFontSize);
                        androidx.glance.text.TextAlign distanceStyle = WidgetRowParts.centerAlign();
                        androidx.glance.text.TextKt.Text(distanceText, null, WidgetRowParts.textStyle(contentState, distanceSize, distanceStyle), 0, composerImpl, 0, 10);
                        androidx.glance.layout.BoxKt.Box(scope.defaultWeight(modifier), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable2, composerImpl, 384, 2);
                        // Each branch runs in its own replace group with a distinct key, so a
                        // change between wide and narrow sizes replaces that group's content
                        // instead of matching old calls to new ones.
                        if (WidgetLayout.packedWidth($mainSelectedFolderId) >= WidgetLayout.packedWidth(WidgetSizes.startSize)) {
                            composerImpl.startReplaceGroup(604738508);
                            androidx.glance.AndroidResourceImageProvider timeIcon = new androidx.glance.AndroidResourceImageProvider(R.drawable.ic_symbol_track_time);
                            androidx.glance.TintColorFilterParams timeTint = new androidx.glance.TintColorFilterParams(contentState);
                            androidx.glance.ColorFilter timeColorFilter = new androidx.glance.ColorFilter(timeTint);
                            WidgetRowParts.icon(timeIcon, WidgetRowParts.sizeDp(WidgetRowParts.endPadding(modifier, 4.0F), 24.0F), timeColorFilter, composerImpl, 0);
                            String timeText = app.context.FormatUtils.formatDuration(((WidgetState) trackState.getValue()).trackTime, app.context.CoordinateFormat.DYNAMIC).toString();
                            long timeFontSize = androidx.compose.ui.unit.TextUnitKt.getSp(14);
                            androidx.compose.ui.unit.TextUnit timeSize = WidgetRowParts.boxTextUnit(timeFontSize);
                            androidx.glance.text.TextAlign timeStyle = WidgetRowParts.centerAlign();
                            androidx.glance.text.TextKt.Text(timeText, null, WidgetRowParts.textStyle(contentState, timeSize, timeStyle), 0, composerImpl, 0, 10);
                            androidx.glance.layout.BoxKt.Box(scope.defaultWeight(modifier), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable3, composerImpl, 384, 2);
                            composerImpl.endReplaceGroup();
                        } else {
                            // For narrow sizes, three boxes passed 0.0F through
                            // WidgetRowParts.sizeDp take the place of the time icon, text and
                            // trailing weighted box, so no duration is shown.
                            composerImpl.startReplaceGroup(605854353);
                            androidx.glance.layout.BoxKt.Box(WidgetRowParts.sizeDp(modifier, 0.0F), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable4, composerImpl, 384, 2);
                            androidx.glance.layout.BoxKt.Box(WidgetRowParts.sizeDp(modifier, 0.0F), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable5, composerImpl, 384, 2);
                            androidx.glance.layout.BoxKt.Box(WidgetRowParts.sizeDp(modifier, 0.0F), null, (kotlin.jvm.functions.Function2) WidgetComposables.composable6, composerImpl, 384, 2);
                            composerImpl.endReplaceGroup();
                        }
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                // Reached for every id other than 1, including 0 and 2.
                throw new IllegalStateException("class id " + classId + " not written");
        }
    }
}
