/*
 * One Function1 that serves four callbacks for a directory preference, chosen by mode. Mode 0
 * writes the invalid-value message with the current value in bold theme colour. Mode 1 fills list
 * item params with icon, title, payload and a summary of the storage type and the preference
 * summary. Mode 2 records the preference key, directory URI and absolute path into a form. Any
 * other mode sets an error message naming the default directory. The argument must have the type
 * that its mode casts to.
 */
package app.settings.ui2;

import android.text.SpannableStringBuilder;

import app.ads.GeneralUtilsKt;
import app.context.ResourceUtils;
import app.error.ErrorInfo;
import app.events.DownloadEvent;
import app.filemanager2.StorageInfo;
import app.forms.FormBase;
import app.graphics.ThemeColors;
import app.listing.ListItemParams;
import app.ui6.AnnotatedText;
import app.ui6.RichTextComponents;
import app.ui6.TextBuilder;

import com.dradenia.locus.settings.values.PrefSetDirectory;

import weltatra.android.locus.R;

/**
 * Callbacks for a directory preference: the invalid-value message,
 * the list item with the storage type and path, the report values
 * and the error text for a problematic directory.
 */
public final class DirectoryPrefBuilder implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final PrefSetDirectory directory;

    public DirectoryPrefBuilder(PrefSetDirectory directory, int mode) {
        this.mode = mode;
        this.directory = directory;
    }

    @Override
    public final Object invoke(Object arg) {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PrefSetDirectory pref = this.directory;
        switch (mode) {
            case 0:
                TextBuilder builder = (TextBuilder) arg;
                builder.getClass();
                TextBuilder.appendSpan(builder, R.string.invalid_value, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(builder, ": ", null, 0L, 0L, null, null, 510);
                String value = (String) pref.getValue();
                // The current theme colour is converted through fromArgb into the colour value
                // that appendStyled takes.
                long color = d4.ColorFormat.fromArgb(ThemeColors.current());
                TextBuilder.appendStyled(builder, value, null, color, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 490);
                return unit;

            case 1:
                ListItemParams params = (ListItemParams) arg;
                params.getClass();
                params.extra = R.drawable.ic_content_files;
                params.title = RichTextComponents.toSpannableString(pref.getPrefValue());
                params.payload = pref;
                StorageInfo storageInfo = new StorageInfo(pref, false);
                SpannableStringBuilder summary = new SpannableStringBuilder();
                // The subtitle starts with a line break, and another follows the storage type, so
                // the storage type and the preference summary sit on separate lines.
                summary.append("\n");
                String storageTypeStr;
                // The order of checks matters. An empty value always shows the app default label,
                // whatever StorageInfo reports. After that, a writable Android data location
                // counts as private internal storage, any other Android data path as private SD
                // card storage, and everything else as custom.
                if (pref.isEmptyValue()) {
                    storageTypeStr = ResourceUtils.getStringRes(R.string.file_manager_custom_dir_app_default);
                } else if (storageInfo.androidDataWritable) {
                    storageTypeStr = ResourceUtils.getStringRes(R.string.filesystem_root_internal_storage_private);
                } else if (storageInfo.androidDataPath) {
                    storageTypeStr = ResourceUtils.getStringRes(R.string.filesystem_root_sd_card_private);
                } else {
                    storageTypeStr = ResourceUtils.getStringRes(R.string.file_manager_custom_dir_custom);
                }
                storageTypeStr.getClass();
                GeneralUtilsKt.appendStyledText(summary, storageTypeStr, 0.0f, null, 0, 0, false, false, 254);
                summary.append("\n");
                // The preference summary is appended at 0.9 relative size, below the storage type
                // line.
                GeneralUtilsKt.appendStyledText(summary,
                        RichTextComponents.toSpannableString(pref.buildSummary(true)),
                        0.9f, null, 0, 0, false, false, 252);
                params.subtitle = summary;
                return unit;

            case 2:
                DownloadEvent event = (DownloadEvent) arg;
                String key = pref.key;
                // The DownloadEvent argument must also be a FormBase, since the values are stored
                // through FormBase.put.
                FormBase form = (FormBase) event;
                form.put("pref", key);
                String uri = pref.getDirectory2().getUri().toString();
                uri.getClass();
                form.put("prefDirUri", uri);
                // String.valueOf stores a null path as the text "null" rather than failing.
                String abs = String.valueOf(pref.getDirectory2().getPath());
                form.put("prefDirAbs", abs);
                return unit;

            default:
                ErrorInfo errorInfo = (ErrorInfo) arg;
                errorInfo.getClass();
                // The default directory's name fills the single placeholder of the
                // problem_with_custom_directory_for_X string.
                Object[] args = new Object[]{pref.getDefaultDirectory().getName()};
                String msg = ResourceUtils.getStringFormat(args, R.string.problem_with_custom_directory_for_X);
                msg.getClass();
                errorInfo.message = msg;
                return unit;
        }
    }
}
