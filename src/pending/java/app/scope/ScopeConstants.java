/*
 * Re-exports StandardNames.ANNOTATION_TYPE, the annotation name that TypeFilter tests members for.
 */
package app.scope;

import app.names.ResourceName;
import app.unsigned.StandardNames;

public abstract class ScopeConstants {
    public static final ResourceName ANNOTATION_TYPE = StandardNames.ANNOTATION_TYPE;
}
