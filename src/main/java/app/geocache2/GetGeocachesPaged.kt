/*
 * Collects the whole friends list, with only referenceCode and username, by requesting pages of 50
 * until a short page arrives. It returns every GcUserDto in BackupSuccess.
 */
package app.geocache2

import app.resource.BackupSuccess
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto

class GetGeocachesPaged(
    private val repository: GeocacheFailureHandler
) {

    suspend operator fun invoke(): BackupSuccess {
        val list = ArrayList<GcUserDto>()
        var offset = 0
        val take = 50

        while (true) {
            // perform API call
            val data = repository.geocachingApi.getFriends(
                fields = "referenceCode,username",
                skip = offset,
                take = take
            )

            // join with total list
            list += data

            // check if load next page
            if (data.size < take) {
                // With 120 entries, pages of 50, 50 and 20 are read. An exact multiple such as 100
                // costs one extra call that returns an empty page.
                break
            } else {
                offset += take
            }
        }

        return BackupSuccess(
            value = list
        )
    }
}
