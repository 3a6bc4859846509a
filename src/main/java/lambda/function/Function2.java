/*
 * Callback contract taking two Object arguments and returning an Object.
 */
package lambda.function;

import kotlin.Function;

public interface Function2 extends Function {
    Object invoke(Object arg0, Object arg1);
}
