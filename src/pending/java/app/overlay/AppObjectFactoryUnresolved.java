package app.overlay;

import java.io.File;

import com.dradenia.android.library.dbData.sync.stats.StatsDatabase;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.holder.AppUtils;
import app.map.draw.RenderUtils;
import app.store.items.AlwaysAvailableItem;
import app.store.items.VersionStateItem;
import config.Flags;
import session.SessionStore;

/**
 * Kinds 0, 7, 8 and 13 to 19 of {@link AppObjectFactory}: no site in the program builds them (the
 * built kinds are 1, 11, 12, 24, 25, 27, 28 and 29). They need names declared nowhere in this
 * program: MapContent.zoomTracker (0), session.SessionStore (7), an obfuscated Play services
 * client tc0.a_2/yc0.a_2 (8), app.store.items.AlwaysAvailableItem/VersionStateItem (13-17),
 * config.Flags and a file-based StatsDatabase.primaryLazy (18, 19; this program's StatsDatabase
 * builds StatsDatabase_Impl in its own lazy). Moved here unchanged; this file stays out of the
 * build.
 */
final class AppObjectFactoryUnresolved {

    public Object invoke() {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                var result = RenderUtils.createLayer(LabelPosition.AUTO, true);
                result.setLineWidth(MapItem.mapView.zoomTracker.lineWidth);
                // The dash pattern is 3 dp on and 5 dp off, starting at phase 0.
                result.dashEffect = new DashPathEffect(new float[] { DisplayUtils.getDpPixels(3f), DisplayUtils.getDpPixels(5f) }, 0.0F);
                return result;
            }
            case 7:
                return new SessionStore();
            case 8: {
                final var context = AppContextHolder.getApp();
                final int VALUE = yc0.a_2.a;
                return new tc0.a_2(context, null, tc0.a_2.G0, com.google.android.gms.common.api.b_2.k,
                        com.google.android.gms.common.api.e_2.c);
            }
            case 13:
                return new AlwaysAvailableItem();
            case 14:
                // Kind numbers do not follow the constructor argument: 14 maps to 2, 15 to 1, 16
                // to 0, and 17 to 3.
                return new VersionStateItem(2);
            case 15:
                return new VersionStateItem(1);
            case 16:
                return new VersionStateItem(0);
            case 17:
                return new VersionStateItem(3);
            case 18: {
                final var primaryLazy = StatsDatabase.primaryLazy;
                File dir = AppContextHolder.getApp().getSecondaryDirectory();
                // The path is relative to the secondary directory and is not created here.
                return new File(dir, "data/database/sync.db");
            }
            case 19: {
                final var dbFileLazy = StatsDatabase.primaryLazy;
                final LogCategory category = LogCategory.CORE;
                // The path is logged only when the category's minimum priority is 3 or lower.
                // LoggerDefault is used if no logger is installed.
                if (category.minPriority.getValue() <= 3) {
                    final ILogger instance = Logger.instance;
                    final ILogger log = instance == null ? LoggerDefault.INSTANCE : instance;
                    final String tag = Logger.buildTag(category, null);
                    final var path = ((File) StatsDatabase.primaryLazy.getValue()).getAbsolutePath();
                    app.logformat.LogHelpers.debugAppend("instance: ", path, log, tag, null);
                }
                final var databaseBuilder = AppUtils.databaseBuilder(AppContextHolder.getApp(), StatsDatabase.class, ((File) StatsDatabase.primaryLazy.getValue()).getAbsolutePath());
                // When Flags.ENABLED is set, j is set to TRUNCATE before the database is built.
                if (Flags.ENABLED) {
                    databaseBuilder.setJournalMode(androidx.room.RoomDatabase.JournalMode.TRUNCATE);
                }
                return (StatsDatabase) databaseBuilder.build();
            }
        }
    }
}
