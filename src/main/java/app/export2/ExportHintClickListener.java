/*
 * Shows an info dialog that explains one export option, chosen by the type given at construction.
 * Types 0 and 1 and any other value each show one string resource. Type 2 builds styled text that
 * compares two GPX versions and assigns it to the builder's message field directly. The dialog
 * always opens on the activity of the panel passed in, so that panel must hold its activity before
 * a click arrives.
 */
package app.export2;

import app.ads.GeneralUtilsKt;
import app.context.ResourceUtils;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import android.text.SpannableStringBuilder;
import android.view.View;

import weltatra.android.locus.R;

public final class ExportHintClickListener implements View.OnClickListener {
    public ExportHintClickListener(BasicExportPanel page, int type) {
        this.type = type;
        this.page = page;
    }

    public final int type;
    public final BasicExportPanel page;

    @Override
    public final void onClick(View view) {
        DialogBuilder dialog;
        switch (this.type) {
            case 0:
                dialog = new DialogBuilder(this.page.activity, DialogType.INFO, null);
                dialog.setMessage(R.string.track_as_rte_hint);
                DialogBuilder.show(dialog);
                return;
            case 1:
                dialog = new DialogBuilder(this.page.activity, DialogType.INFO, null);
                dialog.setMessage(R.string.export_include_extra_info);
                DialogBuilder.show(dialog);
                return;
            case 2:
                // Both version headings go through appendStyledText with the same arguments. Each
                // heading is followed by lines that begin with a plus sign, and the blank line
                // separates the two version blocks.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                GeneralUtilsKt.appendStyledText(ssb, "GPX v1.0", 0.0f, null, 1, 0, false, false, 246);
                ssb.append("\n + ").append(ResourceUtils.getStringRes(R.string.speed));
                ssb.append("\n + ").append(ResourceUtils.getStringRes(R.string.course));
                ssb.append("\n\n");
                GeneralUtilsKt.appendStyledText(ssb, "GPX v1.1", 0.0f, null, 1, 0, false, false, 246);
                ssb.append("\n + ").append(ResourceUtils.getStringRes(R.string.sensor));
                ssb.append("\n + " + "Locus data");
                dialog = new DialogBuilder(this.page.activity, DialogType.INFO, null);
                dialog.message = ssb;
                DialogBuilder.show(dialog);
                return;
            // Any type other than 0, 1 or 2 lands here, so an unexpected value still shows the TCX
            // hint instead of nothing.
            default:
                dialog = new DialogBuilder(this.page.activity, DialogType.INFO, null);
                dialog.setMessage(R.string.tcx_mode_hint);
                DialogBuilder.show(dialog);
                return;
        }
    }
}
