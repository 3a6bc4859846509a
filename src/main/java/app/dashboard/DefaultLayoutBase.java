/*
 * Base layout class whose constructor hands BaseComponents three null arguments.
 */
package app.dashboard;

import app.base2.BaseComponents;

public abstract class DefaultLayoutBase extends BaseComponents {
    protected DefaultLayoutBase() {
        super(null, null, null);
    }
}
