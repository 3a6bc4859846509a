/*
 * Wraps one int priority in an object whose equality and hash depend only on that value. DEFAULT
 * is built once in the static initializer with priority 1, and toString places a level name for
 * priorities 1 to 5 inside otherwise fixed text.
 */
package app.logging3;

import app.util10.ArrayFactory;

/**
 * Core log category
 */
public final class LogPriority2 {
    public int priority;
    
    public static final LogPriority2 DEFAULT;

    static {
        LogPriority2 category = new LogPriority2();
        category.priority = 1;
        DEFAULT = category;
    }

    @Override
    public final String toString() {
        String priorityString = null;
        // Any priority outside 1 to 5 leaves priorityString null, and string concatenation prints
        // that as null, so priority 7 yields minPriority=null.
        switch (priority) {
            case 1:
                priorityString = "VERBOSE";
                break;
            case 2:
                priorityString = "DEBUG";
                break;
            case 3:
                priorityString = "INFO";
                break;
            case 4:
                priorityString = "WARN";
                break;
            case 5:
                priorityString = "ERROR";
                break;
        }
        return "LogCategory(tagPrefix=, minPriority="
                + priorityString + ", public=false, title=Core, desc=Core/not specified logs)";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof LogPriority2)) {
            return false;
        }

        LogPriority2 o = (LogPriority2) other;
        if (this.priority == o.priority)
            return true;

        return false;
    }

    @Override
    public final int hashCode() {
        // Only priority varies in this sum and the other terms are constants, so two instances
        // that are equal under equals share a hash.
        return (ArrayFactory.hashCodeOf(this.priority) * 961
                + 2106303) * 31 +
                1002218332;
    }
}
