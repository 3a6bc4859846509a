/*
 * Static helpers that place a coordinate on the UTM grid, giving a zone number from longitude and
 * a latitude band letter from latitude.
 */
package app.crs;

public final class Utm {

    /**
     * Zones are 6 degrees wide, counted east from -180: 13.4 gives floor(193.4 / 6) + 1 = 33.
     * Values at or above 180 are pulled just below it, so 180 falls in zone 60, and values below
     * -180 give zone 1. NaN passes both checks and casts to 0.
     */
    public static int getZoneNumber(double longitude) {
        if (longitude >= 180) {
            longitude = 179.999999999;
        } else if (longitude < -180) {
            longitude = -180;
        }
        return (int) (Math.floor((longitude + 180) / 6) + 1);
    }

    public static String getLatitudeBand(double latitude) {
        if (72 <= latitude && latitude <= 84) return "X";
        else if (latitude >= 64 && latitude < 72) return "W";
        else if (latitude >= 56 && latitude < 64) return "V";
        else if (latitude >= 48 && latitude < 56) return "U";
        else if (latitude >= 40 && latitude < 48) return "T";
        else if (latitude >= 32 && latitude < 40) return "S";
        else if (latitude >= 24 && latitude < 32) return "R";
        else if (latitude >= 16 && latitude < 24) return "Q";
        else if (latitude >= 8 && latitude < 16) return "P";
        else if (latitude >= 0 && latitude < 8) return "N";
        else if (latitude >= -8 && latitude < 0) return "M";
        else if (latitude >= -16 && latitude < -8) return "L";
        else if (latitude >= -24 && latitude < -16) return "K";
        else if (latitude >= -32 && latitude < -24) return "J";
        else if (latitude >= -40 && latitude < -32) return "H";
        else if (latitude >= -48 && latitude < -40) return "G";
        else if (latitude >= -56 && latitude < -48) return "F";
        else if (latitude >= -64 && latitude < -56) return "E";
        else if (latitude >= -72 && latitude < -64) return "D";
        else if (latitude >= -80 && latitude < -72) return "C";
        else return "Z";
    }

}
