package app.work;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.context.AppContextHolder;

/**
 * Enqueues the app's periodic background work with the WorkManager of the application.
 */
public final class WorkHelper {

    private WorkHelper() {
    }

    /**
     * Builds the request and enqueues it as the unique periodic work of the name; the policy
     * decides what happens to a work of that name that is already scheduled.
     */
    public static void enqueueUniqueWork(String name, PeriodicWorkRequest.Builder builder, ExistingPeriodicWorkPolicy policy) {
        WorkManager.getInstance(AppContextHolder.getApp())
                .enqueueUniquePeriodicWork(name, policy, builder.build());
    }
}
