package app.host

import androidx.car.app.HostCall
import androidx.car.app.IAppHost
import androidx.car.app.ICarHost
import androidx.car.app.constraints.IConstraintHost
import androidx.car.app.hardware.common.CarHardwareHostDispatcher
import androidx.car.app.navigation.INavigationHost
import androidx.car.app.navigation.NavigationManager
import com.google.firebase.components.ComponentContainer as DependencyContainer
import com.google.firebase.components.ComponentFactory as InstanceFactory
import com.google.firebase.datatransport.TransportRegistrar

/**
 * Car App library host calls (app invalidate, car finish, the constraint host's refresh flag, the
 * car hardware host, the navigation host's started/ended calls) and Firebase data transport's
 * transport factory providers that the first commit holds as cases 0 to 10 of
 * [HostCallDispatcher]. The libraries run their own; nothing in the program builds those cases,
 * so they stay here, out of the build, with their lines unchanged.
 */
internal class HostCallDispatcherLibraryCopies(val type: Int) : HostCall<Any, Any?>, InstanceFactory<Any> {

    override fun dispatch(iMap: Any): Any? {
        return when (type) {
            4 -> { (iMap as IAppHost).invalidate(); null }
            5 -> { (iMap as ICarHost).finish(); null }
            6 -> (iMap as IConstraintHost).isAppDrivenRefreshEnabled
            7 -> CarHardwareHostDispatcher.b(iMap as ICarHost)
            10 -> NavigationManager.d(iMap as INavigationHost)
            else -> NavigationManager.a(iMap as INavigationHost)
        }
    }

    override fun create(store: DependencyContainer): Any {
        return when (type) {
            0 -> TransportRegistrar.c(store)
            1 -> TransportRegistrar.b(store)
            else -> TransportRegistrar.a(store)
        }
    }
}
