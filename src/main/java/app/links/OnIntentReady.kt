/*
 * Wraps a ready Intent so it can be sent as an ElmeVioEvent.
 */
package app.links

import android.content.Intent
import app.ui4.ElmeVioEvent

internal data class OnIntentReady(val intent: Intent) : ElmeVioEvent
