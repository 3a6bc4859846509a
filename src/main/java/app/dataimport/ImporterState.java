package app.dataimport;

/**
 * Progress state of the data import screen: AnalyzerState while the file is analysed (and maybe
 * waits for the user's confirmation), ImporterStateImporter while the import itself runs.
 */
public abstract class ImporterState {
}
