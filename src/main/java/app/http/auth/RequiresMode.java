package app.http.auth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime annotation declaring the required mode.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresMode {
    /**
     * Runtime retention lets the mode be read reflectively at call time.
     */
    Requirement mode();
}
