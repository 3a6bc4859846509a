package weltatra.android.maps.online;

import java.util.ArrayList;

import weltatra.android.utils.Utils;

/**
 * General class for every provider that support simple url syntax.
 */
public class OnlineProviderMapnik extends OnlineProvider {

    /**
     * Coordinate part of the URL. <strong>{x}</strong> is replaced by tile x index, <strong>{y}</strong> by tile y index
     * and <strong>{z}</strong> by zoom part.
     *
     * Syntax help: <strong>+some_int</strong> is for adding to zoom and <strong>-some_int</strong> is for substracting some number from zoom
     */
    private String coordinatePart;

    /** We intepret zoom part of URL like that: urlZoom = int1 {z} int2 */
    private int particularZoomPart1 = 0;
    private int particularZoomPart2 = 0;
    private boolean particularZoomSignPlus = true;
    /** Reason for this is e.g. Eniro, where the tile coordinates are reverse the normal. So tile (0, 0) become (..., 0) */
    private boolean mHackEniro;
    private ArrayList<String> mReferersUrl;

    public OnlineProviderMapnik(int id, boolean visible, String provider, String providerDesc, String mode, int minimumZoomLevel, int maximumZoomLevel,
                                int tileSize, String urlSyntax, String urlCoo, String urlZoom, int projection) {
        super(id, visible, provider, providerDesc, mode, minimumZoomLevel, maximumZoomLevel, tileSize, urlSyntax, projection);

        coordinatePart = urlCoo;

        // Accepts "{z}N", which sets a value added after the zoom, or "N+{z}" / "N-{z}", which
        // sets the leading value and its sign. For example, "17-{z}" gives 17 - zoom.
        if (urlZoom.startsWith("{z}"))
            particularZoomPart2 = Utils.parseInt(urlZoom.substring(3));
        else if (urlZoom.endsWith("{z}")) {
            // The extra -1 strips the sign character in front of "{z}". That character is then
            // read below.
            particularZoomPart1 = Utils.parseInt(urlZoom.substring(0, urlZoom.length() - 3 - 1));
            if (urlZoom.charAt(urlZoom.length() - 3 - 1) == '+')
                particularZoomSignPlus = true;
            else
                particularZoomSignPlus = false;
        }

        mHackEniro = false;
    }

    public OnlineProviderMapnik(int id, String provider, String providerDesc, String mode, int minimumZoomLevel, int maximumZoomLevel, int tileSize,
                                String urlSyntax, String urlCoo, String urlZoom) {
        this(id, true, provider, providerDesc, mode, minimumZoomLevel, maximumZoomLevel, tileSize, urlSyntax, urlCoo, urlZoom, 0);
    }

    protected void hackEniro() {
        mHackEniro = true;
    }

    protected void addRefererString(String url) {
        if (mReferersUrl == null)
            mReferersUrl = new ArrayList<String>();
        mReferersUrl.add(url);
    }

    @Override
    public String[] getTile(int x, int y, int zoom) {
        String data[] = super.getTile(x, y, zoom);
        if (mReferersUrl != null) {
            int size = data.length;
            // The referers are appended as "property", URL pairs after the filename pairs. For
            // example, 2 base entries and 1 referer give 4 entries.
            String[] res = new String[size + mReferersUrl.size() * 2];
            int i;
            for (i = 0; i < size; ++i)
                res[i] = data[i];

            for (i = 0; i < mReferersUrl.size(); ++i) {
                res[i * 2 + size] = "property";
                res[i * 2 + size + 1] = mReferersUrl.get(i);
            }
            data = res;
        }
        return data;
    }

    @Override
    protected String getCoordinatePart(int x, int y, int referenceZoom) {
        // This flips y top to bottom. With 4 tiles per side, y 0 becomes 3 and y 3 becomes 0.
        y = mHackEniro ? mapWidthInTilesAtZoom[referenceZoom] - y - 1 : y;
        return coordinatePart.replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y)).replace("{z}", String.valueOf(getZoomPart(referenceZoom)));
    }

    @Override
    public int getZoomPart(int referenceZoom) {
        // Computes part1 ± zoom + part2. For example, part1 17 with minus, at zoom 5, gives 12.
        int value = particularZoomPart1;
        if (particularZoomSignPlus)
            value = value + referenceZoom;
        else
            value = value - referenceZoom;
        value += particularZoomPart2;

        return value;
    }

}
