/*
 * Immutable request for a viewfinder surface of a given width and height, tagged with an
 * ImplementationMode and a string id. Instances act as value keys: equals, hashCode and toString
 * all use the four fields.
 */
package app.camera5;

import hashing.HashUtils;

import app.dispatch20.PathUtils;

public final class ViewfinderSurfaceRequest {
  public final int width;
  public final int height;
  public final ImplementationMode implementationMode;
  /**
   * Must be non-null, because both equals and hashCode dereference it and throw
   * NullPointerException otherwise.
   */
  public final String requestId;

  public ViewfinderSurfaceRequest(
      int width, int height, ImplementationMode implementationMode, String requestId) {
    this.width = width;
    this.height = height;
    this.implementationMode = implementationMode;
    this.requestId = requestId;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ViewfinderSurfaceRequest)) return false;
    ViewfinderSurfaceRequest viewfinderSurfaceRequest = (ViewfinderSurfaceRequest) obj;
    // The mode is compared by identity, which is exact for enum constants and also treats two null
    // modes as equal.
    if (this.width == viewfinderSurfaceRequest.width
        && this.height == viewfinderSurfaceRequest.height
        && this.implementationMode == viewfinderSurfaceRequest.implementationMode
        && this.requestId.equals(viewfinderSurfaceRequest.requestId)) {
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    ImplementationMode mode = this.implementationMode;
    // A null mode contributes 0. Width and height are folded by HashUtils.hashInt, the mode hash
    // is added, the sum is multiplied by 31, and the id hash is added last.
    return this.requestId.hashCode()
        + (((mode != null ? mode.hashCode() : 0)
            + HashUtils.hashInt(this.height, Integer.hashCode(this.width) * 31, 31))
            * 31);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("ViewfinderSurfaceRequest(width=");
    sb.append(this.width);
    sb.append(", height=");
    sb.append(this.height);
    sb.append(", implementationMode=");
    sb.append(this.implementationMode);
    sb.append(", requestId=");
    return PathUtils.appendValueAndGet(sb, this.requestId, ")");
  }
}
