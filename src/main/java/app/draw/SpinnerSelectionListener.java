/*
 * Applies a spinner pick in the line style edit dialog to that dialog's line style; the index
 * given at construction chooses which property the picked list item sets.
 */
package app.draw;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import locus.api.objects.styles.LineStyle;

import app.listing.ListItemParams;

import app.hotspot.TrackColorMode;

import app.options.DistanceUnit;

import app.hotspot.LinePattern;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LineStyleEditDialog owner;
    /**
     * Matched to the spinner's entries by position, so the selected position i indexes it
     * directly.
     */
    public final ArrayList items;
    public final int index;

    public SpinnerSelectionListener(LineStyleEditDialog owner, ArrayList items, int index) {
        this.index = index;
        this.owner = owner;
        this.items = items;
    }

    private void refreshColorPicker(AdapterView<?> adapterView) {
    }

    private void refreshWidthPicker(AdapterView<?> adapterView) {
    }

    private void refreshModePicker(AdapterView<?> adapterView) {
    }

    @Override public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (index) {
            case 0:
                LineStyle lineStyle1 = owner.lineStyle;
                // Index 0 stores the item's payload as the color mode; a payload of another type
                // throws ClassCastException.
                lineStyle1.f = (TrackColorMode)((ListItemParams)items.get(i)).payload;
                owner.onDismiss2();
                return;
            case 1:
                long id2 = ((ListItemParams)items.get(i)).itemId;
                // Index 1 uses itemId as an ordinal, e.g. id 2 picks DistanceUnit.values()[2]; an
                // id outside the constants throws ArrayIndexOutOfBoundsException.
                owner.lineStyle.Z = (DistanceUnit) DistanceUnit.values()[(int)id2];
                owner.updateOverview();
                return;
            default:
                long id3 = ((ListItemParams)items.get(i)).itemId;
                // Any other index maps itemId to a LinePattern constant by ordinal in the same
                // way.
                owner.lineStyle.e = (LinePattern) LinePattern.values()[(int)id3];
                owner.onDismiss2();
                return;
        }
    }

    @Override public final void onNothingSelected(AdapterView<?> adapterView) {
        // Clearing the selection leaves the line style untouched for every index.
        switch (index) {
            case 0: return;
            case 1: return;
            default: return;
        }
    }
}
