package app.optimize

import app.dispatch3.PrefFactory
import app.file.StorageFile
import java.io.File

/**
 * Gives the file of the library database (folders, data filters: data/database/myLibrary.db in
 * the app's secondary directory), the database the "optimize my library database" screen works on.
 * Served by Koin (app.base.AppKoin).
 */
class GetDatabaseFileUseCase {

    operator fun invoke(): StorageFile {
        // the path of the library database (PrefFactory kind 5, the file the Room database opens)
        return StorageFile(PrefFactory(index = 5).invoke() as File)
    }
}
