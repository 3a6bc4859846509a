/*
 * Holds the VeloHero account preferences: a plain username, plus an encrypted password and session
 * id that share one key name. getSessionId gives the login task the current session value.
 */
package app.sync.services;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.locus.settings.values.PrefStringEncrypt;

public final class VeloHeroSettings {

    public static VeloHeroSettings instance;

    public final PrefString username =
            new PrefString("KEY_S_VELO_HERO_USERNAME", "");

    public String cachedSessionId;
    public final PrefStringEncrypt password =
            new PrefStringEncrypt("KEY_S_VELO_HERO_PASSWORD", "VELO_HERO_KEY_EX");

    public final PrefStringEncrypt sessionId =
            new PrefStringEncrypt("KEY_S_VELO_HERO_SESSION_ID", "VELO_HERO_KEY_EX");

    /**
     * Both the login check and finish test this value for blank.
     */
    public final String getSessionId() {
        return (String) sessionId.getCurrentValue();
    }
}
