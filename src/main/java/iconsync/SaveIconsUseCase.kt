package iconsync

import iconstore.IconRepository

/**
 * Saves the icons of the given offline POI databases (their file paths) into the repository.
 */
class SaveIconsUseCase(private val repository: IconRepository) {

    fun execute(databases: List<*>) {
        repository.saveDatabases(databases.filterIsInstance<String>())
    }
}
