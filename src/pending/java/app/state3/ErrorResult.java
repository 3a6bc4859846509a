/*
 * ArgumentVisitor subtype whose constructor passes 2 to the superclass.
 */
package app.state3;

import metadata2.ArgumentVisitor;

public final class ErrorResult extends ArgumentVisitor {

    public ErrorResult(Object result) {
        super(2);
    }
}
