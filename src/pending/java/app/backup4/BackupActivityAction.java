/*
 * Single-argument callbacks for BackupManagerActivity, chosen by kind: 0 navigates back, 1 opens a
 * picked storage entry in the view model, and any other kind stores a Boolean preference.
 */
package app.backup4;

import com.dradenia.locus.features.backup.BackupManagerActivity;

import app.dispatch3.AbstractPreference;

import app.file.StorageFile;

import app.filebrowser.model.FileEntry;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BackupActivityAction implements Function1 {
    public final int kind;
    public final BackupManagerActivity activity;

    public BackupActivityAction(BackupManagerActivity backupManagerActivity, int i) {
        this.kind = i;
        this.activity = backupManagerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                e.p_2 callback = (e.p_2) obj;
                int i = BackupManagerActivity.$stable;
                // The callback must be non-null but is otherwise unused.
                callback.getClass();
                this.activity.navigateBack();
                return Unit.INSTANCE;
            case 1:
                FileEntry fileEntry = (FileEntry) obj;
                int i2 = BackupManagerActivity.$stable;
                // A null entry does nothing. Both paths break out to return Unit below.
                if (fileEntry != null) {
                    this.activity.getViewModel().open(new StorageFile(fileEntry.id));
                    break;
                }
                break;
            default:
                Boolean bool = (Boolean) obj;
                bool.getClass();
                int i3 = BackupManagerActivity.$stable;
                // Writes the new Boolean to the view model's prefs and returns TRUE, not Unit as
                // the other kinds do.
                AbstractPreference.setValueWithDefaults(this.activity.getViewModel().prefs, bool, false, false, 14);
                return Boolean.TRUE;
        }
        return Unit.INSTANCE;
    }
}
