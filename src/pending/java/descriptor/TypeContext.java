/*
 * Immutable triple of a type reference, its qualifier defaults and an optional type parameter;
 * TypeUseResolver reads the latter two and treats either as possibly null.
 */
package descriptor;

import app.typing.QualifierDefaults;

import typeinference.TypeBase;
import typeinference.TypeMarker;

public final class TypeContext {
    public final TypeBase typeRef;

    public final QualifierDefaults annotations;

    public final TypeMarker typeParameter;

    public TypeContext(TypeBase typeRef, QualifierDefaults annotations, TypeMarker typeParameter) {
        this.typeRef = typeRef;
        this.annotations = annotations;
        this.typeParameter = typeParameter;
    }
}
