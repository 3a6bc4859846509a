/*
 * Defines the kind whose class names are KSuspendFunction plus an arity, placed in the Kotlin
 * reflect package next to KFunction.
 */
package app.bravalio.descriptor;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * Represents reflective suspending function types.
 *
 * @see SuspendFunctionKind
 * @see KFunctionKind
 * @see FunctionClassKind
 */
public final class KSuspendFunctionKind extends FunctionKind {
  /**
   * Copies the suspend kind's limit, 253, which is one below the plain limit of 254.
   */
  public static final KSuspendFunctionKind K_SUSPEND_FUNCTION_KIND = new KSuspendFunctionKind(StandardNames.KOTLIN_REFLECT_FQ_NAME, "KSuspendFunction", SuspendFunctionKind.SUSPEND_FUNCTION_KIND.maxArity);

  public KSuspendFunctionKind(FqName packageFqName, String prefix, int maxArity) {
    super(packageFqName, prefix, maxArity);
  }
}
