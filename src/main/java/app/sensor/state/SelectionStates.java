/*
 * Holds five shared PurchaseInfoHolder constants, each created once at class load from its own
 * name string and the same second argument, 1.
 */
package app.sensor.state;

import app.ads.PurchaseInfoHolder;

public abstract class SelectionStates {

    public static final PurchaseInfoHolder STATE_REG = new PurchaseInfoHolder("STATE_REG", 1);
    public static final PurchaseInfoHolder STATE_COMPLETED = new PurchaseInfoHolder("STATE_COMPLETED", 1);
    public static final PurchaseInfoHolder STATE_CANCELLED = new PurchaseInfoHolder("STATE_CANCELLED", 1);
    public static final PurchaseInfoHolder NO_RESULT = new PurchaseInfoHolder("NO_RESULT", 1);
    public static final PurchaseInfoHolder PARAM_CLAUSE_0 = new PurchaseInfoHolder("PARAM_CLAUSE_0", 1);
}
