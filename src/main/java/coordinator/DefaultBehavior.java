/*
 * Runtime-retained annotation carrying one class in value, so reflection can read it at run time.
 */
package coordinator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface DefaultBehavior {

    Class<?> value();
}
