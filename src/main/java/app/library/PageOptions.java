/*
 * Empty abstract base that the page state snapshots FolderContentState and SearchState extend.
 */
package app.library;

public abstract class PageOptions {
}
