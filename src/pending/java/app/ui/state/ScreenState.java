/*
 * Immutable holder that groups a back action, a viewport size, an action handler and an int value,
 * all fixed by the constructor.
 */
package app.ui.state;

import app.animation2.ActionHandler;

public final class ScreenState {
    public final AddMapsBackAction backAction;
    public final ViewportSize viewportSize;
    public final ActionHandler actionHandler;
    public final int value;

    public ScreenState(AddMapsBackAction addMapsBackAction, ViewportSize viewportSize, ActionHandler actionHandler, int value) {
        this.backAction = addMapsBackAction;
        this.viewportSize = viewportSize;
        this.actionHandler = actionHandler;
        this.value = value;
    }
}
