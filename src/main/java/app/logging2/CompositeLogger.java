/*
 * Fans each log call out to a fixed set of loggers in the order they were given, passing tag,
 * message and throwable through unchanged.
 */
package app.logging2;

import com.dradenia.kmp.logger.ILogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logger that allows you to combine multiple loggers and utilize them all by events.
 */
public final class CompositeLogger implements ILogger {
    public final CopyOnWriteArrayList<ILogger> loggers;

    public CompositeLogger(ArrayList<ILogger> arrayList) {
        // The list is copied, so later changes to arrayList do not reach this logger. A null list
        // fails here, and an empty list makes every call a no-op.
        this.loggers = new CopyOnWriteArrayList<>(arrayList);
    }

    @Override
    public void verbose(String str, String message) {
        // Each call walks a snapshot of the list. If one logger throws, the exception propagates
        // and the loggers after it are not called.
        Iterator it = this.loggers.iterator();
        while (it.hasNext()) {
            ((ILogger) it.next()).verbose(str, message);
        }
    }

    @Override
    public void debug(String str, String message, Throwable th) {
        Iterator it = this.loggers.iterator();
        while (it.hasNext()) {
            ((ILogger) it.next()).debug(str, message, th);
        }
    }

    @Override
    public void warn(String str, String message, Throwable th) {
        Iterator it = this.loggers.iterator();
        while (it.hasNext()) {
            ((ILogger) it.next()).warn(str, message, th);
        }
    }

    @Override
    public void error(String str, String message, Throwable th) {
        Iterator it = this.loggers.iterator();
        while (it.hasNext()) {
            ((ILogger) it.next()).error(str, message, th);
        }
    }

    @Override
    public void info(String str, String message) {
        Iterator it = this.loggers.iterator();
        while (it.hasNext()) {
            ((ILogger) it.next()).info(str, message);
        }
    }

}
