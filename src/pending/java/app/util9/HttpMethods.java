/*
 * Three shared AuthActivity2 constants, built from the string GET, the empty NetworkHeaders and
 * null, each with 0 as the second argument.
 */
package app.util9;

import app.tasks.AuthActivity2;

public abstract class HttpMethods {

    public static final AuthActivity2 GET = new AuthActivity2("GET", 0);
    public static final AuthActivity2 HEAD = new AuthActivity2(NetworkHeaders.EMPTY, 0);

    public static final AuthActivity2 NONE = new AuthActivity2(null, 0);
}
