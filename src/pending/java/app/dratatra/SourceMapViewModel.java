package app.dratatra;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.dialog.EventViewModel;
import app.dialog.MiscUtilsKt;
import app.file.StorageFile;
import app.files2.FileTypes;
import app.form.UiStateHolder;
import app.resource.ResourceError;

import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;
import java.util.Objects;

public final class SourceMapViewModel extends EventViewModel {

	public final UiStateHolder events = new UiStateHolder();
	public final UiStateHolder pendingEvents;
	public StorageFile defaultSource;
	public StorageFile currentSource;
	public final StorageFile[] sourceMaps;

	public SourceMapViewModel(@NonNull Bundle bundle) {
		super();
		StorageFile item;
		StorageFile[] mapList;

		// An absent array leaves sourceMaps empty; a null entry throws.
		String[] stringArray = bundle.getStringArray("sourceMapCo");
		if (stringArray != null) {
			ArrayList<StorageFile> arrayList3 = new ArrayList<>(stringArray.length);
			for (String absolutePath : stringArray) {
				arrayList3.add(new StorageFile(Objects.requireNonNull(absolutePath)));
			}
			StorageFile[] array = arrayList3.toArray(new StorageFile[0]);
			if (array == null) {
				array = new StorageFile[0];
			}
			mapList = array;
		} else {
			mapList = new StorageFile[0];
		}
		this.sourceMaps = mapList;

		this.pendingEvents = new UiStateHolder();

		// An absent key falls back to a default and is then checked like any other path.
		item = new StorageFile(Objects.requireNonNull(bundle.getString("sourceMap", "")));
		// On error, currentSource and defaultSource stay null.
		if (!item.file.isValid() || !item.exists(true)) {
			this.events.setState(
					new ResourceError(-1, 4, MiscUtilsKt.concat("'sourceMap' parameter is not valid: ", item.getKey()))
			);
		} else if (FileTypes.endsWithAny(item.getName(), FileTypes.databaseExtensions)) {
			Prefs prefs = Prefs.INSTANCE;
			this.currentSource = Prefs.getDirectoryX().getFile();
			// Both sources start equal.
			this.defaultSource = this.currentSource;
			this.events.setSuccess(item);
		} else if (FileTypes.endsWithAny(item.getName(), FileTypes.mapExtensions)) {
			Prefs prefs = Prefs.INSTANCE;
			this.currentSource = Prefs.getDirectoryY().getFile();
			this.defaultSource = this.currentSource;
			this.events.setSuccess(item);
		} else {
			this.events.setState(
					new ResourceError(-1, 4, MiscUtilsKt.concat("'sourceMap' parameter is not a map: ", item.getKey()))
			);
		}
	}
}
