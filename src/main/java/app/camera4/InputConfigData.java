/*
 * Immutable value for the width, height and format of an input configuration. Equality compares
 * all three fields, and the hash and text form are built from the same fields.
 */
package app.camera4;

import app.hash.HashUtils;

/**
 * Width, height and format of a camera input configuration.
 */
public final class InputConfigData {

    public final int width;
    public final int height;
    public final int format;

    public InputConfigData(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof InputConfigData)) return false;
        InputConfigData other = (InputConfigData) obj;
        if (this.width != other.width) return false;
        if (this.height != other.height) return false;
        return this.format == other.format;
    }

    @Override
    public int hashCode() {
        // Starts from width times 31, folds in height through HashUtils.mixInt, then adds the hash
        // of format. Equal objects get equal hashes because only these three fields feed it.
        int hashCode = Integer.hashCode(this.width) * 31;
        int heightHash = HashUtils.mixInt(this.height, hashCode, 31);
        return Integer.hashCode(this.format) + heightHash;
    }

    @Override
    public String toString() {
        return HashUtils.appendEnd(new StringBuilder("InputConfigData(width=").append(width).append(", height=").append(height)
                .append(", format="), format, ')');
    }
}
