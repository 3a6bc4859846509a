/*
 * Callbacks for named values: constants, raw values and enum entries, plus visitField returning an
 * AnnotationVisitor and visitMethod returning a nested MemberVisitor.
 */
package metadata;

import app.resources.ResourcePath;
import app.resources.ResourceSimpleName;
import app.value.ConstantValue;

public interface MemberVisitor {
    void visitEnd();

    AnnotationVisitor visitField(ResourceSimpleName name);

    MemberVisitor visitMethod(ResourcePath owner, ResourceSimpleName name);

    void visitConstant(ResourceSimpleName name, ConstantValue value);

    void visitValue(ResourceSimpleName name, Object value);

    void visitEnumEntry(ResourceSimpleName name, ResourcePath enumClass, ResourceSimpleName entry);
}
