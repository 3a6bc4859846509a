package app.dataimport

import app.importer.DataImportAnalyzer
import app.importer.ImportStats
import app.mapimport.DisplayMode
import app.mapimport.ImportSource
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.features.backup.BackupFile

/**
 * The import screen's names for the analysis state and result (DataImportFragment reads them so).
 */
typealias AnalyzeState = AnalyzerState

/** The analysis waits for the user's confirmation of a flush before the import ([AnalyzerState.askForConfirm]). */
val AnalyzerState.showActionButton: Boolean
    get() = askForConfirm

/** A backup file found by the analysis: it is opened (restored) instead of imported. */
val DataImportAnalyzer.itemToOpen: BackupFile?
    get() = backupFile

/**
 * Points may be merged into the tracks: the same check that [DataImportViewModel.startAnalysis]
 * stores as the source's merge flag.
 */
fun DataImportAnalyzer.canMergePoints(): Boolean = hasImportableData()

/** Waypoints found by the analysis. */
val ImportStats.pointsCount: Int
    get() = waypoints

/** Tracks (and routes) found by the analysis. */
val ImportStats.tracksCount: Int
    get() = tracks

/** Further point items found by the analysis, counted apart from the waypoints. */
val ImportStats.otherPointsCount: Int
    get() = files

/** The analysis read every path. */
val ImportStats.isValid: Boolean
    get() = valid

/**
 * What the screen does after the import, by the source's display mode: [DisplayMode.NO] closes
 * the screen, [DisplayMode.SIMPLE] shows the summary first.
 */
val ImportSource.afterImport: DataImportViewModel.AfterImport
    get() = if (displayMode == DisplayMode.SIMPLE) DataImportViewModel.AfterImport.NONE
    else DataImportViewModel.AfterImport.IDLE

/** The folder's name as the user sees it ([Folder.nameForUi]), in the getter form the screen calls. */
fun Folder.getNameForUi(): String = nameForUi
