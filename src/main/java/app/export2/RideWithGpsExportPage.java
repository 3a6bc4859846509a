/*
 * Shows a single padded line of text for an export that needs no input. Nothing is bound, and
 * validation always passes.
 */
package app.export2;

import android.view.View;
import android.widget.TextView;

import app.dataexport.ExportContent;

import app.context.ResourceUtils;
import app.ui4.ViewUtils;

import export.ExportSettings;

import weltatra.android.locus.R;

public final class RideWithGpsExportPage extends ExportPanel {

    @Override
    public View createView() {
        TextView tv = ViewUtils.createTextView(this.activity, null);
        // The string resource is formatted with one argument, the destination address.
        tv.setText(ResourceUtils.getStringFormat(new Object[]{
                        "upload@ridewithgps.com"
                },
                R.string.ride_with_gps_extra
        ));
        // The same padding goes on all four sides.
        final int padding = ResourceUtils.getDimenPixels(R.dimen.component_padding);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    @Override
    public void bindView(View view, ExportContent gpxContent, ExportSettings exportSettings) {
    }

    /**
     * There is no input to check, so every call accepts.
     */
    @Override
    public boolean validate(ExportSettings settings, boolean showErrors) {
        return true;
    }
}
