package app.navigation.voice;

import java.util.List;

/**
 * A distance ready to be spoken by a voice: either one complete phrase ({@link #text}, e.g.
 * "150 meters" built from a template or a localized format), or a value part and a unit part
 * kept apart ({@link #value} and {@link #unit}, e.g. the recorded clips "100.ogg" and "Meters.ogg").
 */
public final class SpokenDistance {

    /** Value part (a number or the sound clip that says it). */
    public String value;

    /** Unit part (the unit word or the sound clip that says it). */
    public String unit;

    /** The complete phrase, when it is given as one piece. */
    public String text;

    /** True when there is something to say: the complete phrase or at least the value part. */
    public boolean isSpeakable() {
        return notEmpty(text) || notEmpty(value);
    }

    /**
     * Adds the distance to the spoken parts: the complete phrase when there is one, else the value
     * part followed by the unit part (empty parts are skipped).
     */
    public void addTo(List<String> out) {
        if (notEmpty(text)) {
            out.add(text);
            return;
        }
        if (notEmpty(value)) {
            out.add(value);
        }
        if (notEmpty(unit)) {
            out.add(unit);
        }
    }

    /**
     * The distance as one text: the complete phrase when there is one, else the value and unit
     * parts joined by a space ("" when there is nothing to say).
     */
    public String asText() {
        if (notEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        if (notEmpty(value)) {
            sb.append(value);
        }
        if (notEmpty(unit)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(unit);
        }
        return sb.toString();
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    @Override
    public String toString() {
        return "SpokenDistance[value: " + value + ", unit: " + unit + ", text: " + text + "]";
    }
}
