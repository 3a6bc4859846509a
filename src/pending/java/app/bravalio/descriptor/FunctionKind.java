package app.bravalio.descriptor;

import datastore.MessageFormatter;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import names.SimpleName;

/**
 * Base type of the different kinds of function types.
 *
 * <p>Each kind is associated with a package, a class name prefix and a maximum arity.
 * The {@link PlainFunctionKind}, {@link SuspendFunctionKind}, {@link KFunctionKind},
 * and {@link KSuspendFunctionKind} classes define constants for the actual kinds.
 *
 * @see PlainFunctionKind
 * @see SuspendFunctionKind
 * @see KFunctionKind
 * @see KSuspendFunctionKind
 * @see FunctionClassKind
 */
public abstract class FunctionKind {
  public final FqName packageFqName;
  public final String prefix;
  /**
   * maxArity is only carried here; parseKindWithArity does not compare parsed arities against it.
   */
  public final int maxArity;

  public FunctionKind(FqName packageFqName, String prefix, int maxArity) {
    this.packageFqName = packageFqName;
    this.prefix = prefix;
    this.maxArity = maxArity;
  }

  /**
   * Appends the decimal arity to the prefix; for example, "SuspendFunction" and 3 give
   * "SuspendFunction3". parseKindWithArity performs the reverse split.
   */
  public final SimpleName classNameFor(int arity) {
    return SimpleName.identifier(new StringBuilder(this.prefix).append(arity).toString());
  }

  @Override
  public final String toString() {
    return MessageFormatter.appendSuffix(new StringBuilder().append(this.packageFqName).append('.'), this.prefix, 'N');
  }
}
