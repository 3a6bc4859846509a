package app.navigation.voice;

import java.util.List;

/**
 * A distance ready to be spoken by a voice: either one complete phrase ({@link #c}, e.g.
 * "150 meters" built from a template or a localized format), or a value part and a unit part
 * kept apart ({@link #a} and {@link #b}, e.g. the recorded clips "100.ogg" and "Meters.ogg").
 */
public final class SpokenDistance {

    /** Value part (a number or the sound clip that says it). */
    public String a;

    /** Unit part (the unit word or the sound clip that says it). */
    public String b;

    /** The complete phrase, when it is given as one piece. */
    public String c;

    /** True when there is something to say: the complete phrase or at least the value part. */
    public boolean c() {
        return notEmpty(c) || notEmpty(a);
    }

    /**
     * Adds the distance to the spoken parts: the complete phrase when there is one, else the value
     * part followed by the unit part (empty parts are skipped).
     */
    public void b(List<String> out) {
        if (notEmpty(c)) {
            out.add(c);
            return;
        }
        if (notEmpty(a)) {
            out.add(a);
        }
        if (notEmpty(b)) {
            out.add(b);
        }
    }

    /**
     * The distance as one text: the complete phrase when there is one, else the value and unit
     * parts joined by a space ("" when there is nothing to say).
     */
    public String a() {
        if (notEmpty(c)) {
            return c;
        }
        StringBuilder sb = new StringBuilder();
        if (notEmpty(a)) {
            sb.append(a);
        }
        if (notEmpty(b)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(b);
        }
        return sb.toString();
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    @Override
    public String toString() {
        return "SpokenDistance[value: " + a + ", unit: " + b + ", text: " + c + "]";
    }
}
