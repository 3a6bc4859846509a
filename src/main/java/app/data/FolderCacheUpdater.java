/*
 * Adapts one of three StyleReader loads to a Function1 over a LongSparseArray keyed by folder id.
 * Mode 0 reads icon styles, mode 1 label styles, and any other mode line styles, each on the
 * connection given at construction.
 */
package app.data;

import androidx.collection.LongSparseArray;
import androidx.sqlite.SQLiteConnection;
import app.values.Unit2;

public final class FolderCacheUpdater implements kotlin.jvm.functions.Function1 {
	public final int mode;
	public final StyleReader cache;
	public final SQLiteConnection database;

	public FolderCacheUpdater(StyleReader cache, SQLiteConnection database, int mode) {
		this.mode = mode;
		this.cache = cache;
		this.database = database;
	}

	@Override
	public final Object invoke(Object obj) {int mode = this.mode;Unit2 ok = Unit2.INSTANCE;SQLiteConnection database = this.database;StyleReader cache = this.cache;LongSparseArray list = (LongSparseArray) obj;
		switch (mode) {
			case 0: {
				// Fails with NullPointerException on a null array before the reader is called.
				list.getClass();
				cache.readIcons(database, list);
				return ok;
			}
			case 1: {
				list.getClass();
				cache.readLabels(database, list);
				return ok;
			}
			default: {
				list.getClass();
				cache.readLines(database, list);
				return ok;
			}
		}
	}
}
