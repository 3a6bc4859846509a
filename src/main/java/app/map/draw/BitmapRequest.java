package app.map.draw;

/**
 * Pending load of an owner's bitmap at one sample size. It is marked expired when a request for
 * another size replaces it.
 */
public final class BitmapRequest {
    public BitmapRequest(TileBitmap owner, int sizeLevel, boolean animated) {
        super();
        this.owner = owner;
        expired = false;
        this.sizeLevel = sizeLevel;
        this.animated = animated;
        this.target = owner;
        this.sampleSize = sizeLevel;
        this.resample = animated;
    }

    // The loader thread (AppActionTask 12) reads owner, sizeLevel, animated (a .gif, re-encoded
    // before sampling) and expired under these names; TileBitmap sets cancelled with expired.
    public final TileBitmap target;
    public final int sampleSize;
    public final boolean resample;
    public boolean cancelled;

    public final boolean animated;
    public boolean expired;
    public final TileBitmap owner;

    /**
     * Sample size the bitmap is requested with
     */
    public final int sizeLevel;

}
