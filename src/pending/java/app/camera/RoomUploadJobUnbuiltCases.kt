package app.camera

import app.camera.UseCaseRequestControl
import app.ui8.BottomSheetState
import app.list.MutableState
import java.util.LinkedHashSet

// Cases of app.camera.RoomUploadJob moved out, lines unchanged; kept out of the build. No site of the built
// program builds them: 0 (room params update, built only by UseCaseRequestControl, which nothing else of the
// start reaches) and 1 (sheet expand, built by no site); the built class throws for them.
internal class RoomUploadJobUnbuiltCases(
    private val variant: Int,
    private val isPost: Boolean,
    private val target: Any?,
    private val payload: Any?
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(): Any? {
        return when (variant) {
            0 -> {
                (target as UseCaseRequestControl).getRequestControl()
                    .updateAsync(payload as LinkedHashSet<CalculatedRoomParams>, isPost)
                    .await()
            }
            1 -> {
                val configUpload = payload as MutableState<Boolean>
                // Expands the sheet only when the flag is set and this is not a POST.
                if (configUpload.value && !isPost) {
                    (target as BottomSheetState<*>).sheetState.expand()
                }

                // all done
                Unit
            }
            else -> throw IllegalStateException("case $variant stands in RoomUploadJob")
        }
    }
}
