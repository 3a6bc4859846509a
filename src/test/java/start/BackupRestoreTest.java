package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.locus.background.PaidStorage;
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
        steps("action:backup_manager;tap:Restore from backup Restore desc;tap:File browser storage app dir;tap:backup;tap:not.zip");
        BackupManagerActivity backup = (BackupManagerActivity) Launcher.task.get(Launcher.task.size() - 1).get();
        assertEquals("Problem with file not.zip", ((ResourceError) backup.getViewModel().restoreFileState.getValue()).error.message.toString());
        new File(dir, "not.zip").delete();

        // a manual backup of everything offered, into the root directory's backup folder
        steps("back;tap:Manual backup Backup all desc;tap:Backup;wait:10;tap:Ok");
        assertEquals(1, dir.listFiles((d, name) -> name.endsWith(".zip")).length);

        // a setting changed after the backup; the backup restored: the setting is back, and the app asks for its restart
        PaidStorage.prim.putPref(true, "KEY_B_MAP_SHOW_DISTANCE_RINGS");
        assertTrue(SettingsKeys.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("KEY_B_MAP_SHOW_DISTANCE_RINGS", false));
        steps("action:backup_manager;tap:Restore from backup Restore desc;tap:*.zip;tap:Restore;tap:Restore;wait:10");
        assertFalse(SettingsKeys.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("KEY_B_MAP_SHOW_DISTANCE_RINGS", false));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.text_view_message);
        assertEquals("You have to restart app force", message.getText().toString());
    }

    private static void steps(String steps) {
        System.setProperty("start.steps", steps);
        try {
            Steps.run();
        } finally {
            System.clearProperty("start.steps");
        }
    }
}
