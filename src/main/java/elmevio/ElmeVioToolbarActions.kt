package elmevio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.elmevio.ElmeVioComposable
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity

/**
 * Action row of the track editor's toolbar: the save button (enabled while a mode is active and
 * no work runs) and the menu with the user guide and ideas entries. It is ElmeVioComposable's
 * case 0, the compiled form of this row.
 */
@Composable
fun RowScope.ElmeVioToolbarActions(
    activity: ElmeVioActivity,
    isModeActive: State<Boolean>,
    isWorking: State<Boolean>
) {
    ElmeVioComposable(0, activity, isModeActive, isWorking).invoke(this, currentComposer, 0)
}
