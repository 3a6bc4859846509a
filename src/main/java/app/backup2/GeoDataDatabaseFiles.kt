package app.backup2

import app.db.FolderRepository
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import org.koin.mp.KoinPlatform

/**
 * Closes the folder (my library) database that this repository's DAOs read, so that its file can
 * be copied into a backup or replaced by a restore. The database is the one that the repository
 * takes from Koin ([FolderRepository]'s DAOs); RoomDatabase.close() runs its close barrier.
 */
fun FolderRepository.close() {
    KoinPlatform.getKoin().get<GeoDataDatabase>().close()
}
