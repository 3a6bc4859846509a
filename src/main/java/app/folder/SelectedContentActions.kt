/*
 * Renders the actions available for the current selection, in a general block followed by points,
 * tracks and an optional "various" section. Each item's enabled flag and its clickable use the
 * same condition, built from the counts, the copy flag and the folder in targetRef, all supplied
 * by HandleSelectedFragment. Clicks call back into that fragment with the selected FolderContent.
 * When the action level is not BASIC, show, hide, export and delete are left out. Plugin point
 * actions and the Google Earth entry are looked up through PluginsManager each time the list is
 * composed.
 */
package app.folder

import actionitems.ActionItem
import actionitems.PluginActionItem
import app.browse.ActionLevel
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.dradenia.android.library.dbData.domain.model.FolderContent
import features.LocusFeature
import app.listeners2.Utils
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R
import pluginactions.PluginAction
import plugins.PluginsManager
import styles.StylingFeature
import app.ui6.AnnotatedText
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import app.ui6.ComponentsKt.Companion.SectionTitle

/**
 * A plain carrier of values computed by the fragment with no state of its own, so creating a new
 * instance per recomposition loses nothing. targetRef is read both while composing and at click
 * time, so a click sees whatever element it holds then.
 */
class SelectedContentActions(
    val selectedCount: Int,
    val fragment: HandleSelectedFragment,
    val content: FolderContent,
    val copyEnabled: Boolean,
    val targetRef: Ref.ObjectRef<Any?>,
    val geocacheCount: Int,
    val pointsCount: Int,
    val trackCount: Int,
    val uiState: State<ActionLevel>,
    val maxDepth: Int
) {

    @Composable
    fun invoke(
        scrollState: ScrollState,
        padding: PaddingValues,
        bottomPadding: PaddingValues
    ) {
        // Because verticalScroll comes before padding, the padding sits inside the scrolled
        // content and moves with it.
        Column(modifier = Modifier.verticalScroll(scrollState, true).padding(padding)) {
            // visibility actions are offered only in the basic action level
            if (uiState.value == ActionLevel.BASIC) {
                ActionItem(
                    title = AnnotatedText(R.string.show_selected),
                    icon = ResourceImage(R.drawable.ic_visibility),
                    enabled = selectedCount > 0,
                    modifier = Modifier.clickable(enabled = selectedCount > 0) {
                        fragment.showSelected(content)
                    }
                )
                ActionItem(
                    title = AnnotatedText(R.string.hide_selected),
                    icon = ResourceImage(R.drawable.ic_hide),
                    enabled = selectedCount > 0,
                    modifier = Modifier.clickable(enabled = selectedCount > 0) {
                        fragment.hideSelected(content)
                    }
                )
            }

            ActionItem(
                title = AnnotatedText(R.string.copy_to),
                icon = ResourceImage(R.drawable.ic_copy),
                enabled = copyEnabled,
                modifier = Modifier.clickable(enabled = copyEnabled) {
                    // Copy gets the current folder, which is null for search results. Its enabled
                    // state depends only on copyEnabled, not on that folder.
                    fragment.copySelected(targetRef.element, content)
                }
            )
            // Move needs both a current folder and a non-empty selection. maxDepth from the
            // fragment goes along with the call.
            val canMove = targetRef.element != null && selectedCount > 0
            ActionItem(
                title = AnnotatedText(R.string.move_to),
                icon = ResourceImage(R.drawable.ic_move),
                enabled = canMove,
                modifier = Modifier.clickable(enabled = canMove) {
                    fragment.moveSelected(targetRef.element, content, maxDepth)
                }
            )

            if (uiState.value == ActionLevel.BASIC) {
                ActionItem(
                    title = AnnotatedText(R.string.export),
                    icon = ResourceImage(R.drawable.ic_export),
                    enabled = selectedCount > 0,
                    modifier = Modifier.clickable(enabled = selectedCount > 0) {
                        // Export also receives the current folder, which may be null here.
                        fragment.exportSelected(targetRef.element, content)
                    }
                )
                ActionItem(
                    title = AnnotatedText(R.string.delete),
                    icon = ResourceImage(R.drawable.ic_delete),
                    enabled = selectedCount > 0,
                    modifier = Modifier.clickable(enabled = selectedCount > 0) {
                        fragment.deleteSelected(content)
                    }
                )
            }

            // points
            SectionTitle(AnnotatedText(R.string.points))
            // A fresh list is built on each composition, and collectActions fills it with the
            // actions registered for the points-tools intent action.
            val pluginActions = ArrayList<PluginAction>()
            PluginsManager.collectActions("locus.api.android.INTENT_ITEM_POINTS_SCREEN_TOOLS", pluginActions)
            // Every plugin action is enabled only when at least one point is selected, and the
            // clickable below reads that same flag.
            pluginActions.forEach { it.enabled = pointsCount > 0 }
            for (action in pluginActions) {
                PluginActionItem(
                    action,
                    modifier = Modifier.clickable(enabled = action.enabled) {
                        fragment.runPluginAction(content, action)
                    }
                )
            }
            // Update geocaches, the offlinizer and GCVote all require at least one selected
            // geocache.
            ActionItem(
                title = LocusFeature.GEOCACHING.label(R.string.update_geocaches),
                icon = ResourceImage(R.drawable.ic_update),
                enabled = geocacheCount > 0,
                modifier = Modifier.clickable(enabled = geocacheCount > 0) {
                    fragment.updateGeocaches(content)
                }
            )
            ActionItem(
                title = LocusFeature.ELEVATION.label(R.string.update_elevation),
                icon = ResourceImage(R.drawable.ic_fill_elevation),
                enabled = pointsCount > 0,
                modifier = Modifier.clickable(enabled = pointsCount > 0) {
                    fragment.updateElevation(content)
                }
            )
            // icons may be changed only if not all selected points are geocaches
            val changeIconsEnabled = pointsCount > 0 && pointsCount != geocacheCount
            ActionItem(
                title = StylingFeature.STYLING.label(R.string.change_icons),
                icon = ResourceImage(R.drawable.ic_edit),
                enabled = changeIconsEnabled,
                modifier = Modifier.clickable(enabled = changeIconsEnabled) {
                    fragment.changeIcons(content)
                }
            )
            ActionItem(
                title = LocusFeature.GEOCACHING.label(R.string.geocache_offlinizer),
                icon = ResourceImage(R.drawable.ic_gc_offlinizer),
                enabled = geocacheCount > 0,
                modifier = Modifier.clickable(enabled = geocacheCount > 0) {
                    fragment.offlinizeGeocaches(content)
                }
            )
            ActionItem(
                title = LocusFeature.GEOCACHING.label(R.string.load_gcvote),
                icon = ResourceImage(R.drawable.ic_gc_vote),
                enabled = geocacheCount > 0,
                modifier = Modifier.clickable(enabled = geocacheCount > 0) {
                    fragment.loadGcVote(content)
                }
            )

            // tracks
            SectionTitle(AnnotatedText(R.string.tracks))
            // Statistics need only one selected track, with no current folder.
            ActionItem(
                title = AnnotatedText(R.string.statistics),
                icon = ResourceImage(R.drawable.ic_statistic),
                enabled = trackCount > 0,
                modifier = Modifier.clickable(enabled = trackCount > 0) {
                    fragment.showStatistics(content)
                }
            )
            // Changing the track style needs tracks plus a current folder, so it is disabled in
            // search results. The track count is passed to the handler as well.
            ActionItem(
                title = StylingFeature.STYLING.label(R.string.change_track_style),
                icon = ResourceImage(R.drawable.ic_edit),
                enabled = trackCount > 0 && targetRef.element != null,
                modifier = Modifier.clickable(enabled = trackCount > 0 && targetRef.element != null) {
                    fragment.changeTrackStyle(trackCount, content, targetRef.element)
                }
            )
            // Merging has the same requirement as the style change: tracks and a current folder.
            ActionItem(
                title = AnnotatedText(R.string.merge_tracks),
                icon = ResourceImage(R.drawable.ic_track_merge),
                enabled = trackCount > 0 && targetRef.element != null,
                modifier = Modifier.clickable(enabled = trackCount > 0 && targetRef.element != null) {
                    fragment.mergeTracks(targetRef.element, content)
                }
            )

            // various, shown only if Google Earth is available
            val earthIntent = PluginsManager.getLaunchIntent("com.google.earth", null)
            // A null launch intent hides the whole section, its title included.
            if (earthIntent != null) {
                SectionTitle(AnnotatedText(R.string.various))
                // Enabled by selected points or tracks; folders alone do not enable it.
                val earthEnabled = pointsCount > 0 || trackCount > 0
                // The title and icon come from the resolved launch intent at composition time, not
                // from string resources.
                ActionItem(
                    title = AnnotatedText(Utils.getResolvedLabel(earthIntent).toString()),
                    icon = DrawableImage(Utils.getIconDrawable(earthIntent)!!, SelectedActionsDefaults.appIconStyle),
                    enabled = earthEnabled,
                    modifier = Modifier.clickable(enabled = earthEnabled) {
                        fragment.openInGoogleEarth(content)
                    }
                )
            }
        }
    }
}
