package app.actionlist;

/**
 * List of possible components to be displayed in navigation menu.
 */
public enum MenuItemType {
	/**
	 * Represents first level header. */
	HEADER,
	/**
	 * Represents second level header. */
	SUB_HEADER,
	/**
	 * Clickable action entry. */
	ACTION
}
