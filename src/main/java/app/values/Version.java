/*
 * Version number of three components from 0 to 255, packed into one int so that ordering, equality
 * and hashing all compare a single value.
 */
package app.values;

public final class Version implements Comparable {
    /**
     * Packs to (2 << 16) + (4 << 8) + 10 = 131072 + 1024 + 10 = 132106.
     */
    public static final Version VERSION_2_4_10 = new Version(2, 4, 10);
    public final int major;
    public final int minor;
    // All three components in one int, used for comparing and hashing.
    public final int packed;
    public final int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Each component must fit in 8 bits, or the shifts in packed would overlap. A value of 256
        // or a negative value throws.
        if (major < 0 || major >= 256 || minor < 0 || minor >= 256 || patch < 0 || patch >= 256) {
            throw new IllegalArgumentException(("Version components are out of range: " + major + "." + minor + "." + patch).toString());
        }
        this.packed = (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Object other) {
        Version version = (Version) other;
        // Packed values stay below 2^24, so the subtraction cannot overflow. For example, 2.4.10
        // against 2.5.0 gives 132106 - 132352 = -246.
        return this.packed - version.packed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Version version = other instanceof Version ? (Version) other : null;
        if (version == null) {
            return false;
        }
        return this.packed == version.packed;
    }

    @Override
    public int hashCode() {
        return this.packed;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
