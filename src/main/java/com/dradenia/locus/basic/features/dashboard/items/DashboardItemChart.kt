package com.dradenia.locus.basic.features.dashboard.items

import app.context.DisplayUtils
import app.context.ResourceUtils
import dashboard.SizeMode
import app.graphics.ThemeColors
import app.sensor4.AltitudeType
import sensor.AxisType
import app.sensor4.SensorType
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import app.sensor4.SensorCodes
import com.dradenia.locus.features.dashboard.items.ADashboardItem
import weltatra.android.locus.R

/**
 * Dashboard item that displays chart.
 */
class DashboardItemChart: ADashboardItem() {

    var showLegend: Boolean = false
    var sensorType: SensorType? = null
    var visibleFlag: Boolean = true
    var axisType: AxisType = AxisType.DISTANCE
    var altitudeType: SensorType = AltitudeType()
    var visibleRange: Float = 0.0f

    // color of the chart's texts, set in init
    var textColor: Int = 0

    /**
     * The edit dialog's "display title" check box; stored as the second chart flag (on by
     * default).
     */
    var showTitle: Boolean
        get() = visibleFlag
        set(value) { visibleFlag = value }

    /**
     * The edit dialog's "display labels" check box; stored as the first chart flag (off by
     * default), where the older DashboardItemChart keeps its showLabels.
     */
    var showLabels: Boolean
        get() = showLegend
        set(value) { showLegend = value }

    init {
        // set default text color
        textColor = ThemeColors.textPrimary
        // set default spacing
        spacing = DisplayUtils.getDpPixels(4.0f).toInt()
        // visible range
        visibleRange = ResourceUtils.getIntRes(R.integer.param_dashboard_chart_default_visible_range).toFloat()
    }

    /**
     * Bump this when fields are appended; readObject reads older versions by skipping the blocks
     * gated on higher numbers.
     */
    override fun getVersion(): Int = 2

    /**
     * Field order must match writeObject exactly. Version 0 data stops after margin, version 1
     * adds the chart block, and version 2 adds visibleRange.
     */
    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        type = reader.readInt()
        textSize = reader.readFloat()
        textColor = reader.readInt()
        backgroundColor = reader.readInt()

        val allUnits = SizeMode.entries
        // Units are stored as enum ordinals, so reordering SizeMode changes stored data. An
        // ordinal outside the current entries throws.
        widthUnit = allUnits[reader.readInt()]
        widthWeight = reader.readFloat()
        widthValue = reader.readFloat()

        heightUnit = allUnits[reader.readInt()]
        heightWeight = reader.readFloat()
        heightValue = reader.readFloat()

        spacing = reader.readInt()
        margin = reader.readInt()

        if (version >= 1) {
            showLegend = reader.readBoolean()
            visibleFlag = reader.readBoolean()
            // Only code 1 means TIME; any other stored code falls back to DISTANCE.
            axisType = when (reader.readInt()) {
                1 -> AxisType.TIME
                else -> AxisType.DISTANCE
            }
            // If the code can't be resolved, the current altitude type (default AltitudeType) is
            // kept.
            altitudeType = SensorCodes.createFilterByType(reader.readInt()) ?: altitudeType
            sensorType = SensorCodes.createFilterByType(reader.readInt())
            // This value is still read so the following fields stay aligned.
            reader.readInt() // unused value
        }
        if (version >= 2) {
            visibleRange = reader.readFloat()
        }
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        writer.writeInt(type)
        writer.writeFloat(textSize)
        writer.writeInt(textColor)
        writer.writeInt(backgroundColor)

        writer.writeInt(widthUnit.ordinal)
        writer.writeFloat(widthWeight)
        writer.writeFloat(widthValue)

        writer.writeInt(heightUnit.ordinal)
        writer.writeFloat(heightWeight)
        writer.writeFloat(heightValue)

        writer.writeInt(spacing)
        writer.writeInt(margin)

        writer.writeByte(if (showLegend) { 1 } else { 0 })
        writer.writeByte(if (visibleFlag) { 1 } else { 0 })
        writer.writeInt(when (axisType) {
            AxisType.DISTANCE -> 0
            AxisType.TIME -> 1
        })
        writer.writeInt(SensorCodes.toCode(altitudeType))
        // A missing sensor is written as 0.
        writer.writeInt(sensorType?.let { SensorCodes.toCode(it) } ?: 0)
        // unused value
        writer.writeInt(0)
        // Appended last, so readers of version 1 data keep the init default.
        writer.writeFloat(visibleRange)
    }
}
