package app.folder;

/**
 * State of a folder list view; {@link FolderListState} is the loaded one (folder name, root path
 * and subfolders).
 */
public abstract class ViewState {
}
