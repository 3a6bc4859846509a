package app.search

import android.content.Intent
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

/**
 * Offered only in the global search scope.
 */
data class IntentSearchItem(
    override val id: String,
    override val name: String,
    override val description: AnnotatedText,
    override val image: ContentHolder,
    val intent: Intent,
) : BaseFragment(listOf(SearchScope.GLOBAL)) {

    /**
     * Labels itself "Intent" instead of the class name.
     */
    override fun toString(): String =
        "Intent(id=$id, name=$name, description=$description, image=$image, intent=$intent)"
}
