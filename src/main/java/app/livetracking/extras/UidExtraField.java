package app.livetracking.extras;

import com.dradenia.locus.api.livetracking.client.LtEvent;

/**
 * Special case logic for handling monitoring unique identifier.
 */
public final class UidExtraField extends ExtraField {

    public UidExtraField() {
        super(21, "uid");
    }

    /**
     * Sends the stored format unchanged; no event data is read.
     */
    @Override
    public final String formatValue(LtEvent event) {
        return this.format;
    }
}
