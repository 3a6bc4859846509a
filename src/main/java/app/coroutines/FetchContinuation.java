/*
 * Holds the saved state of a suspended ViewportRenderer.loadTile call: the value it is resumed
 * with, a label word, and the zoom, bounds, format and timestamps kept between suspensions. On
 * resume, invokeSuspend stores the value, sets the label's sign bit and calls loadTile again,
 * passing this object as its continuation.
 */
package app.coroutines;

public final class FetchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ViewportRenderer this$0;

    public FetchContinuation(ViewportRenderer tileBitmapManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation2) {
        super(continuation2);
        this.this$0 = tileBitmapManager;
    }

    public Object result;
    public int zoom;
    public int minX;
    public int minY;
    public int maxY;
    public ImageFormat format;
    public long timestamp;
    public int labelState;
    public long savedLong;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelState |= Integer.MIN_VALUE;
        return this.this$0.loadTile(0, 0, 0, null, 0L, this);

    }
}
