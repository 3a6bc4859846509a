/*
 * Binds each SpeedScale entry into a list row: a highlighted background for the owner's selected
 * entry, the formatted speed, click and delete listeners, and a scale view. The scale view's
 * resolution comes from one MapContent copy that is cached in owner.pendingJob. That copy is
 * created on the first bind and reused by every later bind. Each bind sets its own scale on the
 * copy before reading the resolution from it.
 */
package com.dradenia.locus.settings.values

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.context.FormatUtils
import app.graphics.ThemeColors
import app.listing.BaseListAdapter
import app.map.action.MapContent
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import app.settings.ui2.ZoomPresetClickListener
import map.geo.ResolutionCache
import weltatra.android.locus.R
import java.util.ArrayList

/**
 * Adapter for auto zoom entries
 */
class AutoZoomAdapter(
    private val owner: PrefAutoZoom.PrefFragment,
    context: Context,
    list: ArrayList<SpeedScale>
) : BaseListAdapter(context, list) {

    override fun onCreateItemHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        // Passing false leaves the view unattached, because the list attaches the holder's view
        // itself.
        val v = inflater.inflate(R.layout.pref_auto_zoom_list_item, parent, false)
        return SpeedScaleViewHolder(v)
    }

    override fun onBindItem(holder0: BaseViewHolder, item: Any, position: Int) {
        val holder = holder0 as SpeedScaleViewHolder
        val speedScale = item as SpeedScale

        // Only the row whose item equals owner.selectedEntry gets the highlight, and every other
        // row is reset to transparent, because reused holders would otherwise keep an old
        // background.
        if (item == owner.selectedEntry) {
            holder.itemView.setBackgroundColor(ThemeColors.selectedBackground)
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        // The row click and the delete button use the same listener class and differ only in the
        // third argument.
        holder.clickableLayout.setOnClickListener(ZoomPresetClickListener(owner, speedScale, 0))
        val speedText = SpannableStringBuilder()
        FormatUtils.speedUnits.appendTo(speedScale.speed, speedText, true)
        holder.speedText.setText(speedText)
        // The live map content is copied once so that setting scales never touches the shown map,
        // and later binds reuse the cached copy.
        val mapContent = owner.pendingJob ?: MapContent.copyOf(owner.mapFragment.getMapContent()).also { owner.pendingJob = it }
        mapContent.cameraState.setScale(speedScale.scale)
        // The scale is set before ResolutionCache is built, so the resolution reflects this
        // entry's scale rather than the one left by the previous row.
        holder.scaleView.scalePpm = ResolutionCache(mapContent).resolution
        holder.deleteButton.setOnClickListener(ZoomPresetClickListener(owner, speedScale, 1))
    }
}
