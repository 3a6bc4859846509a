/*
 * Describes a type and its indexed elements: name, flags, annotations and kind, plus each
 * element's name, annotations and type, with indexOfName mapping a name back to an index.
 */
package units;

import app.dispatch5.DeviceUtils;

import java.util.List;

public interface TypeDescriptor {

    boolean isInline();

    List getAnnotations();

    String getSimpleName();

    int indexOfName(String name);

    int getArity();

    boolean isNullable();

    TypeDescriptor getUnderlyingType(int index);

    String getParamName(int index);

    List getParamAnnotations(int index);

    DeviceUtils getKind();

}
