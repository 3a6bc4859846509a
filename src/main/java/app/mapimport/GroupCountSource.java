/*
 * Reports an import made of pre-grouped files. buildResult adds each group's list size to the
 * analyzer's file count and marks the stats valid without opening any file. The source is ready
 * once at least one group exists.
 */
package app.mapimport;

import app.importer.DataImportAnalyzer;

import java.util.HashMap;
import java.util.List;

public final class GroupCountSource extends ImportSource {
    public final HashMap<Long, List> groups;

    public GroupCountSource(HashMap groups) {
        this.groups = groups;
    }

    @Override
    public final DataImportAnalyzer buildResult() {
        DataImportAnalyzer result = new DataImportAnalyzer();
        HashMap map = this.groups;
        for (Object key : map.keySet()) {
            key.getClass();
            long id = ((Number) key).longValue();
            // The lookup uses a boxed Long, so keys must be Long for get to find the list; for
            // example, {1L: [a, b], 2L: [c]} adds 2 and then 1 files.
            Object files = map.get(id);
            files.getClass();
            result.stats.addFiles(((List) files).size());
        }
        result.stats.valid = true;
        return result;
    }

    @Override
    public final boolean isReady() {
        return this.groups.size() > 0;
    }
}
