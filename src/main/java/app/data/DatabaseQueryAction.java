package app.data;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import app.data2.DataFilterEntity;
import app.data2.FolderMetaUiDto;
import app.geotagged.GeotaggedMediaModule;
import app.io.ApiCompat;
import app.system.AndroidVersion;

import java.io.File;
import java.nio.file.LinkOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs one of many small database, file, UI and builder actions chosen by kind, with value as its
 * single long parameter. The argument to invoke must match the type each kind casts to, or a
 * ClassCastException is raised.
 */
public final class DatabaseQueryAction implements Function1 {
    public final int kind;
    public final long value;

    /**
     * Kinds outside 0 to 20 make invoke return value itself, boxed as a Long.
     */
    public DatabaseQueryAction(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Always creates kind 6, the folder sort-mode lookup; clickAction is neither stored nor read.
     * It is the folder DAO the lookup was made from (app.dao.GeoDataFoldersDao holds the same query),
     * typed Object so that it cannot clash with the (long, int) constructor.
     */
    public DatabaseQueryAction(long value, Object clickAction) {
        this.kind = 6;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        // Anything thrown by a branch, checked or not, leaves invoke unwrapped through rethrow.
        try {
            int kind = this.kind;
            // Written only by kinds 12, 18 and 19, whose result is this flag.
            boolean matches = false;
            switch (kind) {
                // Deletes the row of deleted with this id and returns the int from
                // getTotalChangedRows as a boxed Integer, taken before the statement is closed.
                case 0: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM deleted WHERE id == ?");
                    int changes;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                        changes = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        // Closing in finally releases the statement even when the query throws;
                        // every database kind follows this pattern.
                        statement.close();
                    }
                    return changes;
                }
                // Returns the data_filter row with this id, or null when none matches.
                case 1: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM data_filter WHERE id == ?");
                    Object entity = null;
                    try {
                        statement.bindLong(1, id);
                        int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int folderIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_id");
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int filterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filter");
                        if (statement.step()) {
                            long filterId = statement.getLong(idIndex);
                            Long folderId = null;
                            // A NULL folder_id stays a null Long rather than becoming 0.
                            if (!statement.isNull(folderIdIndex)) {
                                folderId = statement.getLong(folderIdIndex);
                            }
                            String name = statement.getText(nameIndex);
                            String filter = statement.getText(filterIndex);
                            entity = new DataFilterEntity(filterId, folderId, name, filter);
                        }
                    } finally {
                        statement.close();
                    }
                    return entity;
                }
                // Deletes the filter with this id and returns Unit whether or not a row matched.
                case 2: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM data_filter WHERE id == ?");
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // Looks up by folder_id; if several filters share the folder only the first row
                // read is returned, and no row gives null.
                case 3: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM data_filter WHERE folder_id == ?");
                    Object entity = null;
                    try {
                        statement.bindLong(1, folder);
                        int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int folderIdIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "folder_id");
                        int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                        int filterIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "filter");
                        if (statement.step()) {
                            long filterId = statement.getLong(idIndex);
                            Long folderId = null;
                            if (!statement.isNull(folderIdIndex)) {
                                folderId = statement.getLong(folderIdIndex);
                            }
                            String name = statement.getText(nameIndex);
                            String filter = statement.getText(filterIndex);
                            entity = new DataFilterEntity(filterId, folderId, name, filter);
                        }
                    } finally {
                        statement.close();
                    }
                    return entity;
                }
                // Deletes all label styles of the folder; kinds 5 and 8 do the same for lines and
                // icons.
                case 4: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM style_label WHERE folder_id == ?");
                    try {
                        statement.bindLong(1, folder);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM style_line WHERE folder_id == ?");
                    try {
                        statement.bindLong(1, folder);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // Reads one folder's sort settings by position, 0 for ui_sort_mode and 1 for
                // ui_sort_mode_invert, so the SELECT column order must stay.
                case 6: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT ui_sort_mode, ui_sort_mode_invert FROM folder WHERE id == ?");
                    try {
                        statement.bindLong(1, id);
                        // A missing folder is an error here, not a null result.
                        if (!statement.step()) {
                            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.dradenia.android.library.dbData.`data`.local.model.FolderMetaUiDto'.");
                        }
                        SortMode mode = GeotaggedMediaModule.parseSortMode(statement.getText(0));
                        // Any nonzero stored value means inverted.
                        boolean inverted = (int) statement.getLong(1) != 0;
                        return new FolderMetaUiDto(mode, inverted);
                    } finally {
                        statement.close();
                    }
                }
                // Deletes the folder and returns the int from getTotalChangedRows, like kind 0.
                case 7: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM folder WHERE id == ?");
                    int changes;
                    try {
                        statement.bindLong(1, id);
                        statement.step();
                        changes = androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
                    } finally {
                        statement.close();
                    }
                    return changes;
                }
                case 8: {
                    long folder = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM style_icon WHERE folder_id == ?");
                    try {
                        statement.bindLong(1, folder);
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                // True when the file's time is strictly before value, in File.lastModified units;
                // equal times give false.
                case 9: {
                    long limit = this.value;
                    File file = (File) obj;
                    long created;
                    // Uses the creation time where file attributes are supported and the
                    // last-modified time elsewhere.
                    if (AndroidVersion.isAtLeastO) {
                        Long creationTime;
                        try {
                            creationTime = ApiCompat.fileTimeToMillis(ApiCompat.creationTime(ApiCompat.readAttributes(
                                    ApiCompat.pathOf(file.getAbsolutePath(), new String[0]),
                                    ApiCompat.basicFileAttributesClass(), new LinkOption[0])));
                        } catch (Exception e) {
                            // A failed attribute read is logged only when the category threshold
                            // allows it; the creation time is null in both paths.
                            LogCategory category = LogCategory.GENERAL;
                            if (category.minLevel.priority <= 6) {
                                ILogger current = Logger.instance;
                                ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                                creationTime = null;
                                logger.logError(Logger.tagOf(category, null),
                                        "timeCreated(" + file.getAbsolutePath() + ")", e);
                            } else {
                                creationTime = null;
                            }
                        }
                        // Falls back to the modification time when the creation time is unknown
                        created = creationTime != null ? creationTime.longValue() : file.lastModified();
                    } else {
                        // File.lastModified gives 0 for a missing file, which counts as older than
                        // any positive value.
                        created = file.lastModified();
                    }
                    return created < limit;
                }
                // True only when the filter id equals value.
                case 12: {
                    SearchFilter filter = (SearchFilter) obj;
                    if (filter.getId() == this.value) {
                        matches = true;
                    }
                    return matches;
                }
                case 14: {
                    long tint = this.value;
                    androidx.compose.ui.draw.CacheDrawScope scope = (androidx.compose.ui.draw.CacheDrawScope) obj;
                    // The radius is half the drawing width: a width of 200.0 gives halfWidth 100.0.
                    float halfWidth = CursorHandleDrawing.cacheDrawWidth(scope) / 2.0F;
                    androidx.compose.ui.graphics.ImageBitmap image = androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt.createHandleImage(scope, halfWidth);
                    return CursorHandleDrawing.drawHandleImage(scope, halfWidth, image, tint);
                }
                // value appears only in the error message; the post code is column 1 of the
                // current row, since JDBC columns start at 1.
                case 17: {
                    long id = this.value;
                    ResultSet resultSet = (ResultSet) obj;
                    String postCode;
                    try {
                        postCode = resultSet.getString(1);
                    } catch (SQLException e) {
                        com.dradenia.android.library.logger.Logger.logError(e, "getPostCode(" + id + ")");
                        postCode = null;
                    }
                    return postCode;
                }
                // True only when value equals the item's nameHash.
                case 18: {
                    LiveTrackingItem liveTrackingItem = (LiveTrackingItem) obj;
                    if (this.value == liveTrackingItem.nameHash()) {
                        matches = true;
                    }
                    return matches;
                }
                // EXISTS yields 0 or 1; an empty result or 0 gives false.
                case 19: {
                    long id = this.value;
                    androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
                    androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM geotagged_media WHERE id = ?)");
                    try {
                        statement.bindLong(1, id);
                        if (statement.step() && (int) statement.getLong(0) != 0) {
                            matches = true;
                        }
                    } finally {
                        statement.close();
                    }
                    return matches;
                }
                default:
                    return this.value;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails and the original throwable propagates as is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
