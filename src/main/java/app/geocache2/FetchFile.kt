/*
 * Runs one of two geocaching API calls, picked by variant, and wraps what comes back in
 * BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess

class FetchFile(
    private val variant: Int,
    private val repository: GeocacheFailureHandler,
    private val input: String
) {

    suspend operator fun invoke(): BackupSuccess {
        // Only 0 deletes the corrected coordinates; any other variant, negatives included,
        // downloads the zipped list for input.
        return when (variant) {
            0 -> {
                repository.geocachingApi.deleteCorrectedCoordinates(input)
                BackupSuccess(Unit)
            }
            else -> BackupSuccess(repository.geocachingApi.getListGeocachesZipped(input))
        }
    }
}
