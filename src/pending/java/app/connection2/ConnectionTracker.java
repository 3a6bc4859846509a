/*
 * Process-wide helper that binds and unbinds Android services and remembers each plain
 * ServiceConnection it binds. bindServiceInternal refuses packages flagged as stopped. It records
 * callbacks that are not ManagedConnection in a concurrent map before binding, and drops them
 * again if binding fails or throws. unbindService looks the callback up in that map, unbinds it
 * and removes the entry. Unbinding swallows IllegalArgumentException, IllegalStateException and
 * NoSuchElementException, so a stale connection does not crash the caller.
 */
package app.connection2;

import compat.AppContext;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.holder.CacheHolder;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import common.ManagedConnection;
import common.Preconditions;

public final class ConnectionTracker {
    /**
     * volatile, so that the double-checked lock below publishes a fully built instance.
     */
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();
    /**
     * Each ServiceConnection is stored as both key and value; an entry exists while a bind is in
     * progress or has succeeded.
     */
    public final ConcurrentHashMap connections = new ConcurrentHashMap();

    /**
     * The lock is taken only while instance is still null; later calls read the volatile field
     * without locking.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker invoke = instance;
        Preconditions.checkNotNull(invoke);
        return invoke;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
        // The caller's class name is used only in the duplicate-binding log message.
        String name = context.getClass().getName();
        // Passing a null executor means this entry point always takes the plain
        // context.bindService call.
        return bindServiceInternal(context, name, intent, serviceConnection, i, null);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // Managed connections are unbound directly and are never looked up in the map.
        if (serviceConnection instanceof ManagedConnection) {
            try {
                context.unbindService(serviceConnection);
                return;
            } catch (IllegalArgumentException unused) {
                return;
            } catch (IllegalStateException unused2) {
                return;
            } catch (NoSuchElementException unused3) {
                return;
            }
        }

        ConcurrentHashMap concurrentHashMap = this.connections;
        if (concurrentHashMap.containsKey(serviceConnection)) {
            try {
                // The value fetched is the same object that was stored under this key when
                // binding.
                ServiceConnection tracked = (ServiceConnection) concurrentHashMap.get(serviceConnection);
                try {
                    context.unbindService(tracked);
                } catch (IllegalArgumentException unused4) {
                } catch (IllegalStateException unused5) {
                } catch (NoSuchElementException unused6) {
                }
                return;
            } finally {
                // finally removes the entry even when unbinding throws, so the map does not keep a
                // connection after an unbind attempt.
                concurrentHashMap.remove(serviceConnection);
            }
        }

        // A connection that was never recorded is still unbound, ignoring the same three errors.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException unused7) {
        } catch (IllegalStateException unused8) {
        } catch (NoSuchElementException unused9) {
        }

    }

    public final boolean bindServiceInternal(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName component = intent.getComponent();
        boolean z = false;
        boolean z2 = false;
        // Without an explicit component there is no package to check, so binding goes ahead.
        if (component != null) {
            String packageName = component.getPackageName();
            try {
                // 0x200000 marks an application in the stopped state
                if ((CacheHolder.getOrCreate(context).getApplicationInfo(packageName, 0).flags & 0x200000) != 0) {
                    z = true;
                }
                // A package that cannot be found counts as not stopped, and the bind is attempted.
                z2 = z;
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }

        if (z2) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }

        if (!(serviceConnection instanceof ManagedConnection)) {
            ConcurrentHashMap concurrentHashMap = this.connections;
            // putIfAbsent keeps the first registration. A warning is logged only when a different
            // but equal connection object is already stored; binding the same object again is
            // silent.
            ServiceConnection existing = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            if (existing != null && serviceConnection != existing) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction()));
            }

            if (executor == null) {
                executor = null;
            }

            try {
                // Executor-based binding needs API 29 or later and a supplied executor; otherwise
                // the classic bindService call is used.
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    z = AppContext.bindWithExecutor(context, intent, i, executor, serviceConnection);
                } else {
                    z = context.bindService(intent, serviceConnection, i);
                }

                if (z) {
                    return z;
                }
                // remove(key, value) deletes the entry only if it still maps to this connection,
                // so a failed bind leaves no record.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                return false;
            } catch (Throwable th) {
                // Any throwable also clears the entry before it is rethrown.
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }

        if (executor == null) {
            executor = null;
        }

        // Managed connections bind the same way but are not recorded in the map.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            return AppContext.bindWithExecutor(context, intent, i, executor, serviceConnection);
        }

        return context.bindService(intent, serviceConnection, i);
    }
}
