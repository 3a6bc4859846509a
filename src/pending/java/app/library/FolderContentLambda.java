/*
 * Fills a list scope with the folder view's entries: for a root folder it first adds header items,
 * then one entry per filtered folder item. Keys, item types and row content come from helper
 * lambdas built here over the same filtered list, whose size is the count passed to scope.f.
 */
package app.library;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.settings.SettingsStore;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.context.ResourceUtils;
import app.context.AppPrefs;
import app.dispatch.ScreenLambda;
import app.browse.FolderPrefs;
import app.geocache3.ContentLambda;
import app.notification.SwitchFunction;

import kotlin.Unit;

import app.searchpager.i_2;

import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class FolderContentLambda implements Function1 {
    public final Folder folder;
    public final FolderContent content;
    public final MyLibraryActivity activity;
    public final boolean renderBackFolderAction;
    public final Set selectedItems;
    public final State sheetAllowSwipe;
    public final boolean multiSelectMode;
    public final FolderMetaUi folderMetaUi;

    /**
     * Parameters map in order: z to renderBackFolderAction, set to selectedItems, state to
     * sheetAllowSwipe, and z2 to multiSelectMode.
     */
    public FolderContentLambda(Folder folder, FolderContent folderContent, MyLibraryActivity activity, boolean z, Set set,
            MutableState state, boolean z2, FolderMetaUi ui) {
        this.folder = folder;
        this.content = folderContent;
        this.activity = activity;
        this.renderBackFolderAction = z;
        this.selectedItems = set;
        this.sheetAllowSwipe = state;
        this.multiSelectMode = z2;
        this.folderMetaUi = ui;
    }

    @Override
    public final Object invoke(Object p1) {
        i_2 scope = (i_2) p1;
        UUID uuid = MyLibraryActivity.folderUuid;
        scope.getClass();
        Folder folder = this.folder;
        MyLibraryActivity activity = this.activity;
        // root folder gets extra header items
        if (folder != null && folder.getParentId() == null) {
            SettingsStore settings = SettingsStore.INSTANCE;
            // The header item is added only when the sort setting differs from the fixed-GPS value
            // and the AppPrefs value is above 5; a value of exactly 5 leaves it out.
            if (SettingsStore.getDataSortBy().getIntValue() != ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)
                    && ((Number) AppPrefs.getPref().getValue()).intValue() > 5) {
                i_2.e(scope, null, null, FolderHeaderItem.INSTANCE, 3);
            }
            // Unlike the header above, this entry is added for every root folder regardless of the
            // sort setting.
            ScreenLambda screenLambda = new ScreenLambda(activity, 29);
            i_2.e(scope, null, null, ComposableLambdaFactory.instance(screenLambda, true, -1615748615), 3);
        }
        // The sort order string is read once per call and given to the type function, so a change
        // to it is only seen on the next invocation.
        String prefString = (String) ((PrefString) FolderPrefs.sortOrder.getValue()).getValue();
        List<FolderItem> itemsFiltered = content.getItemsFiltered();
        ContentLambda contentLambda = new ContentLambda(17);
        // The count comes from the filtered list, so an empty filter result adds no rows, while a
        // root folder still gets its header entries.
        int size = itemsFiltered.size();
        SwitchFunction keyFunction = new SwitchFunction(26, contentLambda, itemsFiltered);
        SwitchFunction typeFunction = new SwitchFunction(itemsFiltered, prefString);
        FolderItemRow folderItemRow = new FolderItemRow(itemsFiltered, renderBackFolderAction, activity, selectedItems,
                sheetAllowSwipe, folder, multiSelectMode, folderMetaUi, itemsFiltered);
        scope.f(size, keyFunction, typeFunction, ComposableLambdaFactory.instance(folderItemRow, true, 2039820996));
        return Unit.INSTANCE;
    }
}
