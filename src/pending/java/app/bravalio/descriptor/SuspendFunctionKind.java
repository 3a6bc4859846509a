package app.bravalio.descriptor;

import builtins.StandardPackages;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Represents suspending function types.
 *
 * @see FunctionKind
 * @see KSuspendFunctionKind
 */
public final class SuspendFunctionKind extends FunctionKind {
  /**
   * Coroutines package. Its maximum arity is one below the plain maximum: 254 - 1 = 253.
   */
  public static final SuspendFunctionKind SUSPEND_FUNCTION_KIND = new SuspendFunctionKind(StandardPackages.COROUTINES_PACKAGE, "SuspendFunction", PlainFunctionKind.FUNCTION_KIND.maxArity - 1);

  public SuspendFunctionKind(FqName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
