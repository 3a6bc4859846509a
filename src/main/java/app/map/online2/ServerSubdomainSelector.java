package app.map.online2;

import app.connectivity.UrlParamProvider;

/**
 * Subdomains selector.
 */
public final class ServerSubdomainSelector extends UrlParamProvider {

    public final int mode;

    public ServerSubdomainSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public final String getValue(int tileX, int tileY, int roundedZoom) {
        switch (mode) {
            // VAR1: s=0, s=1, s=2, s=3
            case 0:
                // For example, tileX=5 and tileY=2 give "3". Negative coordinates give a negative
                // remainder.
                return String.valueOf((tileX + tileY) % 4);

            // VAR2: s=i0, s=i1, s=i2, s=i3, s=i4, s=i5, s=i6, s=i7,
            // s=i8, s=i9, s=i10, s=i11, s=i12, s=i13, s=i14, s=i15
            default: {
                // Each axis takes a value from 0 to 3, giving 16 names. For example, tileX=5 and
                // tileY=6 give "i9".
                int x = tileX % 4;
                int y = tileY % 4;
                return "i" + (x + y * 4);
            }
        }
    }

    /**
     * A selector over a fixed list of server names: the tile at x, y gets the name at (x + y)
     * modulo the list's size, so neighbouring tiles spread over the servers. From its callers:
     * OnlineManager declares the Turistautak map's selector with this type, and OnlineMapUtils holds
     * the Turistautak and Visicom selectors. No file of this version gives those servers' names,
     * so both hold an empty list (lead decision), and an empty list selects nothing: {s} stays
     * empty.
     */
    public static class Base extends UrlParamProvider {

        public final String[] servers;

        public Base(String... servers) {
            this.servers = servers;
        }

        @Override
        public String getValue(int tileX, int tileY, int roundedZoom) {
            // floorMod keeps the index non-negative for negative coordinates.
            return servers.length == 0 ? "" : servers[Math.floorMod(tileX + tileY, servers.length)];
        }
    }
}
