/*
 * Runs when the library activity is attached. It first writes the view model's cached folder id,
 * if there is one, into the previous-folder preference. It then starts a coroutine in the view
 * model scope on the Default dispatcher, which runs a SuspendAction built from the activity and
 * the stored result holder.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.camera4.SuspendAction;
import app.dataimport.DataImportViewModel;
import app.dispatch3.AbstractPreference;
import app.filebrowser.FilePickResult;

public final class FolderScreenOpener extends ActivityAwareBase {
    public final MyLibraryViewModel viewModel;
    public final FilePickResult onResult;

    public FolderScreenOpener(MyLibraryViewModel myLibraryViewModel, FilePickResult multiRoleHolder) {
        this.viewModel = myLibraryViewModel;
        this.onResult = multiRoleHolder;
    }

    @Override
    public final void onActivityAttached(MyLibraryActivity myLibraryActivity) {
        MyLibraryViewModel myLibraryViewModel = this.viewModel;
        Number number = myLibraryViewModel.cachedFolderId;
        // With no cached id the preference is left untouched and only the coroutine is launched.
        if (number != null) {
            long longValue = number.longValue();
            AbstractPreference.setValueWithDefaults(DataImportViewModel.previousFolderPref, longValue, false, false, 14);
        }
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(myLibraryViewModel), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SuspendAction(myLibraryActivity, this.onResult, null, 17));
    }
}
