/*
 * Holds an app bar title, optional trailing composable and the listed sensor items.
 */
package app.sensor.dialog

import androidx.compose.runtime.Composable
import app.ui6.AnnotatedText

data class ConnectSensorDialogSetup(
    val appBarTitle: AnnotatedText,
    val appBarTrailingContent: (@Composable () -> Unit)?,
    val items: List<ConnectSensorItem>
)
