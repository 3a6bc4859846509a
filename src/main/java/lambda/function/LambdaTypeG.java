/*
 * Empty interface over kotlin.Function; it declares no methods itself.
 */
package lambda.function;

import kotlin.Function;

public interface LambdaTypeG extends Function {
}
