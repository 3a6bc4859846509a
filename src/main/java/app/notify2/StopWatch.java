package app.notify2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class StopWatch {

    /**
     * Simple stop watch
     *
     * @param name name of value used in log message
     * @param tag tag information for {@link Logger}
     */
    public StopWatch(String name, String tag, LogCategory category) {

        super();
        this.name = name;
        this.tag = tag;
        this.category = category;
    }

    /**
     * Stop watch with the default tag "StopWatch" in the CORE category.
     *
     * @param name name of value used in log message
     */
    public StopWatch(String name) {
        this(name, "StopWatch", LogCategory.CORE);
    }

    /**
     * Bit 2 replaces the tag with "StopWatch" and bit 4 replaces the category with CORE. Other
     * bits are ignored.
     */
    public StopWatch(String name, String tag, LogCategory category, int defaultInit) {
        this(name,
                (defaultInit & 2) != 0 ? "StopWatch" : tag,
                (defaultInit & 4) != 0 ? LogCategory.CORE : category
                );
    }
    /**
     * Starts the watch now and returns it, so it can be made and started in one expression.
     */
    public StopWatch startNow() {
        startTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Logs the time measured so far with message, and lets the watch run on.
     */
    public void log(String message) {
        logElapsed(elapsedMillis(), message);
    }

    /**
     * Logs a time already measured (for example {@link #elapsed()}) with message.
     */
    public void log(long millis, String message) {
        logElapsed(millis, message);
    }

    /**
     * Time measured so far, in milliseconds; see {@link #elapsedMillis()}.
     */
    public long elapsed() {
        return elapsedMillis();
    }

    public long elapsedMillis() {
        // A stopTime below startTime means the watch is running, so the live span is added to the
        // time accumulated earlier.
        long millis=stopTime < startTime
                ? System.currentTimeMillis() - startTime + elapsed
                : elapsed;
        return millis;
    }

    public void logElapsed(long millis,String message)
    {
        if(enabled){
            LogCategory category1=category;
            String tag1=tag;
            // Only categories with a level priority of 3 or lower are logged.
            if(category1.level.priority <= 3){
                ILogger current=Logger.logger;
                ILogger logger=current == null ? LoggerDefault.INSTANCE : current;
                String tag= Logger.buildTag(category1,tag1);
                String n1=name;
                // For name "load", 12 ms and message "db" the log reads "load: 12 ms, db". A null
                // message drops the suffix.
                String n2=message!=null?", ".concat(message):"";
                StringBuilder sb=new StringBuilder().append(n1).append(": ").append(millis).append(" ms");
                SqliteHelper.logBuilder(sb,n2,logger,tag,null);
            }
        }
    }

public final String  name;
    public final String  tag;
    public final LogCategory category;
    public final boolean enabled=true;

    public long startTime;
    public long stopTime;
    public long elapsed;


    public void stop(String m) {
        // The live span is added only while the watch runs, so a second stop adds nothing.
        boolean running = stopTime < startTime;
        stopTime = System.currentTimeMillis();
        if (running) {
            elapsed += stopTime - startTime;
        }
        logElapsed(elapsed, m);
    }

}
