/*
 * Wraps two unrelated actions in one Function1, and the constructor called decides which one runs.
 * Mode 0 stores a folder's sort mode and invert flag in the folder table, using the
 * SQLiteConnection passed to invoke. Mode 1 fills a ListItemParams for an add-folder entry. Invoke
 * casts both its argument and the stored value according to mode, so the argument type must match
 * the constructor used.
 */
package app.data;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.folder.AddContentFragment;
import app.list.ListItemParams;
import app.notify.DeferredAction;
import app.text.StringUtils;
import app.ui6.AnnotatedText;
import weltatra.android.locus.R;
import app.values.Unit2;

import com.dradenia.android.library.dbData.domain.model.SortMode;

public final class FolderActions implements kotlin.jvm.functions.Function1 {
	public final int mode;
	public final long id;
	/**
	 * Holds a SortMode in mode 0 and an AddContentFragment in mode 1; invoke casts it back
	 * according to mode.
	 */
	public final Object value;
	public final boolean enabled;

	public FolderActions(StyleReader cache, SortMode newMode, boolean invert, long id) {
		mode = 0;
		this.value = newMode;
		this.enabled = invert;
		this.id = id;
	}

	public FolderActions(boolean addEnabled, AddContentFragment fragment, long id) {
		mode = 1;
		this.enabled = addEnabled;
		this.value = fragment;
		this.id = id;
	}


	@Override
	public final Object invoke(Object obj) {
		try {
			int mode = this.mode;

			Unit2 ok = Unit2.INSTANCE;

			// Converted to 0 or 1 because mode 0 binds it as an integer and mode 1 compares it
			// with zero.
			int addFolderEnabled = enabled ? 1 : 0;

			Object value = this.value;
			long id = this.id;

			switch (mode) {
				case 0: {
					SortMode newMode = (SortMode) value;
					SQLiteConnection dbConn = (SQLiteConnection) obj;
					// Dereferences the connection so a null argument fails with
					// NullPointerException before any statement is prepared.
					dbConn.getClass();
					SQLiteStatement stmt = dbConn.prepare("UPDATE folder SET ui_sort_mode = ?, ui_sort_mode_invert = ? WHERE id == ?");
					try {
						stmt.bindText(1, newMode.name());
						stmt.bindLong(2, addFolderEnabled);
						stmt.bindLong(3, id);
						// A single step runs the UPDATE; if the id matches no row, nothing changes
						// and the unit value is still returned.
						stmt.step();
					} finally {
						stmt.close();
					}
					return ok;
				}
				case 1: {
					ListItemParams params = (ListItemParams) obj;
					AddContentFragment fragment = (AddContentFragment) value;
					params.indicator = app.images.ListItemImages.resourceImage(params, R.drawable.ic_folder_add, null);
					params.subtitle = (addFolderEnabled!=0 ?
							new AnnotatedText(R.string.data_manager_add_new_folder, new AnnotatedText[0], 0L, 252)
							: new AnnotatedText(R.string.data_manager_add_new_folder, new AnnotatedText[0], 0L, 252));
					params.description = addFolderEnabled!=0 ?
							new AnnotatedText(R.string.data_manager_add_new_folder_desc, new AnnotatedText[0], 0L, 252)
							: new AnnotatedText(R.string.data_manager_add_new_folder_unable, new AnnotatedText[0], 0L, 252);
					params.visible = addFolderEnabled!=0;
					params.payload = new DeferredAction(fragment, id, 3);
					return ok;
				}
				// Mode 2 is built nowhere in the program (FolderActionsLibraryCopies).
				default:
					throw new IllegalArgumentException("FolderActions mode " + mode);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
