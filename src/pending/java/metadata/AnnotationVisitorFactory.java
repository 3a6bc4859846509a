/*
 * Supplies the MemberVisitor for an annotation, given its class id and data.
 */
package metadata;

import app.proto.AnnotationData;
import app.resources.ResourcePath;

public interface AnnotationVisitorFactory {
    MemberVisitor visitAnnotationOf(ResourcePath classId, AnnotationData annotation);
}
