/*
 * Immutable pair of a name and an integer code.
 */
package app.velvotor;

public final class VelvoTorInfo  {

  public final String name;

  public final int code;

  public VelvoTorInfo(String name, int code) {
    this.name = name;
    this.code = code;
  }
}
