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
		// StorageFile has no separate validity flag: a source map is valid when it can be read.
		if (!item.canRead() || !item.exists(true)) {
			this.events.setState(
					new ResourceError(-1, 4, MiscUtilsKt.concat("'sourceMap' parameter is not valid: ", item.getKey()))
			);
		} else if (FileTypes.endsWithAny(item.getName(), FileTypes.databaseExtensions)) {
			Prefs prefs = Prefs.INSTANCE;
			this.currentSource = Prefs.getDirectoryX().getDirectory();
			// Both sources start equal.
			this.defaultSource = this.currentSource;
			this.events.setSuccess(item);
		} else if (FileTypes.endsWithAny(item.getName(), FileTypes.mapExtensions)) {
			Prefs prefs = Prefs.INSTANCE;
			this.currentSource = Prefs.getDirectoryY().getDirectory();
			this.defaultSource = this.currentSource;
			this.events.setSuccess(item);
		} else {
			this.events.setState(
					new ResourceError(-1, 4, MiscUtilsKt.concat("'sourceMap' parameter is not a map: ", item.getKey()))
			);
		}
	}

	/**
	 * The folder the map is imported into: the default one for its kind until the user picks
	 * another.
	 */
	public StorageFile getTargetDir() {
		return this.currentSource;
	}

	public void setTargetDir(StorageFile targetDir) {
		this.currentSource = targetDir;
	}

	/**
	 * The default import folder for the map's kind, where the folder browser is rooted.
	 */
	public StorageFile getTargetDirRoot() {
		return this.defaultSource;
	}

	/**
	 * Imports the source map: copies it into the target folder (a file of the same name there is
	 * overwritten). pendingEvents shows loading meanwhile, then success with the new file, or an
	 * error. The copy runs off the calling thread.
	 */
	public void onImport(StorageFile source) {
		final StorageFile targetDir = this.currentSource;
		UiStateHolder.showLoading(this.pendingEvents, 0, null, null, null, 14);
		new Thread(() -> {
			try {
				if (targetDir == null) {
					throw new java.io.IOException("no target folder");
				}
				StorageFile target = targetDir.findByName(source.getName());
				if (target == null) {
					target = targetDir.createFile2("application/octet-stream", source.getName());
				}
				if (target == null) {
					throw new java.io.IOException("cannot create " + source.getName() + " in " + targetDir.getKey());
				}
				if (Objects.equals(target.getKey(), source.getKey())) {
					// The map already lies in the target folder: nothing to copy (copying a file
					// onto itself would truncate it).
					this.pendingEvents.setSuccess(target);
					return;
				}
				try (java.io.InputStream in = source.openInputStream();
					 java.io.OutputStream out = target.openOutputStream(false)) {
					byte[] buffer = new byte[65536];
					int read;
					while ((read = in.read(buffer)) >= 0) {
						out.write(buffer, 0, read);
					}
				}
				this.pendingEvents.setSuccess(target);
			} catch (Exception e) {
				this.pendingEvents.setState(new ResourceError(-1, 4,
						MiscUtilsKt.concat("Import of the map failed: ", String.valueOf(e.getMessage()))));
			}
		}, "SourceMapImport").start();
	}

	/**
	 * The user declined the import: the dialog closes (it closes on a finished import state).
	 */
	public void onCancel() {
		close();
	}

	/**
	 * The source could not be loaded and the user closes the dialog.
	 */
	public void onClose() {
		close();
	}

	/**
	 * The user has read the import's error and closes the dialog.
	 */
	public void onResultImport() {
		close();
	}

	private void close() {
		// The dialog dismisses itself when pendingEvents reaches a success state.
		this.pendingEvents.setSuccess(null);
	}
}
