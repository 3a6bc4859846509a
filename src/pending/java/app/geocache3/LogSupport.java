package app.geocache3;

import headers.HeaderLambda;

import locus.api.objects.geocaching.GeocachingLog;

/**
 * Holds the list-key helper and section lambdas shared by every geocache log screen. Each lambda
 * is built once, when the class loads.
 */
public abstract class LogSupport {
    public static final int LOG_LIST_START_INDEX = 0;
    public static final int LOG_LIST_END_INDEX = 0;
    public static final q3.d_2 headerLambda;
    public static final q3.d_2 contactLambda;
    public static final q3.d_2 logsLambda;
    public static final q3.d_2 translateLambda;
    public static final q3.d_2 dialogLambda;
    public static final q3.d_2 mapLambda;

    static {
        // Content ids 0 to 3 here pick the header, contact, logs and map sections. The same ids
        // are used elsewhere with other meanings, so check the receiving class before reusing one.
        LogSectionLambda headerContent = new LogSectionLambda(0);
        headerLambda = new q3.d_2(headerContent, false, 2018830662);
        LogSectionLambda contactContent = new LogSectionLambda(1);
        contactLambda = new q3.d_2(contactContent, false, 973886333);
        LogSectionLambda logsContent = new LogSectionLambda(2);
        logsLambda = new q3.d_2(logsContent, false, -1476646743);
        HeaderLambda translateContent = new HeaderLambda(12);
        translateLambda = new q3.d_2(translateContent, false, 100895591);
        HeaderLambda dialogContent = new HeaderLambda(13);
        dialogLambda = new q3.d_2(dialogContent, false, 1210206188);
        LogSectionLambda mapContent = new LogSectionLambda(3);
        mapLambda = new q3.d_2(mapContent, false, -321054440);
    }

    // Key of a log item in lazy lists
    public static final String logKey(GeocachingLog log) {
        return log.a + "_" + log.c + "_" + log.d + "_" + log.X.hashCode();
    }
}
