package app.di

import async.TaskHandles
import async.TaskSignal
import cameraconfig.CameraThreadConfig
import com.google.android.gms.internal.ads.b6_2
import com.google.android.gms.internal.ads.ry_2
import componentcallbacks.ComponentCallback
import errorhelpers.ErrorHelpers
import executorcleanup.ExecutorShutdown
import failures.Failures
import featurequery.DeviceSetup
import featurequery.DeviceSetupFactory
import pipebackend.BackendAdapter
import pipebackend.BackendRegistry
import pipecamera.AvailabilityMonitor
import pipecamera.CameraBackendImpl
import pipecamera.CameraDevices
import pipecamera.CameraLookup
import pipecamera.CameraOpener
import pipecamera.CameraPolicy
import pipecamera.CameraStatus
import pipecamera.ControllerFactory
import pipecamera.GraphFactory
import pipecamera.OpenTracker
import pipecamera.PipeState
import pipecamera.SessionFactory
import pipeconfig.BackendId
import pipeconfig.CameraStateStore
import pipeconfig.PipeConfig
import pipeconfig.PipeSession
import pipecore.BackendsHolder
import pipecore.CameraBackends
import pipecore.ShutdownKind
import pipecore.ShutdownRegistry
import pipemodule.ConfigHolder
import pipethreads.CameraContext
import pipethreads.CameraQuirks
import pipethreads.PipeThreads
import pipethreads.PriorityThreadFactory
import pipethreads.ThreadPools
import sessionsetup.SessionLauncher
import threadhooks.ThreadHook
import threadsetup.ThreadSetup
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Trace
import kotlinx.coroutines.SupervisorJob as ChildTaskHandle
import kotlinx.coroutines.Job as TaskHandle
import kotlinx.coroutines.CoroutineName as TaskName
import kotlinx.coroutines.CoroutineScope as TaskScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.ScheduledExecutorService

/**
 * The camera pipe providers (CameraX camera2-pipe's own Dagger component: threads, backends, camera
 * lookup, graphs and sessions) that the first commit merges into [ProviderSwitch] as its second
 * aggregation. Nothing in the program builds them; they stay here, out of the build, with their
 * lines unchanged.
 */
internal abstract class ProviderSwitchLibraryCopies(val parent: Any, val index: Int) {

