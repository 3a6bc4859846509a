package app.actionlist;

/**
 * List of system actions that user should be able to take in main navigation menu.
 */
public enum MainMenuAction {
	/**
	 * Menu item that opens more options. */
	MENU_MORE,
	/**
	 * Menu item to modify main navigation menu. */
	MODIFY_MAIN_MENU,
	/**
	 * Menu item to modify functions panel. */
	MODIFY_FUNCTIONS_PANEL
}
