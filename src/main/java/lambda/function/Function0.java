/*
 * Callback contract with no arguments that returns an Object result.
 */
package lambda.function;

import kotlin.Function;

public interface Function0 extends Function {
    Object invoke();
}
