/*
 * A global-scope search item that carries an Android Intent. Its getters hand the private
 * constructor values to the BaseFragment base class, and its toString, prefixed "Intent", lists
 * every field.
 */
package app.search

import android.content.Intent
import app.ui6.AnnotatedText
import app.ui6.ContentHolder

data class IntentSearchItem(
    private val id: String,
    private val name: String,
    private val description: AnnotatedText,
    private val image: ContentHolder,
    val intent: Intent,
) : BaseFragment(listOf(SearchScope.GLOBAL), null) {

    // BaseFragment is Java: its abstract getters are overridden as functions.
    override fun getId(): String = id

    override fun getName(): String = name

    override fun getDescription(): AnnotatedText = description

    override fun getImage(): ContentHolder = image

    override fun toString(): String =
        "Intent(id=$id, name=$name, description=$description, image=$image, intent=$intent)"
}
