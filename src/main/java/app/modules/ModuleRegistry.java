/*
 * Holds process-wide static state for modules: the raw list that InitializeModulesAction walks, an
 * initialized flag and a shared coroutine scope.
 */
package app.modules;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.ArrayList;

import kotlinx.coroutines.CompletableJob;

/**
 * Global storage for application modules
 */
public abstract class ModuleRegistry {

    public static ArrayList modules = new ArrayList<>();
    public static boolean initialized;

    public static final CoroutineScope coroutineScope;

    static {
        // A SupervisorJob keeps one failing child from cancelling its siblings, and the scope runs
        // on the immediate main dispatcher.
        CompletableJob job = kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null);
        CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        coroutineScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getMain().getImmediate()));
    }

}
