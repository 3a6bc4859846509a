/*
 * Holds the projection transformer and the axis-inversion flag that WmsProvider.useCrs builds for
 * a chosen CRS, plus a per-instance lock object and an eight-slot array.
 */
package wms;

import app.locus.ui.ProjTransformer;

public final class CrsSetup {
    public final double[] coefficients;
    public final Object lock;

    public final boolean flag;
    public final ProjTransformer transformer;

    public CrsSetup(ProjTransformer transformer, boolean flag) {
        super();
        this.transformer = transformer;
        this.flag = flag;
        this.lock = new Object();
        this.coefficients = new double[8];
    }
}
