package clicks;

import com.dradenia.android.library.dbData.domain.model.Folder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The click of a folder's image: the action of the clickable modifier that DatePickerContent case
 * 2 puts on the badge image of a folder row (FolderContentLambda) when the row is clickable. It
 * hands the folder to the folder-click callback, when there is one. The composable remembers it
 * keyed on both captures: the callback (null at that site) and the folder.
 */
public final class ClickAction implements Function0<Unit> {
    public final Function1 onFolderClick;
    public final Folder folder;

    public ClickAction(Function1 onFolderClick, Folder folder) {
        this.onFolderClick = onFolderClick;
        this.folder = folder;
    }

    @Override
    public final Unit invoke() {
        if (onFolderClick != null) {
            onFolderClick.invoke(folder);
        }
        return Unit.INSTANCE;
    }
}
