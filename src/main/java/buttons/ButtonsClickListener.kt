package buttons

import android.widget.ImageButton

/**
 * Listener for clicks on the buttons of a buttons bar: the id the button was added with and the
 * button itself.
 */
fun interface ButtonsClickListener {

    fun onButtonClicked(id: Long, view: ImageButton)
}
