package app.actions7;

import app.actions5.ActionSource;

/**
 * ActionItem's switch over the ActionSource of a click on an action that holds a preference:
 * 1 for the functions panel, the one source from which the click toggles the preference directly
 * (from any other source ActionItem shows "function only from functions panel"); 0 for the rest.
 */
final class ActionItemWhenMappings {

    static final int[] ACTION_SOURCE = new int[ActionSource.values().length];

    static {
        ACTION_SOURCE[ActionSource.FUNCTIONS_PANEL.ordinal()] = 1;
    }

    private ActionItemWhenMappings() {
    }
}
