/*
 * Groups the training-diary account preferences: a plain username, plus a password and session id
 * stored through PrefStringEncrypt under one shared key name. The login task clears and rereads
 * the session id.
 */
package app.sync.services;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.settings.values.PrefStringEncrypt;

public final class TrainingDiarySettings {

    public static TrainingDiarySettings instance;

    public final PrefString username =
            new PrefString("KEY_S_TRAININGSTAGEBUCH_USERNAME", "");

    public String cachedSessionId;
    public final PrefStringEncrypt password =
            new PrefStringEncrypt("KEY_S_TRAININGSTAGEBUCH_PASSWORD", "TRAININGSTAGEBUCH_KEY_EX");

    public final PrefStringEncrypt sessionId =
            new PrefStringEncrypt("KEY_S_TRAININGSTAGEBUCH_SESSION_ID", "TRAININGSTAGEBUCH_KEY_EX");

}
