package analysis

/**
 * Result of the analysis of importable data, as the import screen names it: the project's
 * [app.importer.DataImportAnalyzer].
 */
typealias AnalysisResult = app.importer.DataImportAnalyzer
