/*
 * Builds the dialog shown when the database is corrupted: it inflates a layout, wires its close,
 * restore and knowledge-base buttons to CorruptedDatabaseClickListener modes 0, 1 and 2, fills two
 * text lines and wraps the view in a DialogBuilder with a warning title.
 */
package app.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.context.ResourceUtils;
import app.dialog.BaseDialogFragment2;
import app.dialog.DialogBuilder;
import app.ui4.AnalyticsParams;

import weltatra.android.locus.R;

import app.remoteconfig.RemoteConfigKeys;

public class CorruptedDatabaseDialog extends BaseDialogFragment2 {

    @Override
    public final Dialog createDialog2(Bundle bundle) {

        View view = View.inflate(getHostActivity(), R.layout.corrupted_database_dialog, null);
        Button button = view.findViewById(R.id.button_close_locus);
        button.setText(ResourceUtils.getStringRes(R.string.close));
        button.setOnClickListener(new CorruptedDatabaseClickListener(this, 0));
        ((Button) view.findViewById(R.id.button_restore)).setOnClickListener(new CorruptedDatabaseClickListener(this, 1));
        ((Button) view.findViewById(R.id.button_knowledge_base)).setOnClickListener(new CorruptedDatabaseClickListener(this, 2));
        ((TextView) view.findViewById(R.id.text_view_knowledge_base)).setText(ResourceUtils.getStringRes(R.string.info) + " (" + ResourceUtils.getStringRes(R.string.knowledge_base) + ")");
        ((TextView) view.findViewById(R.id.text_view_contact_us)).setText(ResourceUtils.getStringFormat(new Object[]{RemoteConfigKeys.supportEmailUri.getString()}, R.string.sorry_for_problems_contact_us_on_X));
        DialogBuilder dialogBuilder = new DialogBuilder(getHostActivity(), false);
        dialogBuilder.setTitle(R.string.problem_whoops, R.drawable.ic_warning);
        dialogBuilder.contentView = view;
        dialogBuilder.expandContent = false;
        return dialogBuilder.create(dialogBuilder.size);
    }

    @Override
    public final AnalyticsParams getState() {
        // Reports fixed screen and fragment names for analytics; both trailing fields are null.
        return new AnalyticsParams("Corrupted database", "CorruptedDatabaseFragment", null, null);
    }
}
