/*
 * Pairs a LocusWorldUser with a UserProfileStore; the constructor takes the user first, even
 * though the profile field is declared first.
 */
package app.events3;

import app.auth4.LocusWorldUser;
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;

public final class ProfileLayer {
    public final UserProfileStore profile;
    public final LocusWorldUser layer;

    public ProfileLayer(LocusWorldUser layer, UserProfileStore profile) {
        this.layer = layer;
        this.profile = profile;
    }
}
