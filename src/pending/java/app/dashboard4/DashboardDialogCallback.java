/*
 * A Kotlin Function1 callback for the dashboard manager that branches on mode. Mode 0 opens a
 * question dialog whose positive button is wired to a DialogButtonAction. Any other mode takes the
 * text of a GetStringResult as the new dashboard's name and starts DashboardEditorActivity with a
 * file path built from that name.
 */
package app.dashboard4;

import android.content.Context;
import android.content.Intent;
import ur.DashboardsManagerFragment;

import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity;
import com.dradenia.locus.gui.screens.getString.GetStringResult;

import app.picker.DialogButtonAction;
import app.dispatch20.PathUtils;
import app.dialog.BaseDrawerActivity;
import app.files2.FileUtils;
import app.locus.util2.LocusUtils;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

import java.io.File;

import weltatra.android.locus.R;

public final class DashboardDialogCallback implements Function1 {

    public final int mode;
    public final DashboardsManagerFragment fragment;

    public DashboardDialogCallback(DashboardsManagerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1) {
        switch(this.mode){
            // Mode 0 ignores p1 and asks a question dialog about installing default themes. Its
            // positive button runs DialogButtonAction kind 6 (default case: install the defaults).
            case 0: {
                BaseDrawerActivity actContext = (BaseDrawerActivity) fragment.requireActivity();
                DialogButtonAction actionDispatcher = new DialogButtonAction(actContext, 6);
                DialogBuilder dialogBuilder = new DialogBuilder(actContext, DialogType.QUESTION, null);
                dialogBuilder.setMessage(R.string.install_default_themes);
                dialogBuilder.positiveListener = actionDispatcher;
                DialogBuilder.show(dialogBuilder);

                return Unit2.INSTANCE;
            }
            default: {
                GetStringResult result = (GetStringResult) p1;
                // A null result starts nothing and still returns Unit2.INSTANCE.
                if (result != null) {
                    Context context = fragment.requireActivity();
                    String name = result.text;

                    Intent intent = new Intent(context, DashboardEditorActivity.class);

                    // The target folder is data/dashboard/ under LocusUtils.rootPath. The entered
                    // name and the .lb extension are passed to createUniqueFilePath, which returns
                    // the final path.
                    String dir = PathUtils.join(LocusUtils.rootPath, "data/dashboard/");
                    String createUniqueFilePath = FileUtils.createUniqueFilePath(dir, name, ".lb", 16, false);
                    File file = new File(createUniqueFilePath);

                    // The editor receives both the absolute path and the entered name as string
                    // extras. The name extra is the raw text, not the file name that
                    // createUniqueFilePath picked.
                    intent.putExtra("KEY_S_EXTRA_FILEPATH", file.getAbsolutePath());
                    intent.putExtra("KEY_S_EXTRA_NAME", name);
                    context.startActivity(intent);
                }
                return Unit2.INSTANCE;
            }
        }
    }

}
