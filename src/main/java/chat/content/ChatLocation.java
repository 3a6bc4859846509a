/*
 * Immutable latitude and longitude pair with value-based equality and hashing.
 */
package chat.content;

/**
 * Helper container for location position.
 */
public final class ChatLocation {

    /**
     * Latitude value.
     */
    public final double latitude;

    /**
     * Longitude value.
     */
    public final double longitude;

    public ChatLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChatLocation)) return false;

        ChatLocation that = (ChatLocation) other;

        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, matching how
        // Double.hashCode below treats the same values.
        if (Double.compare(latitude, that.latitude) != 0) return false;
        return Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        int c = Double.hashCode(latitude);
        // Combining with the 31 multiplier means swapping latitude and longitude usually changes
        // the hash.
        c = 31 * c + Double.hashCode(longitude);
        return c;
    }

    @Override
    public String toString() {
        return "LtChatLocation" +
                '(' + "latitude=" + latitude +
                ", longitude=" + longitude + ')';
    }
}
