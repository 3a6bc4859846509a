package app.ads;

import java.util.HashMap;
import java.util.Map;

import encoding.CodeAlphabet;

/**
 * Holds a string together with its kind and maps the characters of the string to their
 * positions in the shared code alphabet.
 */
public final class AlphabetCoder {

    public final int kind;
    public String text;

    public AlphabetCoder() {
        super();
        kind = 0x00;
    }

    public AlphabetCoder(String string, int kind) {
        super();
        this.kind = kind;
        this.text = string;
    }

    /**
     * Returns the position in the alphabet of the character at the given index of the text.
     * The character-to-position map of the alphabet is built on first use and cached.
     */
    public char indexInAlphabet(int idx) {
        char[] alphabet = CodeAlphabet.CHARS;
        Character character = text.charAt(idx);
        HashMap cache = CodeAlphabet.INDEX_MAPS;
        // The cache is keyed by the alphabet array itself, and a char array key matches only by
        // identity, so a different array with the same characters gets its own map.
        Map map = (Map) cache.get(alphabet);
        if (map == null) {
            HashMap newMap = new HashMap<>();
            map = newMap;
            cache.put(alphabet, map);
            // Only the first 65 characters are mapped, so the alphabet must hold at least 65; if a
            // character repeats, the later index wins.
            for (int i = 0; i < 65; i++) {
                newMap.put(alphabet[i], i);
            }
        }
        // A character not in the map yields null, and unboxing it throws NullPointerException;
        // otherwise the result is in 0..64.
        return (char) ((Integer) map.get(character)).intValue();
    }

    @Override
    public String toString() {
        // Only kind 1 prints the text; any other kind, including the 0 from the no-argument
        // constructor, falls back to Object.toString.
        switch (kind) {
            default:
                return super.toString();
            case 0x01: return this.text;
        }
    }
}
