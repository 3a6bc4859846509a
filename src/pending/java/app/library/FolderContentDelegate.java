/*
 * Re-runs one of two composable calls, chosen by the type code, with arguments captured in generic
 * Object slots. Types 0, 1 and 2 come from the first constructor. Their branches cast the slots
 * back to the activity, folder, item list, metadata, content, list state and padding, then call
 * the activity's FolderContentList. Any other type, which the second constructor sets to 3, casts
 * the slots to three texts, two buttons, a graphic and a modifier for ConfigFactory.Content. The
 * composer is the first argument of invoke, the second is ignored, and the change flags come from
 * the stored changed value with bit 1 set.
 */
package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import config.ConfigFactory;
import uikit.UiButton;
import uikit.UiText;

import java.util.List;
import java.util.UUID;

public final class FolderContentDelegate implements kotlin.jvm.functions.Function2 {
    /**
     * Branch selector; with the first constructor it must be 0, 1 or 2, because any other value
     * sends those slots to the default branch, whose casts expect the second constructor's types.
     */
    public final int type;
    /**
     * Slots first to seventh hold different types depending on the constructor; invoke casts them
     * back in the same order they were stored.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean firstFlag;
    public final Object fourth;
    public final Object fifth;
    public final boolean secondFlag;
    public final Object sixth;
    public final Object seventh;
    public final int changed;
    public final int defaults;

    /**
     * Maps activity, folder and list to slots first to third, metadata and content to fourth and
     * fifth, and list state and padding to sixth and seventh.
     */
    public FolderContentDelegate(MyLibraryActivity activity, Folder folder, List list, boolean firstFlag,
            FolderMetaUi metaUi, FolderContent content, boolean secondFlag, androidx.compose.foundation.lazy.LazyListState listState, androidx.compose.foundation.layout.PaddingValues padding,
            int changed, int defaults, int type) {
        this.type = type;
        first = activity;
        second = folder;
        third = list;
        this.firstFlag = firstFlag;
        fourth = metaUi;
        fifth = content;
        this.secondFlag = secondFlag;
        sixth = listState;
        seventh = padding;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes type to 3, so invoke always takes the default branch; the texts fill slots first to
     * third, the buttons fourth and fifth, the graphic sixth and the modifier seventh.
     */
    public FolderContentDelegate(UiText first, UiText second, UiText third, UiButton fourth, UiButton fifth,
            d4.t_2 sixth, boolean firstFlag, boolean secondFlag, androidx.compose.ui.Modifier modifier, int changed, int defaults) {
        type = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        seventh = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int type = this.type;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int changed = this.changed;
        switch (type) {
            // Cases 0, 1 and 2 run the same code: each casts the slots back and calls
            // FolderContentList, so the three codes behave identically.
            case 0:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    Folder folder = (Folder) second;
                    List list = (List) third;
                    FolderMetaUi metaUi = (FolderMetaUi) fourth;
                    FolderContent content = (FolderContent) fifth;
                    androidx.compose.foundation.lazy.LazyListState listState = (androidx.compose.foundation.lazy.LazyListState) sixth;
                    androidx.compose.foundation.layout.PaddingValues padding = (androidx.compose.foundation.layout.PaddingValues) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // The stored flags get bit 1 before updateChangedFlags; for example, stored
                    // changed 4 becomes 5.
                    int updatedChanged = ComposerUtils.updateChangedFlags(changed | 1);
                    // Both boolean fields go to FolderContentList as the third and sixth
                    // arguments, one between the list and the metadata, the other between the
                    // content and the list state.
                    activity.FolderContentList(folder, list, firstFlag, metaUi, content, secondFlag, listState, padding,
                            composer, updatedChanged, defaults);
                    return unit;
                }
            case 1:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    Folder folder = (Folder) second;
                    List list = (List) third;
                    FolderMetaUi metaUi = (FolderMetaUi) fourth;
                    FolderContent content = (FolderContent) fifth;
                    androidx.compose.foundation.lazy.LazyListState listState = (androidx.compose.foundation.lazy.LazyListState) sixth;
                    androidx.compose.foundation.layout.PaddingValues padding = (androidx.compose.foundation.layout.PaddingValues) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    int updatedChanged = ComposerUtils.updateChangedFlags(changed | 1);
                    activity.FolderContentList(folder, list, firstFlag, metaUi, content, secondFlag, listState, padding,
                            composer, updatedChanged, defaults);
                    return unit;
                }
            case 2:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    Folder folder = (Folder) second;
                    List list = (List) third;
                    FolderMetaUi metaUi = (FolderMetaUi) fourth;
                    FolderContent content = (FolderContent) fifth;
                    androidx.compose.foundation.lazy.LazyListState listState = (androidx.compose.foundation.lazy.LazyListState) sixth;
                    androidx.compose.foundation.layout.PaddingValues padding = (androidx.compose.foundation.layout.PaddingValues) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    int updatedChanged = ComposerUtils.updateChangedFlags(changed | 1);
                    activity.FolderContentList(folder, list, firstFlag, metaUi, content, secondFlag, listState, padding,
                            composer, updatedChanged, defaults);
                    return unit;
                }
            // Reached for type 3 from the second constructor; the slot casts throw
            // ClassCastException if the first constructor's objects are stored here.
            default:
                {
                    UiText firstText = (UiText) first;
                    UiText secondText = (UiText) second;
                    UiText thirdText = (UiText) third;
                    UiButton firstButton = (UiButton) fourth;
                    UiButton secondButton = (UiButton) fifth;
                    d4.t_2 graphic = (d4.t_2) sixth;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int updatedChanged = ComposerUtils.updateChangedFlags(changed | 1);
                    // The two flags and the modifier follow the graphic, then come the composer
                    // and the adjusted change flags; defaults is passed as stored.
                    ConfigFactory.Content(firstText, secondText, thirdText, firstButton, secondButton, graphic,
                            firstFlag, secondFlag, modifier, composer, updatedChanged, defaults);
                    return unit;
                }
        }
    }
}
