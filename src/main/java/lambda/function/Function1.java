/*
 * Callback contract taking one Object argument and returning an Object.
 */
package lambda.function;

import kotlin.Function;

public interface Function1 extends Function {
    Object invoke(Object arg0);
}
