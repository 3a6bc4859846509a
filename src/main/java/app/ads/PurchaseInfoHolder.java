package app.ads;

/**
 * An id string with the kind its user built it for: GooglePlayBilling passes 0 and reads id (the
 * obfuscated profile id); SelectionStates passes 1 for its named sentinels.
 */
public final class PurchaseInfoHolder {

    public final String id;

    public final int kind;

    public PurchaseInfoHolder(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }
}
