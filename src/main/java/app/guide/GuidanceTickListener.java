/*
 * One-shot callback that startGuidance runs after it has started the new tracker.
 */
package app.guide;

public interface GuidanceTickListener {
    void onTick();
}
