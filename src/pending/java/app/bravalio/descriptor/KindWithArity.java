package app.bravalio.descriptor;

import v1.HashUtils;

/**
 * A function kind combined with its arity (parameter count).
 *
 * <p>Used by {@link FunctionKindRegistry#parseKindWithArity} to report function
 * type information extracted from class names.
 *
 * @see FunctionKind
 * @see FunctionKindRegistry
 */
public final class KindWithArity {
  public final FunctionKind kind;
  public final int arity;

  public KindWithArity(FunctionKind kind, int arity) {
    this.kind = kind;
    this.arity = arity;
  }

  @Override
  public boolean equals(Object other) {
    // Equal when it is the same instance, or when both kind and arity match. FunctionKind does not
    // override equals, so kinds compare by identity.
    if (this != other) {
      if ((other instanceof KindWithArity) && this.kind.equals(((KindWithArity) other).kind) && this.arity == ((KindWithArity) other).arity) {
        return true;
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Computed as 31 * kind hash + arity, from the same two fields that equals compares.
    return Integer.hashCode(this.arity) + (this.kind.hashCode() * 31);
  }

  @Override
  public String toString() {
    return HashUtils.appendIntClose(new StringBuilder("KindWithArity(kind=").append(this.kind).append(", arity="), this.arity, ')');
  }
}
