/*
 * Base for import sources. It holds shared option flags with defaults (checkable, editable and
 * cancellable on), view mode NO, display SIMPLE and fill NO_CHANGE. Subclasses supply buildResult
 * and isReady, and may override validate, which accepts by default.
 */
package app.mapimport;

import app.importer.DataImportAnalyzer;

public abstract class ImportSource {
    public String name;
    public boolean checkable = true;
    public boolean editable = true;
    public boolean cancellable = true;
    public boolean hasTracks;
    public boolean optional;
    public boolean hidden;
    public boolean selectable;

    public ViewMode viewMode = ViewMode.NO;
    public DisplayMode displayMode = DisplayMode.SIMPLE;
    public FillMode fillMode = FillMode.NO_CHANGE;

    public abstract DataImportAnalyzer buildResult();

    public boolean validate() {
        return true;
    }

    public String getName() {
        return name;
    }

    public abstract boolean isReady();
}
