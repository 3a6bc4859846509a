/*
 * Holds a shared ClientBuilder built with argument 2, and creates the profile and email OAuth
 * Scope objects when the class loads.
 */
package app.auth;

import api.ClientBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ClientBuilder defaultOptions = new ClientBuilder(2);

    static {
        new Scope("profile");
        new Scope("email");
    }
}
