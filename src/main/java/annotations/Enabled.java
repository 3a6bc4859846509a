package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime-visible marker carrying a boolean flag, {@code true} by default.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Enabled {
    boolean value() default true;
}
