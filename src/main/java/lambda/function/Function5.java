/*
 * Callback contract taking five Object arguments and returning an Object.
 */
package lambda.function;

import kotlin.Function;

public interface Function5 extends Function {
    Object invoke(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4);
}
