/*
 * Describes one POI folder by id, a display title taken through the shared name cache and an icon
 * file name built from the raw name, and, when the basic item is available, logs an error if that
 * icon cannot be loaded.
 */
package app.callbacks3;

import app.dialog.MiscUtilsKt;

import app.dispatch20.PathUtils;

import app.icons.IconLoader;

import app.store.items.ItemRegistry;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import v1.HashUtils;

/**
 * Folder of DB POIs with its display title and icon name.
 */
public final class PoiFolder {

    public final long id;

    public final String title;

    public final String iconName;

    public PoiFolder(long id, int type, String name) {
        this.id = id;
        this.title = Directories.getDisplayName(name);
        // Built from the raw name, not the title, so the icon name does not depend on translation.
        String path = PathUtils.buildPath("db_poi_", name, ".svg");
        this.iconName = path;

        boolean basicAvail = ItemRegistry.getBasicItem().isAvailable();
        if (basicAvail) {
            // report folders without an icon
            if (IconLoader.getIconDefault(path) == null) {
                LogCategory category = LogCategory.CORE;
                // Logs only when the category level priority is at most 6; a null Logger.instance
                // falls back to LoggerDefault.
                if (category.level.priority <= 6) {
                    ILogger instance = Logger.instance;
                    ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
                    String tag = Logger.createTag(category, "LoMapsDbPoi");
                    StringBuilder sb = new StringBuilder("Folder(");
                    // Type 1 prints ROOT, 2 prints SUB, and any other value prints null.
                    sb.append(type != 1 ? type != 2 ? "null" : "SUB" : "ROOT");
                    sb.append(", ");
                    sb.append(id);
                    HashUtils.appendWithString(sb, ", ", name, "), iconName: ");
                    logger.error(tag, MiscUtilsKt.appendToString(sb, this.iconName, ", does NOT exists"), null);
                }
            }
        }
    }
}
