package app.bravalio.descriptor;

import builtins.StandardPackages;
import names.ResourceName;

/**
 * Represents reflective (non-suspending) function types.
 *
 * @see PlainFunctionKind
 * @see FunctionClassKind
 */
public final class KFunctionKind extends FunctionKind {
  /**
   * Reflect package. It shares the plain kind's maximum arity of 254.
   */
  public static final KFunctionKind K_FUNCTION_KIND = new KFunctionKind(StandardPackages.REFLECT_PACKAGE, "KFunction", PlainFunctionKind.FUNCTION_KIND.maxArity);

  public KFunctionKind(ResourceName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
