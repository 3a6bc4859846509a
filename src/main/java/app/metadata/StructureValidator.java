/*
 * Normalises the metadata rows of a list of items in the SQLiteDatabase passed to invoke. For each
 * item it makes sure the row has a UUID and non-negative created and updated times, then writes
 * all three columns back by item id. Table and column names come from the constructor. The
 * database field appears only in the debug log, while updates go to the receiver argument.
 */
package app.metadata;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.dialog.MiscUtilsKt;
import app.util3.AppUtilsKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.values.Unit2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import kotlin.jvm.functions.Function1;

public final class StructureValidator implements Function1 {

    /**
     * Elements must be ItemMetaData; anything else throws ClassCastException at the cast below.
     */
    public final ArrayList items;
    public final String table;
    public final String idColumn;
    public final String uuidColumn;
    public final String startColumn;
    public final String endColumn;
    /**
     * Appears only in the log text; rows are updated through the invoke argument.
     */
    public final SQLiteDatabase database;

    public StructureValidator(ArrayList items, String table, String idColumn, String uuidColumn,
            String startColumn, String endColumn, SQLiteDatabase database) {
        this.items = items;
        this.table = table;
        this.idColumn = idColumn;
        this.uuidColumn = uuidColumn;
        this.startColumn = startColumn;
        this.endColumn = endColumn;
        this.database = database;
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList items = this.items;
        String table = this.table;
        String idColumn = this.idColumn;
        String uuidColumn = this.uuidColumn;
        String startColumn = this.startColumn;
        String endColumn = this.endColumn;
        SQLiteDatabase database = this.database;
        SQLiteDatabase receiver = (SQLiteDatabase) obj;
        // Throws NullPointerException if invoke is called with null.
        receiver.getClass();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            next.getClass();
            ItemMetaData meta = (ItemMetaData) next;
            long itemId = meta.getId();
            UUID uuid = meta.getUuid();
            long start = meta.getTimeCreated();
            long end = meta.getTimeUpdated();
            // a missing value takes the other one; both missing become 0
            boolean startNegative = start < 0;
            // Examples: start -1, end 500 gives 500 and 500; start 100, end -1 gives 100 and 100;
            // both -1 gives 0 and 0.
            if (startNegative && end < 0) {
                end = 0L;
                start = 0L;
            } else if (startNegative) {
                start = end;
            } else if (end < 0) {
                end = start;
            }
            ContentValues values = new ContentValues();
            if (uuid == null) {
                // An item without a UUID gets a new random one written; an existing UUID is
                // written back unchanged.
                uuid = UUID.randomUUID();
            }
            uuid.getClass();
            AppUtilsKt.putUuid(values, uuidColumn, uuid);
            // All three columns are written for every item, even when nothing changed.
            values.put(startColumn, start);
            values.put(endColumn, end);
            StringBuilder sb = new StringBuilder(idColumn);
            // The where clause comes from appendLongToString, given the id, " == " and a builder
            // seeded with idColumn. No bind arguments are passed, and the affected-row count is
            // ignored, so an id with no row is silently skipped.
            receiver.update(table, values, MiscUtilsKt.appendLongToString(itemId, " == ", sb), null);
        }
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger current = Logger.instance;
            ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
            String tag = Logger.createTag(category, null);
            // Reports the list size, not the number of rows actually changed.
            int size = items.size();
            logger.debug(tag, "validateStructureForSync(" + database + "), updated " + size + " items", null);
        }
        // Unit2.INSTANCE is the function's only result.
        return Unit2.INSTANCE;
    }
}
