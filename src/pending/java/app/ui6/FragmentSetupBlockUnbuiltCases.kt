package app.ui6

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import app.address.OfflineSearchFragment
import app.callbacks.SetupCallback
import kotlin.jvm.internal.Ref

/**
 * Kind 0 of app.ui6.FragmentSetupBlock (attaching the offline search fragment), its constructor and
 * branch moved out lines unchanged; kept out of the build. The only built site (ElmeVioActivity's track
 * point tools) builds kind 1; the built class throws for kind 0.
 */
internal class FragmentSetupBlockUnbuiltCases : Function1<Any?, Any?> {

    val kind: Int
    val host: Any
    val containerRef: Ref.ObjectRef<*>
    val context: Context
    val argument: Any
    val extra: Any
    val containerId: Int

    constructor(
        host: FragmentManager,
        containerRef: Ref.ObjectRef<*>,
        context: Context,
        argument: StateHolder,
        extra: Bundle,
        containerId: Int
    ) {
        this.kind = 0
        this.host = host
        this.containerRef = containerRef
        this.context = context
        this.argument = argument
        this.extra = extra
        this.containerId = containerId
    }

    override fun invoke(receiver: Any?): Any? {
        when (this.kind) {
            else -> {
                val fragmentManager = this.host as FragmentManager
                val state = this.argument as StateHolder
                val data = this.extra as Bundle

                // containerRef must be filled before invoke runs. An empty ref raises the same
                // exception an unset lateinit property would.
                val container = this.containerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property container has not been initialized")
                var fragment = fragmentManager.findFragmentById((container as FragmentContainerView).id)

                // A fragment is created only when none is attached to the container. Repeat calls
                // reuse it and do not re-apply saved state or arguments.
                if (fragment == null) {
                    fragment = fragmentManager.fragmentFactory
                        .instantiate(context.classLoader, OfflineSearchFragment::class.java.name)
                    // Initial saved state must be set before the fragment is added, because
                    // Fragment rejects it once added.
                    fragment.setInitialSavedState(state.state.value as Fragment.SavedState?)

                    fragment.setArguments(data)

                    val transaction = fragmentManager.beginTransaction()
                    transaction.setReorderingAllowed(true)
                    val parent = containerRef.element
                        ?: throw UninitializedPropertyAccessException("lateinit property container has not been initialized")
                    transaction.add(
                        parent as FragmentContainerView,
                        fragment,
                        containerId.toString()
                    )
                    // commitNow performs the add synchronously, so the fragment is attached before
                    // onContainerAvailable runs and before the callback is returned.
                    transaction.commitNow()
                }

                val navContainer = containerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property container has not been initialized")
                // Runs whether the fragment was just created or already present.
                fragmentManager.onContainerAvailable(navContainer as FragmentContainerView)

                return SetupCallback(2, fragmentManager, fragment, state)
            }
        }
    }
}
