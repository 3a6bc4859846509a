/*
 * Immutable bundle of a StateHolder, a key and a config function.
 */
package app.glance;

public final class ScrollRequest {
    public final StateHolder scroller;
    public final kotlin.jvm.functions.Function0 config;
    public final Object key;

    /**
     * The key comes before the config function here, unlike the field order.
     */
    public ScrollRequest(StateHolder stateHolder, final Object obj, kotlin.jvm.functions.Function0 function0) {
        this.scroller = stateHolder;
        this.config = function0;
        this.key = obj;
    }
}
