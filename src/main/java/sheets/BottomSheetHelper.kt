package sheets

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.bottomsheet.SheetContainerProvider
import app.bottomsheet.SheetViewRemover
import com.google.android.material.bottomsheet.BottomSheetBehavior
import weltatra.android.locus.R

/**
 * Bottom-sheet containers of the main screen.
 */
object BottomSheetHelper {

    /**
     * Attach a new bottom-sheet container to the coordinator layout of [host].
     *
     * Two views are added at the end of the coordinator: a thin shadow view anchored above the
     * container, then the container itself (an empty [FrameLayout] with a hideable
     * [BottomSheetBehavior], starting hidden, so a fragment added into it is shown by collapsing
     * or expanding the sheet). The container gets a [SheetViewRemover] as its controller (the
     * container's tag): once the sheet is hidden, it removes the fragments placed in the container
     * and both views again.
     *
     * @param host holder of the coordinator layout and its activity
     * @param onCreated optional callback that receives the controller of the new container; it
     * runs after the views are attached, on the next main-loop pass
     * @return id of the new container view (the shadow view is the child just before it)
     */
    @JvmStatic
    fun attachContainer(
        host: SheetContainerProvider,
        onCreated: ((SheetViewRemover) -> Unit)?
    ): Int {
        val coordinator = host.container
        val activity = host.hostActivity
        val context = coordinator.context

        // the remover finds the coordinator by its id
        if (coordinator.id == View.NO_ID) {
            coordinator.id = View.generateViewId()
        }
        val sheetId = View.generateViewId()
        val shadowId = View.generateViewId()

        // container of the sheet content
        val container = FrameLayout(context)
        container.id = sheetId
        val behavior = BottomSheetBehavior<FrameLayout>()
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        val containerParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        containerParams.behavior = behavior

        // shadow drawn just above the top edge of the sheet, following it while it moves
        val shadow = View(context)
        shadow.id = shadowId
        shadow.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(resolveShadowColor(coordinator), Color.TRANSPARENT)
        )
        val shadowParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.shadow_size)
        )
        shadowParams.anchorId = sheetId
        shadowParams.anchorGravity = Gravity.TOP
        shadowParams.gravity = Gravity.TOP

        // shadow first, so it is the child just before the container
        coordinator.addView(shadow, shadowParams)
        coordinator.addView(container, containerParams)

        // the controller needs the attached container with its behavior
        val remover = SheetViewRemover(container, sheetId, coordinator.id, shadowId, activity)
        if (onCreated != null) {
            container.post { onCreated(remover) }
        }
        return sheetId
    }

    /**
     * Shadow colour of the current theme (attribute colorShadowStart).
     */
    private fun resolveShadowColor(view: View): Int {
        val value = TypedValue()
        return if (view.context.theme.resolveAttribute(R.attr.colorShadowStart, value, true)) {
            value.data
        } else {
            // the value all app themes set
            0x33000000
        }
    }
}
