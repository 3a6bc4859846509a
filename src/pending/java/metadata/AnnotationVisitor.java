/*
 * Callbacks that receive an annotation's arguments: constants, raw values, enum entries and nested
 * annotations, each nested one getting its own MemberVisitor.
 */
package metadata;

import app.resources.ResourcePath;
import app.resources.ResourceSimpleName;
import app.value.ConstantValue;

public interface AnnotationVisitor {
    void visitEnd();

    void visitArgument(ConstantValue value);

    MemberVisitor visitAnnotation(ResourcePath classId);

    void visitValueArgument(Object value);

    void visitEnumArgument(ResourcePath enumClass, ResourceSimpleName entry);
}
