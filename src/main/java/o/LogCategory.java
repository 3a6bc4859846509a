package o;

import app.logging.LogCategories;

/**
 * Category of log messages: a tag prefix and the lowest level written for it. Backed by the app's
 * categories in {@link LogCategories}.
 */
public final class LogCategory {

    /** Core / not specified logs. */
    public static final LogCategory CORE =
            new LogCategory(com.dradenia.kmp.logger.LogCategory.CORE);

    /** File manager. */
    public static final LogCategory FILE_MANAGER = new LogCategory(LogCategories.fileManager);

    /** Sensors (V2). */
    public static final LogCategory LIB_SENSORS_V2 = new LogCategory(LogCategories.sensors);

    private final com.dradenia.kmp.logger.LogCategory category;

    private LogCategory(com.dradenia.kmp.logger.LogCategory category) {
        this.category = category;
    }

    /** Prefix put before the tag of every message of this category. */
    public String tagPrefix() {
        return category.getTagPrefix();
    }

    /** Same as {@link #tagPrefix()}. */
    public String getPrefix() {
        return category.getTagPrefix();
    }

    /**
     * Lowest level written for this category: the category's own minimum, but never below the
     * level of the {@link Logger}.
     */
    public LogLevel minLevel() {
        LogLevel own = LogLevel.VERBOSE;
        int p = category.minPriority.getValue();
        for (LogLevel l : LogLevel.values()) {
            if (l.priority() <= p) {
                own = l;
            }
        }
        LogLevel global = Logger.get().getLevel();
        return own.priority() >= global.priority() ? own : global;
    }

    /** Same as {@link #minLevel()}. */
    public LogLevel getMinLevel() {
        return minLevel();
    }

    /** Same as {@link #minLevel()}. */
    public LogLevel getLevel() {
        return minLevel();
    }
}
