package app.bravalio.descriptor;

import app.map.util.AppDelegate;

/**
 * Represents the type of a function in the function type system.
 *
 * <p>Categorizes function types into plain, suspend, reflective, and combined
 * reflective suspend functions.
 *
 * @see FunctionKind
 * @see PlainFunctionKind
 * @see SuspendFunctionKind
 * @see KFunctionKind
 * @see KSuspendFunctionKind
 */
public enum FunctionClassKind {
  /**
   * The first four constant names equal the class name prefixes used by the four function kinds.
   */
  Function,
  SuspendFunction,
  KFunction,
  KSuspendFunction,
  UNKNOWN;

  public static final AppDelegate Companion = new AppDelegate();
}
