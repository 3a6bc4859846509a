/*
 * Describes one file browser launch: which sources, formats and selection modes are allowed,
 * turned into an intent extra by extra. The constructor drops sources whose key string is blank
 * and sets defaults. It then runs the optional callback, which may change any field before
 * createIntent or start reads it. The same request object also supplies path and directory rules
 * through its getters.
 */
package app.filebrowser;

import android.content.Context;
import android.content.Intent;

import com.dradenia.locus.features.fileBrowser.FileBrowserActivity;

import app.context.ResourceUtils;
import kotlin.collections.ArraysKt;
import app.locus.core.CollectionUtils;
import kotlin.text.StringsKt;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class FileBrowserRequest {

    /**
     * Left out of the intent when blank.
     */
    public String baseUri;
    public int[] allowedSources;
    public String[] supportedFormats;
    public boolean canSelectDir;
    public boolean canSelectFile;
    public boolean allowMultiSelect;
    public String remoteFilePrefill;
    public String specialKey;
    public final int requestCode;
    public String[] autoAcceptCoFiles;
    public String sourceLocalRoot;

    public FileBrowserRequest(int requestCode, int[] allowedSources, Function1 block) {
        this.requestCode = requestCode;

        // cloud sources are kept only when their API key is configured
        List<Integer> list = new ArrayList<>();
        // Order and duplicates are kept; ids other than 1 and 3 pass without any check.
        for (int source : allowedSources) {
            switch (source) {
                case 0:
                    list.add(source);
                    break;
                case 1:
                    if (!StringsKt.isBlank(ResourceUtils.getStringRes(R.string.dropbox_key))) {
                        list.add(source);
                    }
                    break;
                case 2:
                    list.add(source);
                    break;
                case 3:
                    if (!StringsKt.isBlank(ResourceUtils.getStringRes(R.string.onedrive_key))) {
                        list.add(source);
                    }
                    break;
                default:
                    list.add(source);
                    break;

            }
        }
        this.allowedSources = CollectionUtils.toIntArray(list);

        // The defaults allow file selection only. Directory selection, multi-select, the prefill
        // string and the optional arrays stay unset until the callback changes them.
        this.baseUri = "";
        this.canSelectFile = true;
        this.specialKey = "";
        this.sourceLocalRoot = "";


        // The callback runs after filtering, so any allowedSources it assigns skip the key check.
        if (block != null) {
            block.invoke(this);
        }
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, FileBrowserActivity.class);
        intent.putExtra("requestCode", this.requestCode);

        // A blank baseUri is left out rather than sent empty.
        if (!StringsKt.isBlank(this.baseUri)) {
            intent.putExtra("baseUri", this.baseUri);
        }
        intent.putExtra("allowedSources", this.allowedSources);
        String[] strArr = this.supportedFormats;
        // Optional arrays and the prefill string are added only when non-null, so the receiver
        // sees them as absent otherwise.
        if (strArr != null) {
            intent.putExtra("supportedFormats", strArr);
        }
        intent.putExtra("canSelectDir", this.canSelectDir);
        intent.putExtra("canSelectFile", this.canSelectFile);
        intent.putExtra("allowMultiSelect", this.allowMultiSelect);
        String str = this.remoteFilePrefill;
        if (str != null) {
            intent.putExtra("remoteFilePrefill", str);
        }
        intent.putExtra("specialKey", this.specialKey);
        String[] strArr2 = this.autoAcceptCoFiles;
        if (strArr2 != null) {
            // The extra key is autoAcceptAcoFiles, not the field name; readers must use this
            // spelling.
            intent.putExtra("autoAcceptAcoFiles", strArr2);
        }
        intent.putExtra("sourceLocalRoot", this.sourceLocalRoot);
        return intent;
    }

    /**
     * requireContext throws when the fragment is not attached, so call this only while it is; the
     * result returns to the fragment under requestCode.
     */
    public void start(Fragment fragment) {
        fragment.startActivityForResult(createIntent(fragment.requireContext()), this.requestCode);
    }

    @Override
    public String toString() {
        // A limit of -1 joins every id without truncation; null arrays print as null, and several
        // labels differ from the field names.
        String joinIntArray = ArraysKt.joinToString(this.allowedSources, ", ", "", "", -1, "...", null);
        String str = this.baseUri;
        String[] strArr = this.supportedFormats;
        return "FileBrowserStartRequest [allowedSources: " + joinIntArray + ", baseUri: " + str +
                ", supportedFormats: " + (strArr != null ?
                ArraysKt.joinToString(strArr, ", ", "", "", -1, "...", null)
                : null) +
                ", canSelectDirectory: " + this.canSelectDir + ", canSelectFiles: " + this.canSelectFile +
                ", allowMultiFileSelect: " + this.allowMultiSelect +
                ", remotePreFill: " + this.remoteFilePrefill +
                ", specialLastPathKey: " + this.specialKey +
                ", autoAcceptCoFiles: " + (this.autoAcceptCoFiles != null ?
                ArraysKt.joinToString(this.autoAcceptCoFiles, ", ", "", "", -1, "...", null)
                : null) +
                ", sourceLocalRoot: " + this.sourceLocalRoot + "]";
    }

    /**
     * Explicit start root of the local storage page (sourceLocalRoot); when blank, the page
     * starts at {@link #getStartPath()}.
     */
    public String getInitialPath() {
        return this.sourceLocalRoot;
    }

    /** Location the local storage page opens when no start root is given (baseUri). */
    public String getStartPath() {
        return this.baseUri;
    }

    /** New directories may be created while a directory is being picked (canSelectDir). */
    public boolean getCanCreateDirs() {
        return this.canSelectDir;
    }

}
