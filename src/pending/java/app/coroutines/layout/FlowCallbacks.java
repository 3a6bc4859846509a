/*
 * Six callbacks that PointerHandler kind 0 hands to a DragObserverLambda.
 */
package app.coroutines.layout;

public interface FlowCallbacks {
    void onCancel();

    void onDrag(long position, x2.z_2 adjustment);

    void onEnd();

    void onReset();

    void onSeek(long position);

    void onStart();
}
