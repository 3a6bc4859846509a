/*
 * Type constructor exposing the projection a captured type was made from.
 */
package captured;

import types.TypeConstructor;
import typeinference.TypeProjection;

import typeinference.TypeVariableMarker;

public interface CapturedTypeMarker extends TypeConstructor, TypeVariableMarker {
   TypeProjection getTypeProjection();
}
