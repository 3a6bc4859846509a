/*
 * Zero-argument action for the library screen whose effect is chosen by a numeric caseId. It maps
 * each id to one call on the activity or its view model: start a search, toggle multi-select,
 * refresh, run a registered action, show a dialog fragment, go back, or finish. Many ids share the
 * same effect. Every path returns Unit2.INSTANCE.
 */
package app.library;

import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.coordinate.SwitchProvider;
import app.folder.HandleSelectedFragment;
import app.folder.MyLibraryOldiesWelcomeFragment;
import app.geocaching2.GeocachingUtils;
import kotlin.collections.EmptyList;
import app.ui6.AnnotatedText;
import app.values.Unit2;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import kotlin.jvm.functions.Function0;
import weltatra.android.locus.R;

public final class LibraryMenuActions implements Function0 {
    public final int caseId;
    public final MyLibraryActivity activity;

    public LibraryMenuActions(MyLibraryActivity myLibraryActivity, int i) {
        this.caseId = i;
        this.activity = myLibraryActivity;
    }

    @Override
    public final Object invoke() {
        EmptyList emptyItems = EmptyList.INSTANCE;
        MyLibraryActivity myLibraryActivity = this.activity;
        Unit2 unit = Unit2.INSTANCE;
        // Ids 0 to 24 are matched explicitly. Any other id falls to the default branch and
        // refreshes the view model, so an unknown id still does something rather than nothing.
        switch (this.caseId) {
            case 0:
                UUID uuid = MyLibraryActivity.folderUuid;
                // Starts a search with an empty query string.
                myLibraryActivity.getViewModel().startSearch("");
                break;
            case 1:
                UUID uuid2 = MyLibraryActivity.folderUuid;
                // Case 1 passes null while cases 2 and 24 pass an empty list. The two values are
                // handed to enableMultiSelect as they are.
                myLibraryActivity.getViewModel().enableMultiSelect(null);
                break;
            case 2:
                UUID uuid3 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().enableMultiSelect(emptyItems);
                break;
            case 3:
                UUID uuid4 = MyLibraryActivity.folderUuid;
                Object obj = ActionRegistry2.LOCK;
                // Ids 3, 6 and 21 all run the same registered action through ActionRegistry2, with
                // the activity as context and SCREEN_DATA_MANAGER as the source.
                ActionRegistry2.executeActionWithDefaults(10803L, this.activity, null, ActionSource.SCREEN_DATA_MANAGER, null, 20);
                break;
            case 4:
                UUID uuid5 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
            case 5:
                UUID uuid6 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
            case 6:
                UUID uuid7 = MyLibraryActivity.folderUuid;
                Object obj2 = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10803L, this.activity, null, ActionSource.SCREEN_DATA_MANAGER, null, 20);
                break;
            case 7:
                UUID uuid8 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
            case 8:
                UUID uuid9 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
            case 9:
                UUID uuid10 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
            case 10:
                UUID uuid11 = MyLibraryActivity.folderUuid;
                // Ids 10, 11, 12 and 16 each show a fresh HandleSelectedFragment through
                // GeocachingUtils.showDialogForClass.
                GeocachingUtils.showDialogForClass(new HandleSelectedFragment(), myLibraryActivity);
                break;
            case 11:
                UUID uuid12 = MyLibraryActivity.folderUuid;
                GeocachingUtils.showDialogForClass(new HandleSelectedFragment(), myLibraryActivity);
                break;
            case 12:
                UUID uuid13 = MyLibraryActivity.folderUuid;
                GeocachingUtils.showDialogForClass(new HandleSelectedFragment(), myLibraryActivity);
                break;
            case 13:
                UUID uuid14 = MyLibraryActivity.folderUuid;
                // Ids 13, 14, 15 and 17 all go to handleBackPress3.
                myLibraryActivity.handleBackPress3();
                break;
            case 14:
                UUID uuid15 = MyLibraryActivity.folderUuid;
                myLibraryActivity.handleBackPress3();
                break;
            case 15:
                UUID uuid16 = MyLibraryActivity.folderUuid;
                myLibraryActivity.handleBackPress3();
                break;
            case 16:
                UUID uuid17 = MyLibraryActivity.folderUuid;
                GeocachingUtils.showDialogForClass(new HandleSelectedFragment(), myLibraryActivity);
                break;
            case 17:
                UUID uuid18 = MyLibraryActivity.folderUuid;
                myLibraryActivity.handleBackPress3();
                break;
            case 18:
                UUID uuid19 = MyLibraryActivity.folderUuid;
                // Only id 18 closes the activity directly.
                myLibraryActivity.finish();
                break;
            case 19:
                UUID uuid20 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
            case 20:
                UUID uuid21 = MyLibraryActivity.folderUuid;
                // Only id 20 clears the current selection in the view model.
                myLibraryActivity.getViewModel().clearSelection();
                break;
            case 21:
                UUID uuid22 = MyLibraryActivity.folderUuid;
                Object obj3 = ActionRegistry2.LOCK;
                ActionRegistry2.executeActionWithDefaults(10803L, this.activity, null, ActionSource.SCREEN_DATA_MANAGER, null, 20);
                break;
            case 22:
                UUID uuid23 = MyLibraryActivity.folderUuid;
                // Only id 22 shows the welcome fragment dialog.
                GeocachingUtils.showDialogForClass(new MyLibraryOldiesWelcomeFragment(), myLibraryActivity);
                break;
            case 23:
                UUID uuid24 = MyLibraryActivity.folderUuid;
                MyLibraryViewModel viewModel = myLibraryActivity.getViewModel();
                // Opens a root view with the show_shared string as its title. A SwitchProvider is
                // built around the same view model instance that receives the call.
                viewModel.openRoot(new AnnotatedText(R.string.show_shared, new AnnotatedText[0], 0L, 252), new SwitchProvider(viewModel));
                break;
            case 24:
                UUID uuid25 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().enableMultiSelect(emptyItems);
                break;
            // Reached by every id other than 0 to 24, and behaves the same as ids 4, 5, 7, 8, 9
            // and 19.
            default:
                UUID uuid26 = MyLibraryActivity.folderUuid;
                myLibraryActivity.getViewModel().refresh();
                break;
        }
        return unit;
    }
}
