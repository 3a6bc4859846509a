/*
 * Defines the kind for reflective function interfaces: class names KFunction plus an arity, in the
 * Kotlin reflect package.
 */
package app.bravalio.descriptor;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Represents reflective (non-suspending) function types.
 *
 * @see PlainFunctionKind
 * @see FunctionClassKind
 */
public final class KFunctionKind extends FunctionKind {
  /**
   * Shares the plain kind's maximum arity, 254.
   */
  public static final KFunctionKind K_FUNCTION_KIND = new KFunctionKind(StandardNames.KOTLIN_REFLECT_FQ_NAME, "KFunction", PlainFunctionKind.FUNCTION_KIND.maxArity);

  public KFunctionKind(FqName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
