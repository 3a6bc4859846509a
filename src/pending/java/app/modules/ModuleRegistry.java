package app.modules;

import app.queue.d_2;
import kotlinx.coroutines.Dispatchers;

import co0.e_2;

import java.util.ArrayList;

import un0.g2_2;

/**
 * Global storage for application modules
 */
public abstract class ModuleRegistry {

    /**
     * This is a raw list, but InitializeModulesAction casts every entry to EventBusListener, so
     * only such listeners may be added.
     */
    public static ArrayList modules = new ArrayList<>();
    public static boolean initialized;

    public static final d_2 coroutineScope;

    static {
        // The scope is created once, when the class loads.
        g2_2 job = kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null);
        e_2 dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        coroutineScope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(android.support.v4.media.session.b_2.Z(job, Dispatchers.getMain().getImmediate()));
    }

}
