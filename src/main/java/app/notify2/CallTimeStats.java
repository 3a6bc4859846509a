/*
 * Accumulates timing samples given in nanoseconds and writes a summary of them to the log at a
 * fixed call interval. record adds each sample to the total, the sum of squares, the min, the max
 * and the count while holding the object's lock. On every logInterval-th sample it calls logStats,
 * which derives the average, standard deviation, min, max and total in milliseconds and formats
 * each one with format.
 */
package app.notify2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.Arrays;

/**
 * Samlar tidsstatistik för upprepade anrop och loggar den regelbundet.
 */
public final class CallTimeStats {

    /**
     * @param name namn som visas i loggar
     * @param defaultInit bitmask för standardvärden
     */
    public CallTimeStats(String name,int defaultInit) {
        LogCategory category=
                LogCategory.CORE;
        int logFreq=
                (defaultInit&2)!=0 ? 100 : 50;
        this.name = name;
        this.logInterval = logFreq;
        tag = "TimeTracker";
        this.category = category;
    }
    public long totalNanos;
    /**
     * Starts at Long.MAX_VALUE so the first sample always replaces it; logStats prints 0 while it
     * still holds that value.
     */
    public long   minNanos = Long.MAX_VALUE;
    public long maxNanos;
    public int callCount;
    /**
     * Squares are taken in milliseconds so logStats can subtract the squared average, which is
     * also in milliseconds.
     */
    public double sumOfSquares;
    public static String format(double millis) {
        String s;
        // Fewer decimals as the value grows: 0.1234 gives "0.123", 5.678 gives "5.68" and 12.34
        // gives "12.3"; String.format uses the default locale.
        if (millis < 1) {
            String fmt="%.3f";
            Object[] args = {Double.valueOf(millis)};
            s=String.format(fmt, Arrays.copyOf(args, 1));
        } else if (millis < 10) {
            String fmt="%.2f";
            Object[] args = {Double.valueOf(millis)};
            s=String.format(fmt, Arrays.copyOf(args, 1));
        } else {
            String fmt="%.1f";
            Object[] args = {Double.valueOf(millis)};
            s=String.format(fmt, Arrays.copyOf(args, 1));
        }
        return s;
    }

    public synchronized void logStats()
    {
        int callCount= this.callCount;
        // Returning here keeps the divisions below from dividing by zero, and an empty tracker
        // logs nothing.
        if(callCount==0){
            return;
        }
        long total=totalNanos;
        // total/callCount is long division, so fractions of a nanosecond are cut first: 1000 ns
        // over 3 calls gives 333 ns, which is 0.000333 ms.
        double avgMillis=total/callCount/1000000d;
        long min=minNanos;
        double minMillis=min==Long.MAX_VALUE?0d:min/1000000d;
        double maxMillis=maxNanos/1000000d;
        double totalMillis=total/1000000d;
        // Mean of squares minus square of mean; rounding can push it slightly below zero, so it is
        // clamped before the square root.
        double variance=sumOfSquares/callCount-(avgMillis*avgMillis);
        double stddev=Math.sqrt(variance<0d?0d:variance);
        LogCategory category=this.category;
        String tag=this.tag;
        String msg=category.level.priority<=3?
                ("TT - "+this.name+" | "+("calls: "+this.callCount)+(", avg: "+format(avgMillis)+"ms")+(", stddev: "+format(stddev)+"ms")+(", min: "+format(minMillis)+"ms")+(", max: "+format(maxMillis)+"ms")+(", total: "+format(totalMillis)+"ms")):
                null;
        if(msg!=null){
            ILogger current=Logger.logger;
            ILogger logger=current==null?LoggerDefault.INSTANCE:current;
            String tag1=Logger.buildTag(category,tag);
            logger.debug(tag1,msg,null);
        }
    }

    public final int logInterval;
    public final String name;
    public final LogCategory category;
    public final String tag;
    public long lastTotal;
    /** Start (System.nanoTime) of the call being timed, set by callers that time in two steps. */
    public long startTime;

    /**
     * Report call and tick a new value. The statistics are logged each time
     * the call count reaches a multiple of the log interval.
     * @param elapsed elapsed time in nanos
     */
    public void record(long elapsed) {
        synchronized(this) {
            totalNanos = totalNanos+elapsed;
            sumOfSquares=elapsed/1000000d*(elapsed/1000000d)+sumOfSquares;
           int callCount=++this.callCount;
            if (elapsed < minNanos) {
                minNanos = elapsed;
            }
            if (elapsed > maxNanos) {
                maxNanos = elapsed;
            }
            // With an interval of 50, this logs on calls 50, 100, 150 and so on; logStats
            // re-enters the same monitor.
            if(callCount%logInterval==0){
                logStats();
            }
        }
    }
}