    fun get(): Any? {
        var result: Any? = null
        when (1) {
            else -> {
                val component = parent as b6_2
                when (index) {
                    0 -> {
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        result = ShutdownRegistry(parentHandle)
                    }
                    1 -> result = TaskHandles.create()
                    2 -> {
                        val backends = (component.w as Provider).get() as CameraBackends
                        result = BackendsHolder(backends)
                    }
                    3 -> {
                        val config = (component.a as ConfigHolder).config as PipeConfig
                        // The default backend comes from another ProviderSwitch held by the
                        // component. Calling get() here builds a fresh CameraBackendImpl (index
                        // 4).
                        val backendProvider = component.v as ProviderSwitch
                        val context = component.a()
                        val threads = (component.f as Provider).get() as PipeThreads
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        val backends = config.backendConfig.backends as Map<Any?, Any?>
                        val defaultBackend = try {
                            // The trace section is closed in finally, so it ends even if building
                            // the default backend throws.
                            Trace.beginSection("Initialize defaultCameraBackend")
                            backendProvider.get() as CameraBackendImpl
                        } finally {
                            Trace.endSection()
                        }
                        // "CXCP-Camera2" is reserved for the internal default backend. If the
                        // configured backends already contain it, construction fails and tells the
                        // caller to use CameraBackendConfig#internalBackend instead.
                        if (!backends.containsKey(BackendId("CXCP-Camera2"))) {
                            val backendId = BackendId("CXCP-Camera2")
                            val adapter = BackendAdapter(defaultBackend)
                            val map: Map<Any?, Any?>
                            // With no configured backends, a single-entry map is enough. Otherwise
                            // a LinkedHashMap copy keeps the configured order and appends the
                            // default last. For example, {A, B} becomes {A, B, CXCP-Camera2}. The
                            // config's own map is never modified.
                            if (backends.isEmpty()) {
                                map = Collections.singletonMap<Any?, Any?>(backendId, adapter)
                            } else {
                                val copy = LinkedHashMap<Any?, Any?>(backends)
                                copy[backendId] = adapter
                                map = copy
                            }
                            // The default id has just been inserted, so this lookup succeeds. The
                            // failure branch lists the available keys.
                            if (map.containsKey(BackendId("CXCP-Camera2"))) {
                                result = CameraBackends("CXCP-Camera2", map, context, threads, shutdownRegistry)
                            } else {
                                ErrorHelpers.failWithList(StringBuilder("Failed to find ")
                                    .append(BackendId.describe("CXCP-Camera2") as Any),
                                    " in the list of available CameraPipe backends! Available values are ",
                                    map.keys)
                            }
                        } else {
                            ErrorHelpers.failWithText(BackendId.describe("CXCP-Camera2"),
                                ". Use CameraBackendConfig#internalBackend field instead.",
                                "CameraBackendConfig#cameraBackends should not contain a backend with ")
                        }
                    }
                    4 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val devices = (component.k as Provider).get() as CameraDevices
                        val opener = (component.n as Provider).get() as CameraOpener
                        val controllerFactory = (component.u as Provider).get() as ControllerFactory
                        val callback = ComponentCallback(component, 5)
                        val context = component.a()
                        result = CameraBackendImpl(threads, devices, opener, controllerFactory, callback, context)
                    }
                    5 -> {
                        val threadConfig = component.b as CameraThreadConfig
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        // The IO pool has 8 threads, the background pool 4, and the camera pool
                        // the configured cameraThreadCount. The camera pool is built with
                        // PriorityThreadFactory(-3) instead of -1.
                        val executors = ArrayList<ScheduledExecutorService>()
                        val defaultFactory = ThreadPools.defaultFactory
                        val ioFactory = ThreadPools.named(defaultFactory, "CXCP-IO-")
                        val ioExecutor = ThreadPools.scheduledPool(PriorityThreadFactory(-1, ioFactory), 8)
                        executors.add(ioExecutor)
                        val ioDispatcher = ioExecutor.asCoroutineDispatcher()
                        val backgroundFactory = ThreadPools.named(defaultFactory, "CXCP-BG-")
                        val backgroundExecutor = ThreadPools.scheduledPool(PriorityThreadFactory(-1, backgroundFactory), 4)
                        executors.add(backgroundExecutor)
                        val backgroundDispatcher = backgroundExecutor.asCoroutineDispatcher()
                        val cameraFactory = ThreadPools.named(defaultFactory, "CXCP-")
                        val cameraExecutor = ThreadPools.scheduledPool(PriorityThreadFactory(-3, cameraFactory),
                            threadConfig.cameraThreadCount)
                        executors.add(cameraExecutor)
                        val cameraDispatcher = cameraExecutor.asCoroutineDispatcher()
                        // All three executors are registered under one THREAD shutdown entry. This
                        // happens before the task scopes are created, so the executors are already
                        // registered if anything later in this block throws.
                        shutdownRegistry.register(ShutdownKind.THREAD, ExecutorShutdown(executors, 27))
                        val threadSetup = ThreadSetup(threadConfig, shutdownRegistry)
                        val threadHook = ThreadHook(12, threadConfig, shutdownRegistry)
                        val scopeRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                        val dispatchScopeRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                        // The CXCP scope runs on the camera dispatcher. The CXCP-Dispatch scope
                        // gets no dispatcher here. Both take a child handle of the shared parent
                        // handle.
                        scopeRef.element = kotlinx.coroutines.CoroutineScope(ChildTaskHandle(parentHandle).plus(cameraDispatcher)
                            .plus(TaskName("CXCP")))
                        dispatchScopeRef.element = kotlinx.coroutines.CoroutineScope(ChildTaskHandle(parentHandle).plus(
                            TaskName("CXCP-Dispatch")))
                        // The scopes are stored in the refs before this SCOPE shutdown entry is
                        // registered, so the entry receives both refs with their values already
                        // set.
                        shutdownRegistry.register(ShutdownKind.SCOPE,
                            app.camera.TaggedRunnable(18, scopeRef, dispatchScopeRef))
                        val scope = scopeRef.element as TaskScope
                        val dispatchScope = dispatchScopeRef.element as TaskScope
                        result = PipeThreads(scope, dispatchScope, ioExecutor, ioDispatcher, backgroundExecutor,
                            backgroundDispatcher, cameraExecutor, cameraDispatcher, threadSetup, threadHook)
                    }
                    6 -> {
                        val lookupProvider = component.g as Provider
                        val threads = (component.f as Provider).get() as PipeThreads
                        val context = component.a()
                        val packageManager = (component.h as Provider).get() as PackageManager
                        val status = (component.i as Provider).get() as CameraStatus
                        val controllerProvider = component.j as Provider
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        result = CameraDevices(lookupProvider, threads, context, packageManager, status,
                            controllerProvider, shutdownRegistry, parentHandle)
                    }
                    7 -> {
                        // "camera" is the value of Context.CAMERA_SERVICE. The cast fails if the
                        // service is not a CameraManager.
                        val systemService = component.a().getSystemService("camera")
                        result = systemService as CameraManager
                    }
                    8 -> {
                        result = component.a().packageManager
                    }
                    9 -> result = CameraStatus()
                    10 -> {
                        val context = component.a()
                        val setupFactory = DeviceSetupFactory()
                        // The platform setup implementation is set only on API 35 and higher. On
                        // older releases it stays at the factory's default.
                        if (Build.VERSION.SDK_INT >= 35) {
                            setupFactory.platformImpl = DeviceSetup(context)
                        }
                        var playServicesImpl: DeviceSetup? = null
                        val packageInfo: PackageInfo? = try {
                            // If the app's own package cannot be found, packageInfo is null and
                            // the Play Services lookup is skipped. The factory is then returned
                            // with a null playServicesImpl.
                            context.packageManager.getPackageInfo(context.packageName, 132)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                        val services = packageInfo?.services
                        if (services != null) {
                            // Play Services implementation declared in the manifest, at most one
                            var className: String? = null
                            // Every declared service is scanned for the provider meta-data key. A
                            // second match reports the duplicate and returns null instead of the
                            // factory.
                            for (service in services) {
                                val metaData = service.metaData
                                if (metaData != null) {
                                    val string = metaData.getString("androidx.camera.featurecombinationquery.PLAY_SERVICES_IMPL_PROVIDER_KEY")
                                    if (string != null) {
                                        if (className != null) {
                                            util.ThrowHelpers.illegalState("Multiple Play Services CameraDeviceSetupCompat implementations found in the manifest.")
                                            return result
                                        }
                                        className = string
                                    }
                                }
                            }
                            if (className != null) {
                                try {
                                    // The named class must have a public constructor taking a
                                    // Context. Any failure to load or construct it is reported,
                                    // and get() returns null instead of the factory.
                                    playServicesImpl = Class.forName(className).getConstructor(Context::class.java)
                                        .newInstance(context) as DeviceSetup
                                } catch (e: Exception) {
                                    Failures.fail("Failed to instantiate Play Services CameraDeviceSetupCompat implementation",
                                        e)
                                    return result
                                }
                            }
                        }
                        setupFactory.playServicesImpl = playServicesImpl
                        result = setupFactory
                    }
                    11 -> {
                        val context = component.a()
                        val threads = (component.f as Provider).get() as PipeThreads
                        val cameraContext = (component.l as Provider).get() as CameraContext
                        // The interop config is read straight from the config holder, not through
                        // a provider.
                        val interopConfig = ((component.a as ConfigHolder).config as PipeConfig).interopConfig
                        val quirks = (component.m as Provider).get() as CameraQuirks
                        result = CameraOpener(context, threads, cameraContext, interopConfig, quirks)
                    }
                    12 -> {
                        val context = component.a()
                        result = CameraContext(context)
                    }
                    13 -> result = CameraQuirks()
                    14 -> {
                        val cameraContext = (component.l as Provider).get() as CameraContext
                        val sessionFactory = (component.s as Provider).get() as SessionFactory
                        val graphFactory = (component.t as Provider).get() as GraphFactory
                        val status = (component.i as Provider).get() as CameraStatus
                        val threads = (component.f as Provider).get() as PipeThreads
                        result = ControllerFactory(cameraContext, sessionFactory, graphFactory, status, threads)
                    }
                    15 -> {
                        val lookupProvider = component.g as Provider
                        val configHolder = component.a as ConfigHolder
                        val threads = (component.f as Provider).get() as PipeThreads
                        // A new CameraLookup and a new TaskSignal are built on every call. They
                        // are not shared with other SessionFactory instances.
                        val lookup = CameraLookup(lookupProvider, threads)
                        val opener = (component.n as Provider).get() as CameraOpener
                        val status = (component.i as Provider).get() as CameraStatus
                        val openTracker = (component.p as Provider).get() as OpenTracker
                        val quirks = (component.m as Provider).get() as CameraQuirks
                        val options = (configHolder.config as PipeConfig).options
                        val sessionThreads = (component.f as Provider).get() as PipeThreads
                        val sessionConfig = ry_2()
                        sessionConfig.a = lookup
                        sessionConfig.b = opener
                        sessionConfig.c = status
                        sessionConfig.d = openTracker
                        sessionConfig.e = quirks
                        sessionConfig.f = options
                        sessionConfig.X = sessionThreads
                        sessionConfig.Y = TaskSignal()
                        val sessionStatus = (component.i as Provider).get() as CameraStatus
                        val launcherProvider = component.g as Provider
                        val launcherThreads = (component.f as Provider).get() as PipeThreads
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        // The launcher gets its own threads and parent handle from separate get()
                        // calls. Whether they are the same instances depends on those providers.
                        val launcher = SessionLauncher(launcherProvider, launcherThreads, parentHandle)
                        val sessionQuirks = (component.m as Provider).get() as CameraQuirks
                        val policy = (component.q as Provider).get() as CameraPolicy
                        val monitor = (component.r as Provider).get() as AvailabilityMonitor
                        val sessionOptions = (configHolder.config as PipeConfig).options
                        val factoryThreads = (component.f as Provider).get() as PipeThreads
                        result = SessionFactory(sessionConfig, sessionStatus, launcher, sessionQuirks, policy, monitor,
                            sessionOptions, factoryThreads)
                    }
                    // OpenTracker depends on CameraOpener (index 11) and the camera state store
                    // (index 17), so both must be buildable before it.
                    16 -> result = OpenTracker((component.n as Provider).get() as CameraOpener,
                        (component.o as Provider).get() as CameraStateStore)
                    17 -> {
                        val configModule = component.a
                        result = CameraStateStore()
                    }
                    18 -> {
                        // "device_policy" is the value of Context.DEVICE_POLICY_SERVICE. The cast
                        // fails if the service is not a DevicePolicyManager.
                        val systemService = component.a().getSystemService("device_policy")
                        val manager = systemService as DevicePolicyManager
                        result = CameraPolicy(manager)
                    }
                    19 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        // The availability monitor takes the shared shutdown registry and parent
                        // handle, so its lifetime is tied to the same shutdown and task tree as
                        // the thread pools.
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        result = AvailabilityMonitor(threads, shutdownRegistry, parentHandle)
                    }
                    20 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val openTracker = (component.p as Provider).get() as OpenTracker
                        val sessionFactory = (component.s as Provider).get() as SessionFactory
                        result = GraphFactory(threads, openTracker, sessionFactory)
                    }
                    21 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val backends = (component.w as Provider).get() as CameraBackends
                        result = BackendRegistry()
                    }
                    22 -> result = PipeSession()
                    23 -> result = PipeState()
                    else -> throw AssertionError(index)
                }
            }
        }
        return result
    }
}
