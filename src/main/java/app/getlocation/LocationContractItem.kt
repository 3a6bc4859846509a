/*
 * Describes a location source whose result comes from an activity contract: the fragment launches
 * contract with Unit and passes the returned GetLocationValue, or null, to onLocationResult.
 */
package app.getlocation

import androidx.activity.result.contract.ActivityResultContract
import app.ui6.ContentHolder
import app.ui6.AnnotatedText
import com.dradenia.locus.features.getLocation.GetLocationValue

data class LocationContractItem(
    private val itemId: String,
    private val itemName: AnnotatedText,
    private val itemImage: ContentHolder,
    val contract: ActivityResultContract<Unit, GetLocationValue?>
) : SourceOption() {

    override fun getId(): String {
        return itemId
    }

    override fun getImage(): ContentHolder {
            return itemImage
        }

    override fun getName(): AnnotatedText {
        return itemName
    }

    /**
     * Replaces the generated data-class toString; equals and hashCode still cover all four
     * properties.
     */
    override fun toString(): String {
        return "Contract(id=$itemId, name=$itemName, image=$itemImage, contract=$contract)"
    }
}
