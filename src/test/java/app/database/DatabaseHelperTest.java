package app.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void aNewerStoredVersionIsNotLoweredOnOpen() throws Exception {
        File file = File.createTempFile("downgrade", ".db");
        file.delete();
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        raw.setVersion(5);
        raw.close();

        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), file, 3) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        synchronized (helper) {
            helper.getDatabase(true);
        }
        helper.close();

        raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        assertEquals(5, raw.getVersion());
        raw.close();
    }
}
