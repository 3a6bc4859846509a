/*
 * A single callback class whose caseId picks which object it fills in with details of one file: an
 * import-confirmation dialog, a styled error line, an error record or a form value. invoke casts
 * its argument to the type that case expects, so any other type throws ClassCastException. Every
 * case returns Unit2.INSTANCE.
 */
package app.importer;

import app.dispatch20.MultiActionListener;

import kotlin.jvm.functions.Function1;

import d4.ColorFormat;

import app.ui4.DialogBuilder;

import download.DownloadEvent;

import app.error.ErrorInfo;

import app.file.StorageFile;

import forms.FormBase;

import weltatra.android.locus.R;

import app.context.ResourceUtils;

import androidx.compose.ui.text.font.FontWeight;

import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;

import app.graphics.ThemeColors;

import app.values.Unit2;

public final class DialogAction implements Function1 {
    /**
     * Values 0, 1 and 2 select the first three cases; any other value falls to the default form
     * case.
     */
    public final int caseId;
    public final StorageFile file;

    public DialogAction(StorageFile storageFile, int i) {
        caseId = i;
        file = storageFile;
    }

    @Override
    public final Object invoke(Object p1) {
        int caseId = this.caseId;
        Unit2 unit = Unit2.INSTANCE;
        StorageFile file = this.file;
        switch (caseId) {
            case 0:
                {
                    DialogBuilder dialog = (DialogBuilder) p1;
                    String message = ResourceUtils.getStringFormat(new Object[]{file.getName()},
                            R.string.do_you_want_to_import_map_theme_X);
                    dialog.message = message;
                    // The positive button runs a MultiActionListener bound to the same file.
                    MultiActionListener listener = new MultiActionListener(file, 16);
                    dialog.positiveTextRes = R.string.import_selected;
                    dialog.positiveListener = listener;
                    return unit;
                }
            case 1:
                {
                    TextBuilder builder = (TextBuilder) p1;
                    // Builds one line: the working-directory problem text, a colon, then the file
                    // path in bold accent colour.
                    TextBuilder.appendSpan(builder, R.string.problem_with_working_directory,
                            new AnnotatedText[0], 0L, null, null, 508);
                    TextBuilder.appendStyled(builder, ": ", null, 0L, 0L, null, null, 510);
                    TextBuilder.appendText(builder, String.valueOf(file.getPath2()), null,
                            ColorFormat.fromArgb(ThemeColors.getAccentColor()), 0L, FontWeight.Companion.getBold(), null, 490);
                    return unit;
                }
            case 2:
                {
                    ErrorInfo error = (ErrorInfo) p1;
                    String message = ResourceUtils.getStringFormat(new Object[]{file.getName()},
                            R.string.problem_with_file_X);
                    error.message = message;
                    return unit;
                }
            default:
                {
                    DownloadEvent event = (DownloadEvent) p1;
                    String path = file.getPath2();
                    // A null path is stored as an empty string, so this put never stores null
                    // under moveDir.
                    String value = path == null ? "" : path;
                    ((FormBase) event).putValue("moveDir", value);
                    return unit;
                }
        }
    }
}
