package coordinates

import android.os.Bundle
import app.compose4.EditCoordinatesFragment
import app.form.FormFieldState
import app.ui6.AnnotatedText
import kotlinx.coroutines.flow.StateFlow

/**
 * The coordinates editor as its "Set" action sees it (LambdaDispatch case 6, built by the editor's
 * first-commit bottom bar, ToolbarLambda of the editor's package, which the app draws with
 * EditCoordinatesBottomBar instead): the editor fragment itself.
 */
typealias EditCoordinatesState = EditCoordinatesFragment

/** The values typed in the editor, read through its view model. */
fun EditCoordinatesFragment.values(): EditCoordinatesValues = EditCoordinatesValues(this)

/** Sends [point] ("name", "lat", "lon" and maybe "alt") as the editor's result and closes it. */
fun EditCoordinatesFragment.finishActivityGetPOI(point: Bundle) = sendResult(point)

/**
 * The editor's input: [updateStates] takes over what is typed in the coordinates panel, after
 * which [latitude] and [longitude] hold it; [altitudeState] is the altitude field, editable only
 * when [enableElevation].
 */
class EditCoordinatesValues(private val fragment: EditCoordinatesFragment) {

    fun updateStates() = fragment.viewModel.commitPanel2()

    val latitude: Double get() = fragment.viewModel.lat

    val longitude: Double get() = fragment.viewModel.lon

    val enableElevation: Boolean get() = fragment.viewModel.altEditable

    val altitudeState: AltitudeState get() = AltitudeState(fragment.viewModel.altitudeInput)

    /** The altitude field: its input's error and its value in metres (null while not valid). */
    class AltitudeState(private val field: FormFieldState<*>) {

        val input: Input = Input(field.errorFlow)

        fun altitudeM(): Double? = field.currentValue as Double?
    }

    /** An input of the form: [error] is the message shown under it, null while the input is valid. */
    class Input(val error: StateFlow<AnnotatedText?>)
}
