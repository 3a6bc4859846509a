/*
 * Annotation kept at runtime, carrying one discriminator string per use.
 */
package json4;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonTypeInfo {
    String discriminator();
}
