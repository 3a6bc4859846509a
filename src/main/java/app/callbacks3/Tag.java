/*
 * Immutable key/value pair whose hashes are computed once in the constructor, so hashCode is a
 * field read and equals can reject on hashes before comparing strings.
 */
package app.callbacks3;

import v1.HashUtils;

/**
 * Key/value tag of a POI.
 */
public final class Tag {

    public final String key;

    public final int keyHash;

    public final String value;

    public final int valueHash;

    public final transient int hash;

    /**
     * Key and value must be non-null, since hashCode is called on both.
     */
    public Tag(String key, String value) {
        String k = key;

        int kHash = k.hashCode();

        this.key = k;
        this.keyHash = kHash;

        String v = value;
        this.value = v;
        this.valueHash = v.hashCode();


        // precompute hash
        int h = 7;
        // hash = 31*(31*7 + keyHash) + valueHash, which is 6727 + 31*keyHash + valueHash, in int
        // arithmetic that may wrap.
        h = ((31 * h) + kHash);

        h = ((31 * h) + this.valueHash);

        this.hash = h;

    }

    /**
     * Two tags are equal when both their key hashes and their value hashes match and the strings
     * themselves are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Tag)) {
            return false;
        }

        Tag tag = (Tag) other;
        int kHashOther = tag.keyHash;

        int kh = keyHash;
        // The two zero checks together reject any key-hash mismatch; equal strings always have
        // equal hashes, so only matching hashes reach the string compare.
        if (kh == 0 && kHashOther != 0) return false;
        if (kh != 0 && kh != kHashOther) return false;

        int vHash = valueHash;
        int vHashOther = tag.valueHash;
        if (vHash == 0 && vHashOther != 0) return false;
        if (vHash != 0 && vHash != vHashOther) return false;

        return key.equals(tag.key) && value.equals(tag.value);
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        // Prints the key and value hashes, not the strings.
        StringBuilder sb = new StringBuilder("Tag [key=");
        sb.append(this.keyHash)
          .append(", value=");

        return HashUtils.appendIntAndClose(this.valueHash, "]", sb);
    }
}
