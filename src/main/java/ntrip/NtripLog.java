package ntrip;

import com.dradenia.kmp.logger.LogCategory;

/**
 * The {@link LogCategory} for [ntrip] subsystem.
 */
public abstract class NtripLog {

    /**
     * Log category for [ntrip] subsystem.
     */
    public static final LogCategory log = new LogCategory("NTR-",
            "NTRIP client", "NTRIP client service.",
            2, true);
}
