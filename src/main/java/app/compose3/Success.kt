/*
 * Event carrying a result Bundle, which BaseTaskScreen posts as the fragment result.
 */
package app.compose3

import android.os.Bundle
import app.ui4.ElmeVioEvent

data class Success(val bundle: Bundle = Bundle()) : ElmeVioEvent
