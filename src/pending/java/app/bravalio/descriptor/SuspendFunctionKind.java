/*
 * Defines the kind whose class names are SuspendFunction plus an arity, kept in the coroutines
 * package rather than the built-ins package.
 */
package app.bravalio.descriptor;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Represents suspending function types.
 *
 * @see FunctionKind
 * @see KSuspendFunctionKind
 */
public final class SuspendFunctionKind extends FunctionKind {
  /**
   * 254 minus 1 gives 253, and KSuspendFunctionKind in turn copies this value.
   */
  public static final SuspendFunctionKind SUSPEND_FUNCTION_KIND = new SuspendFunctionKind(StandardNames.COROUTINES_PACKAGE_FQ_NAME, "SuspendFunction", PlainFunctionKind.FUNCTION_KIND.maxArity - 1);

  public SuspendFunctionKind(FqName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
