/*
 * Holds the settings of a chart dashboard item and stores them as a flat binary record.
 * writeObject always writes every field in one fixed order, and readObject reads them back in that
 * order. Version checks let older records load: version 0 stops after the border color, and
 * version 1 has no visible range, so the missing fields keep their constructor defaults.
 */
package com.dradenia.locus.features.dashboard.items;

import colors.Colors;

import common.Alignment;

import weltatra.android.locus.R;

import resources.Dimensions;
import resources.StringResources;

import storage.DataReader;
import storage.DataWriter;

public class DashboardItemChart extends ADashboardItem {

    // visible range of this chart
    public float visibleRange;

    public boolean showLabels;
    public boolean showMarkers;
    public int xAxisType;
    public int yAxisType;
    public int dataType;

    public DashboardItemChart() {
        textColor = Colors.TEXT_PRIMARY;
        padding = (int) Dimensions.dpToPx(4f);
        showLabels = false;
        showMarkers = true;
        xAxisType = 0;
        yAxisType = 1;
        dataType = 0;
        // The default visible range comes from an integer resource and is widened to float.
        visibleRange = StringResources.getInteger(R.integer.param_dashboard_chart_default_visible_range);
    }

    @Override
    public final int getVersion() {
        // This must rise whenever fields are appended to writeObject, so that readObject can gate
        // them by version.
        return 2;
    }

    @Override
    public final void readObject(int version, DataReader dr) {
        id = dr.readInt();
        weight = dr.readFloat();
        textColor = dr.readInt();
        backgroundColor = dr.readInt();
        // Alignment is stored as its enum ordinal, so reordering the Alignment constants changes
        // the meaning of saved data. An ordinal out of range throws
        // ArrayIndexOutOfBoundsException.
        titleAlign = Alignment.values()[dr.readInt()];
        titleSize = dr.readFloat();
        titleOffset = dr.readFloat();
        valueAlign = Alignment.values()[dr.readInt()];
        valueSize = dr.readFloat();
        valueOffset = dr.readFloat();
        padding = dr.readInt();
        borderColor = dr.readInt();
        // Each version gate must match the field order in writeObject.
        if (version >= 1) {
            showLabels = dr.readBoolean();
            showMarkers = dr.readBoolean();
            xAxisType = dr.readInt();
            yAxisType = dr.readInt();
            dataType = dr.readInt();
            // unused value, kept for format compatibility
            dr.readInt();
        }
        if (version >= 2) {
            visibleRange = dr.readFloat();
        }
    }

    @Override
    public final void writeObject(DataWriter dw) {
        dw.writeInt(id);
        dw.writeFloat(weight);
        dw.writeInt(textColor);
        dw.writeInt(backgroundColor);
        dw.writeInt(titleAlign.ordinal());
        dw.writeFloat(titleSize);
        dw.writeFloat(titleOffset);
        dw.writeInt(valueAlign.ordinal());
        dw.writeFloat(valueSize);
        dw.writeFloat(valueOffset);
        dw.writeInt(padding);
        dw.writeInt(borderColor);
        dw.write(showLabels ? 1 : 0);
        dw.write(showMarkers ? 1 : 0);
        dw.writeInt(xAxisType);
        dw.writeInt(yAxisType);
        dw.writeInt(dataType);
        // unused value, kept for format compatibility
        dw.writeInt(0);
        // Visible range is written last, matching the version 2 gate in readObject.
        dw.writeFloat(visibleRange);
    }

}
