package app.layers;

import app.locus.background.PaidStorage;

/**
 * One optional layer of a map: an overlay of an online map (its {layer} URL parameter) or a type
 * layer of an MBTiles pack. Whether the user shows it is stored as a boolean under prefKey in the
 * secondary settings (the layers dialog writes it there, then updates selected).
 */
public final class LayerInfo {

    /** Identifier of the layer; also the layer's name in the tile cache database. */
    public final String id;

    /** Value put in place of "{layer}" in the tile URL template; empty when not used. */
    public final String urlParam;

    /** Text shown to the user. */
    public final String label;

    /** Visibility used until the user changes it. */
    public final boolean defaultVisible;

    /** Settings key of the visibility; the owner map sets it (scoped by map or pack). */
    public String prefKey;

    /** Sort position of the layer in its pack (lower first, then by label). */
    public int order;

    /** Whether the user may change the visibility. */
    public boolean switchable = true;

    /** Current visibility, read from the settings on first use; null until then. */
    public Boolean selected;

    public LayerInfo(String id, String urlParam, String label, boolean defaultVisible) {
        this.id = id;
        this.urlParam = urlParam;
        this.label = label;
        this.defaultVisible = defaultVisible;
    }

    /**
     * Whether the layer is shown: the stored choice under prefKey, or the default visibility
     * while nothing is stored (or no key is set yet).
     */
    public boolean isEnabled() {
        Boolean value = selected;
        if (value == null) {
            value = prefKey != null && PaidStorage.sec != null
                    ? PaidStorage.sec.getValue(defaultVisible, prefKey)
                    : defaultVisible;
            selected = value;
        }
        return value;
    }

    @Override
    public String toString() {
        return "LayerInfo(" + id + ", " + label + ")";
    }
}
