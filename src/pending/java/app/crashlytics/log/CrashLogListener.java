/*
 * Single-method callback contract that is handed a ContentFactory.
 */
package app.crashlytics.log;

import app.firebase.ContentFactory;

public interface CrashLogListener {

    public void checkCrashlyticsLoggable(ContentFactory contentFactory);
}
