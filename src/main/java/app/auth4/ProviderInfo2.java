/*
 * Holds one sign-in provider's entry for a user; photoUri may be null.
 */
package app.auth4;

import android.net.Uri;

public final class ProviderInfo2 {
    public String providerId = "";
    public String displayName = "";
    public String email = "";
    public Uri photoUri;
}
