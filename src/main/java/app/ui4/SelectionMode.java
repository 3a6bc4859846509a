package app.ui4;

/**
 * Defines how to handle text selection.
 */
public enum SelectionMode {
  /**
   * Do not change selection.
   */
  IGNORE,
  /**
   * Move the cursor to the end of the text.
   */
  END_OF_TEXT,
  /**
   * Select the whole text.
   */
  PRESELECT,
}
