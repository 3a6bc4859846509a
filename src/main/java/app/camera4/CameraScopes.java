/*
 * Holds one static AtomicCounter shared by every user of the class.
 */
package app.camera4;

import app.ui.common.CommonUtils;
import app.atomic.AtomicCounter;

public abstract class CameraScopes {
    public static final AtomicCounter sessionScope = new AtomicCounter();
}
