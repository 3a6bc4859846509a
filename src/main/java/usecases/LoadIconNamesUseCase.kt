package usecases

import iconstore.IconRepository

/**
 * Loads the names of the icons that the repository holds for the offline POI databases.
 */
class LoadIconNamesUseCase(private val repository: IconRepository) {

    @Suppress("UNUSED_PARAMETER")
    fun execute(params: Unit): Array<String> = repository.loadIconNames()
}
