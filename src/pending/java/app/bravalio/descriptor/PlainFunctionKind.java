/*
 * Defines the base kind: class names Function plus an arity, in the built-ins package.
 */
package app.bravalio.descriptor;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Represents plain (non-suspending, non-reflective) function types.
 *
 * @see FunctionKind
 * @see FunctionClassKind
 */
public final class PlainFunctionKind extends FunctionKind {
  /**
   * 254 is the largest arity here; SuspendFunctionKind and KFunctionKind derive their limits from
   * this value during their own static initialization.
   */
  public static final PlainFunctionKind FUNCTION_KIND = new PlainFunctionKind(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, "Function", 254);

  public PlainFunctionKind(FqName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
