package ntrip.ui;

/**
 * Common type of the rows of the NTRIP mount point list (HeaderItem, the mount point rows). It has
 * no members of its own: its users only test a row's type and cast to it.
 */
public abstract class ListItem {
}
