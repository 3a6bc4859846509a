/*
 * Appends log lines to a text file and drops calls below minLevel. Each public method maps to a
 * numeric level and delegates to write, which formats a time-stamped line and appends it in UTF-8.
 * Only error passes its throwable on, so stack traces given to debug or warn are not recorded.
 */
package app.logging2;

import com.dradenia.kmp.logger.ILogger;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pointer.PointerUtils;

/**
 * Log messages directly to file defined as input argument.
 */
public final class FileLogger implements ILogger {
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    public final File logFile;
    public final int minLevel;

    public FileLogger(String str, int i, File parentDir) {
        this.minLevel = i;
        // The file is the name plus ".txt" inside parentDir; for example, "app" gives app.txt.
        this.logFile = new File(parentDir, str.concat(".txt"));
    }

    @Override
    public void verbose(String str, String message) {
        write(2, str, message, null);
    }

    @Override
    public void debug(String str, String message, Throwable th) {
        write(3, str, message, null);
    }

    @Override
    public void warn(String str, String message, Throwable th) {
        write(5, str, message, null);
    }

    @Override
    public void error(String str, String message, Throwable th) {
        write(6, str, message, th);
    }

    @Override
    public void info(String str, String message) {
        write(4, str, message, null);
    }

    public final void write(int level, String tag, String message, Throwable t) {
        String str;
        // Levels below minLevel are ignored; with minLevel 4, debug (3) writes nothing while warn
        // (5) is written.
        if (level >= this.minLevel) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.dateFormat.format(new Date()));
            sb.append("\t");
            // Maps the level to a single letter; any value outside 2 to 7 is written as X.
            switch (level) {
                case 2:
                    str = "V";
                    break;
                case 3:
                    str = "D";
                    break;
                case 4:
                    str = "I";
                    break;
                case 5:
                    str = "W";
                    break;
                case 6:
                    str = "E";
                    break;
                case 7:
                    str = "A";
                    break;
                default:
                    str = "X";
                    break;
            }
            PointerUtils.appendStrings(sb, str, "\t", tag, "\t");
            sb.append(message);
            sb.append("\n");
            boolean hasThrowable = true;
            // A stack trace is added only for level 6 or above with a non-null throwable, and it
            // is printed after the message line.
            if (level < 6 || t == null) {
                hasThrowable = false;
            }
            if (hasThrowable) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                pw.flush();
                sb.append(sw.toString());
                sb.append("\n");
            }
            try {
                // A write failure is reported on standard error and swallowed, so a failed write
                // does not throw to the caller.
                FilesKt.appendText(this.logFile, sb.toString(), kotlin.text.Charsets.UTF_8);
            } catch (Exception e) {
                System.err.println("write(" + level + ", " + tag + "), failed to write");
                e.printStackTrace();
            }
        }
    }
}
