/*
 * Owns two StateStore instances created on construction; resetState sets only primaryState to
 * MenuAction.DEFAULT.
 */
package app.state2;

import app.state.StateStore;
import app.textmenu.MenuAction;

public final class StateHolder {
	public final StateStore primaryState;

	public final StateStore secondaryState;

	public StateHolder() {
		this.primaryState = new StateStore();
		this.secondaryState = new StateStore();
	}

	public final void resetState() {
		primaryState.setValue(MenuAction.DEFAULT);
	}
}
