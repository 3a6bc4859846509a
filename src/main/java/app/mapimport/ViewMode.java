/*
 * View options for an import source; ImportSource starts each source at NO.
 */
package app.mapimport;

public enum ViewMode {

    NO,
    ONLY_VIEW,
    VIEW_AND_CENTER
}
