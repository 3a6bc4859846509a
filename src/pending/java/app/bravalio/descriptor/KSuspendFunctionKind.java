package app.bravalio.descriptor;

import builtins.StandardPackages;
import names.ResourceName;

/**
 * Represents reflective suspending function types.
 *
 * @see SuspendFunctionKind
 * @see KFunctionKind
 * @see FunctionClassKind
 */
public final class KSuspendFunctionKind extends FunctionKind {
  /**
   * Reflect package. It takes the suspend kind's maximum arity of 253, one below the plain kind.
   */
  public static final KSuspendFunctionKind K_SUSPEND_FUNCTION_KIND = new KSuspendFunctionKind(StandardPackages.REFLECT_PACKAGE, "KSuspendFunction", SuspendFunctionKind.SUSPEND_FUNCTION_KIND.maxArity);

  public KSuspendFunctionKind(ResourceName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
