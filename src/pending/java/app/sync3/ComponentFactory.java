/*
 * Creates a fresh sync component on each invoke, chosen by kind and shaped by the runner's mode.
 * Kind 0 gives DashboardItemState in DEBUG mode and AuthActivity2 otherwise. Kind 1 gives a
 * SyncPlan whose flag is true only in PLAN_ONLY mode, and kind 2 gives a SyncTaskHolder. Any other
 * kind gives an EntitySyncer over the runner's progress plan.
 */
package app.sync3;

import dbsync.AuthActivity2;
import dbsync.ClickAction;
import dbsync.DashboardItemState;
import app.stats.SyncTaskHolder;
import sync.SyncPlan;

public final class ComponentFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SyncRunner context;

    public ComponentFactory(SyncRunner syncRunner, int i) {
        this.kind = i;
        this.context = syncRunner;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        SyncRunner syncRunner = this.context;
        switch (i) {
            case 0:
                return syncRunner.mode == ClickAction.DEBUG ? new DashboardItemState() : new AuthActivity2();
            case 1:
                return new SyncPlan(syncRunner.mode == ClickAction.PLAN_ONLY);
            case 2:
                return new SyncTaskHolder(syncRunner.mode);
            default:
                return new EntitySyncer(syncRunner.getProgress());
        }
    }
}
