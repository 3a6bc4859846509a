package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import app.backup4.BackupScreen;
import app.dispatch3.AbstractPreference;
import app.locus.background.BoolPrefs;
import app.locus.util2.LocusUtils;
import app.resource.ResourceError;
import com.dradenia.locus.features.backup.BackupManagerActivity;
import com.dradenia.locus.settings.SettingsKeys;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Test
    public void aBackupIsRestoredAndAFileThatIsNoBackupRefused() throws Exception {
        Launcher.start();
        // a file that is no backup, picked for restore: refused with the app's message
        File dir = new File(LocusUtils.getRootDirectoryPath(), "backup");
        dir.mkdirs();
        Files.write(new File(dir, "not.zip").toPath(), "not a backup".getBytes());
        Steps.run("action:backup_manager;tap:Restore from backup Restore desc;tap:File browser storage app dir;tap:backup;tap:not.zip");
        BackupManagerActivity backup = (BackupManagerActivity) Launcher.task.get(Launcher.task.size() - 1).get();
        assertEquals("Problem with file not.zip", ((ResourceError) backup.getViewModel().restoreFileState.getValue()).error.message.toString());
        new File(dir, "not.zip").delete();

        // a manual backup of everything offered, into the root directory's backup folder; a tap on its content
        // label opens the content list
        Steps.run("back;tap:Manual backup Backup all desc;tap:Settings, Live tracking*");
        assertEquals(BackupScreen.MANUAL_BACKUP_CONTENT, backup.getViewModel().screenState.getValue());
        Steps.run("back;tap:Backup;wait:10;tap:Ok");
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".zip")).length);

        // the theme chosen in the settings after the backup; the backup restored with the settings open: the theme
        // page opened again shows the backup's value, and once back reaches the main screen the app asks for its restart
        Steps.run("action:screen_settings;tap:Pref controlling;tap:Pref display;tap:Pref dark theme;tap:Pref dark theme yes;wait:2");
        AbstractPreference theme = (AbstractPreference) BoolPrefs.firstBoolPref.getValue();
        assertEquals("2", theme.getValue());
        Steps.run("action:backup_manager;tap:Restore from backup Restore desc;tap:*.zip;tap:Restore;tap:Restore;wait:10;"
                + "tap:Settings;tap:Pref controlling;tap:Pref display");
        assertFalse(SettingsKeys.getPreferences(RuntimeEnvironment.getApplication()).contains("KEY_DARK_THEME"));
        assertEquals("-1", theme.getValue());
        Steps.run("back;back;back");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_view_message);
        assertEquals("You have to restart app force", message.getText().toString());
    }
}
