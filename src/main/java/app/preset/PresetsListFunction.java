/*
 * Callback for the presets screen, chosen by mode. Mode 0 takes a View, builds one list row per
 * preference in PresetManager.allPrefs and shows the rows in a list dialog titled
 * presets_supported. Any other mode takes an Integer, calls navigateUp on the activity and returns
 * true.
 */
package app.preset;

import android.view.View;

import app.backup4.BackupActionLambda2;
import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import app.dispatch3.AbstractPreference;
import app.layout.compose.ErrorReporter;
import app.listing.ListItemParams;
import app.ui6.RichTextComponents;
import app.util10.AppHelpers;
import app.values.LazyValue;
import kotlin.Unit;

import com.dradenia.locus.basic.features.presets.PresetsActivity;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class PresetsListFunction implements Function1 {
    public final int mode;
    public final PresetsActivity activity;

    public PresetsListFunction(PresetsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        PresetsActivity presetsActivity = activity;
        switch (mode) {
            case 0:
                {
                    // shows the list of preferences supported by presets
                    View view = (View) obj;
                    ArrayList arrayList = new ArrayList<>();
                    // Rows follow the order of allPrefs; each row gets id 0 and the preference's
                    // getPrefValue() text, turned into a spannable string, as its title.
                    for (AbstractPreference abstractPreference : PresetManager.allPrefs.getValue()) {
                        ListItemParams listItemParams = new ListItemParams(0L);
                        listItemParams.title = RichTextComponents.toSpannableString(abstractPreference.getPrefValue());
                        arrayList.add(listItemParams);
                    }
                    // The dialog is built on the presets activity, so it is shown over that
                    // screen.
                    DialogBuilder dialogBuilder = new DialogBuilder(presetsActivity, true);
                    dialogBuilder.setTitle(R.string.presets_supported, null);
                    AppDialog.showListDialog(dialogBuilder, arrayList, new BackupActionLambda2(9));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Integer value = (Integer) obj;
                    presetsActivity.navigateUp();
                    // This mode returns Boolean.TRUE rather than Unit, so its caller receives a
                    // boolean once navigateUp has run.
                    return Boolean.TRUE;
                }
        }
    }
}
