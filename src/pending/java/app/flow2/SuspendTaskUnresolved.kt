package app.flow2

// Cases 1-4, 8, 9 and the default of SuspendTask.invoke: no site in the program builds them (the
// only builders, MenuConstants and SearchActionsHolder, build cases 5 and 10). Cases 1-4 test the
// states of a camera-pipe copy (g0), 8 and 9 read copies of other libraries (fk0, j9), and the
// default posts the page of a StartScreenState with a `page` that stands in no file. Kept out of
// the build with their lines unchanged; SuspendTask throws "case N not written" for them.

import android.os.Build
import android.util.Log
import app.event.OnStartScreenPageChanged
import app.ui.startup.StartScreenState
import java.util.Objects

internal class SuspendTaskUnresolved(private val switchIndex: Int) {

    fun invoke(value: Any?): Any? {
        when (switchIndex) {
            1 -> {
                val b = value as g0.i1_2?
                return b is g0.k1_2 || b is g0.j1_2
            }

            2 -> {
                return (value as g0.i1_2?) is g0.j1_2
            }

            3 -> {
                return (value as g0.i1_2?) !is g0.r1_2
            }

            4 -> {
                return (value as g0.i1_2?) != g0.r1_2
            }

            8 -> {
                // True for any non-null value.
                return (value as fk0.b0_2?) != null
            }

            9 -> {
                val event = value as j9.c0_2?
                // the verbose Paging log message is built, but not written
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    Objects.toString(event)
                }
                return Unit
            }

            else -> {
                // A null state still posts an event, with a null page.
                val b = value as StartScreenState?
                org.greenrobot.eventbus.EventBus.getDefault().post(
                    OnStartScreenPageChanged(
                        b?.page
                    )
                )
                return Unit
            }
        }
        return null
    }
}
