package kronos;

import androidx.core.view.ViewCompat;
import adlog.AdLog;
import ads.AdLoadListener;
import ads.AdLoaderStub;
import ads.AdManagerStub;
import ads.InitializerStub;
import core.StateHolder;
import app.dispatch9.TaggedDispatcher;
import app.drawer.DrawerDragCallback;
import app.drawer.DrawerLayoutParams;
import executor.CancellableRunnable;
import executor.SerialExecutor;
import holders.ClearableHolder;
import installations.InstallationsClient;
import app.listeners2.Utils;
import realtime.BackoffInfo;
import realtime.RealtimeStreamClient;
import app.receivers.ServiceException;
import app.maps.internal.BaseViewHolder;
import recycler.DragCallback;
import recycler.ItemDragHelper;
import app.maps.internal.LayoutManagerAccess;
import recycler.ScrollbarController;
import widget.PopupListView;
import app.wrapper.MultiTypeHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.internal.ads.pp_2;
import com.google.android.gms.internal.ads.vu_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** Cases of DispatchTask that copy library internals (Guava SequentialExecutor, ads, Firebase, AndroidX); no site builds them. */
final class DispatchTaskLibraryCopies implements Runnable {
    public int caseId;
    public Object target;

    // Runs queued tasks one after another; worker state 4 means running, 1 means idle.
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable runnable;
                synchronized (((SerialExecutor) this.target).queue) {
                    // The worker is claimed once per drain, under the queue lock, so a concurrent
                    // execute cannot start a second drain.
                    if (!started) {
                        // Another drain already owns the queue; returning keeps at most one drain
                        // running.
                        if (((SerialExecutor) this.target).workerState == 4) {
                            return;
                        }
                        ((SerialExecutor) this.target).runCount++;
                        ((SerialExecutor) this.target).workerState = 4;
                        started = true;
                    }
                    runnable = (Runnable) ((SerialExecutor) this.target).queue.poll();
                    // Going idle under the same lock as the empty poll means no task can be added
                    // between the poll and the state change.
                    if (runnable == null) {
                        ((SerialExecutor) this.target).workerState = 1;
                        return;
                    }
                }
                // Each task starts with the interrupt flag cleared so one task's interrupt does
                // not leak into the next; any interrupt seen is restored in the finally block.
                interrupted |= Thread.interrupted();
                try {
                    // Runs outside the lock, so a task can enqueue more work without blocking.
                    runnable.run();
                } catch (RuntimeException e) {
                    Utils.logErrorWithThrowable("SequentialExecutor", "Exception while executing runnable " + runnable, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread currentThread = Thread.currentThread();
                currentThread.interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 16:
                // Drops both references so the holder no longer keeps them reachable.
                ClearableHolder clearableHolder = (ClearableHolder) this.target;
                clearableHolder.second = null;
                clearableHolder.first = null;
                return;
            case 17:
                AdLoadListener loaderListener = ((AdLoaderStub) this.target).builder.listener;
                if (loaderListener == null) {
                    return;
                }
                try {
                    // Failure is reported with code 1; a RemoteException is only logged.
                    loaderListener.onFailedToLoad(1);
                    return;
                } catch (RemoteException e) {
                    AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                    return;
                }
            case 18:
                AdLoadListener managerListener = ((AdManagerStub) this.target).listener;
                if (managerListener == null) {
                    return;
                }
                try {
                    managerListener.onFailedToLoad(1);
                    return;
                } catch (RemoteException e2) {
                    AdLog.warn("Could not notify onAdFailedToLoad event.", e2);
                    return;
                }
            case 19:
                pp_2 statusListener = ((InitializerStub) this.target).statusListener;
                if (statusListener == null) {
                    return;
                }
                try {
                    // Completion is reported with an empty status list.
                    statusListener.P2(Collections.EMPTY_LIST);
                    return;
                } catch (RemoteException e3) {
                    AdLog.warn("Could not notify onComplete event.", e3);
                    return;
                }
            case 20:
                vu_2 remoteCallback = (vu_2) this.target;
                // The target may be null here; then nothing is notified.
                if (remoteCallback == null) {
                    return;
                }
                try {
                    remoteCallback.e(1);
                    return;
                } catch (RemoteException e4) {
                    AdLog.error(e4, "#007 Could not call remote method.");
                    return;
                }
            case 0:
                KronosClient kronosClient = (KronosClient) this.target;
                // Use after STOPPED is rejected before any server is contacted.
                kronosClient.checkNotShutdown();
                // Servers are tried in order until one gives a valid answer in time.
                for (String server : (List<String>) kronosClient.servers) {
                    long maxLatency = kronosClient.maxLatencyMs;
                    AtomicLong atomicLong = kronosClient.lastSyncTime;
                    SyncState2 idle = SyncState2.IDLE;
                    AtomicReference atomicReference = kronosClient.state;
                    SyncState2 syncing = SyncState2.SYNCING;
                    // getAndSet makes the SYNCING claim atomic; if a sync is already in flight,
                    // this server is skipped without a request.
                    if (atomicReference.getAndSet(syncing) != syncing) {
                        // Taken before the request, so latency covers the whole round trip plus
                        // validation.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        try {
                            ClockSample requestNtpTime = kronosClient.timeClient.requestNtpTime(kronosClient.timeoutMs, server);
                            // Estimated now is the time elapsed since the sample plus serverTime
                            // plus offset. For example, sync at 1000, now 1500, serverTime 10000
                            // and offset -200 give 11300. A negative estimate rejects this server.
                            if ((SystemClock.elapsedRealtime() - requestNtpTime.elapsedRealtimeAtSync) + requestNtpTime.serverTime + requestNtpTime.offset >= 0) {
                                long latency = SystemClock.elapsedRealtime() - elapsedRealtime;
                                if (latency <= maxLatency) {
                                    // The first accepted sample goes to clockSink and ends the
                                    // loop; later servers are not tried.
                                    kronosClient.clockSink.onSample(requestNtpTime);
                                    return;
                                } else {
                                    throw new ServiceException("Ignoring response from " + server + " because the network latency (" + latency + " ms) is longer than the required value (" + maxLatency + " ms", 23);
                                }
                            } else {
                                throw new ServiceException("Invalid time " + ((SystemClock.elapsedRealtime() - requestNtpTime.elapsedRealtimeAtSync) + requestNtpTime.serverTime + requestNtpTime.offset) + " received from " + server, 23);
                            }
                        } catch (Throwable th) {
                            Objects.toString(th);
                        } finally {
                            // Runs on success, failure and return alike. The state goes back to
                            // IDLE and lastSyncTime records when this attempt ended.
                            atomicReference.set(idle);
                            atomicLong.set(SystemClock.elapsedRealtime());
                        }
                    }
                }
                return;
            case 1:
                PopupListView popupListView = (PopupListView) this.target;
                popupListView.resolveHoverRunnable = null;
                popupListView.drawableStateChanged();
                return;
            case 2:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 3:
                ((StateHolder) this.target).setState(0);
                return;
            case 4:
                ViewPager viewPager = (ViewPager) this.target;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            case 6:
                RealtimeStreamClient streamClient = (RealtimeStreamClient) this.target;
                boolean canConnect;
                // canConnect is read and the connecting flag set under the client's lock, so two
                // runs cannot both start a connection.
                synchronized (streamClient) {
                    canConnect = streamClient.canConnect();
                    if (canConnect) {
                        synchronized (streamClient) {
                            streamClient.connecting = true;
                        }
                    }
                }
                if (canConnect) {
                    BackoffInfo backoff = streamClient.metadata.getBackoff();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Still inside the backoff window: the retry path runs instead of a
                    // connection.
                    if (new Date(currentTimeMillis).before(backoff.endTime)) {
                        streamClient.retryAfterBackoff();
                        return;
                    }
                    Task[] connectionTasks = new Task[1];
                    Task[] authTasks = new Task[2];
                    InstallationsClient installationsClient = (InstallationsClient) streamClient.installations;
                    // Installation id and token are requested in parallel. whenAllComplete
                    // finishes even if either fails, and both tasks are handed to the
                    // continuation.
                    Task idTask = installationsClient.requestId();
                    authTasks[0] = idTask;
                    Task tokenTask = installationsClient.requestToken();
                    authTasks[1] = tokenTask;
                    Task whenAllComplete = Tasks.whenAllComplete(authTasks);
                    Executor executor = streamClient.executor;
                    app.callbacks.OpcodeCallback taskActionHandler = new app.callbacks.OpcodeCallback(29, streamClient, idTask, tokenTask);
                    Task continueWithTask = whenAllComplete.continueWithTask(executor, taskActionHandler);
                    connectionTasks[0] = continueWithTask;
                    // Wrapping in whenAllComplete lets the final handler run on the client
                    // executor whether the connection task succeeded or failed.
                    Tasks.whenAllComplete(connectionTasks).continueWith(streamClient.executor, new TaggedDispatcher(28, streamClient, continueWithTask));
                    return;
                }
                return;
            case 7:
                ScrollbarController scrollbarController = (ScrollbarController) this.target;
                ValueAnimator valueAnimator = scrollbarController.showHideAnimator;
                int animationState = scrollbarController.animationState;
                // From state 1 the running animation is cancelled first; state 2 goes straight to
                // hiding; any other state leaves the scrollbar as it is.
                if (animationState != 1) {
                    if (animationState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // The animation runs from the current value down to 0 over 500 ms, so a half-shown
                // bar hides from where it is.
                scrollbarController.animationState = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            case 8:
                ItemDragHelper itemDragHelper = (ItemDragHelper) this.target;
                DragCallback callback = itemDragHelper.callback;
                // Nothing is being dragged, so there is no scroll and no repost.
                if (itemDragHelper.selected == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                long scrollStart = itemDragHelper.dragScrollStartTime;
                long sinceScrollStart = 0;
                // Long.MIN_VALUE marks that auto-scroll has not begun, so the first frame passes 0
                // elapsed ms.
                if (scrollStart != Long.MIN_VALUE) {
                    sinceScrollStart = currentTime - scrollStart;
                }
                LayoutManagerAccess layoutManagerAccess = itemDragHelper.recyclerView.getLayoutManager();
                Rect rect = itemDragHelper.tmpRect;
                // The rect is cached on the helper so no Rect is allocated on each animation
                // frame.
                if (rect == null) {
                    rect = new Rect();
                    itemDragHelper.tmpRect = rect;
                }
                layoutManagerAccess.calculateDecorations(rect, itemDragHelper.selected.itemView);
                int scrollX;
                if (layoutManagerAccess.canScrollHorizontally()) {
                    int left = (int) (itemDragHelper.selectedStartX + itemDragHelper.dx);
                    int rectLeft = itemDragHelper.tmpRect.left;
                    int paddingLeft = itemDragHelper.recyclerView.getPaddingLeft();
                    // Overshoot past the left padding. For example, left 10, decoration 4 and
                    // padding 16 give -10, a 10 px scroll left.
                    scrollX = left - rectLeft;
                    scrollX -= paddingLeft;
                    float dx = itemDragHelper.dx;
                    // Dragging left keeps only a negative overshoot; dragging right scrolls by the
                    // overflow past the right padding; no horizontal motion gives 0.
                    if (dx < 0.0f) {
                        if (scrollX >= 0) {
                            scrollX = 0;
                        }
                    } else if (dx > 0) {
                        int right = itemDragHelper.selected.itemView.getWidth() + left;
                        Rect rightRect = itemDragHelper.tmpRect;
                        int rightEdge = right + rightRect.right;
                        int recyclerRight = itemDragHelper.recyclerView.getWidth();
                        int paddingRight = itemDragHelper.recyclerView.getPaddingRight();
                        // For example, left 300, width 100 and decoration 4 put the edge at 404. A
                        // width of 400 minus padding 8 gives 392, so the scroll is 12 px right.
                        int overflowRight = rightEdge - (recyclerRight - paddingRight);
                        if (overflowRight > 0) {
                            scrollX = overflowRight;
                        } else {
                            scrollX = 0;
                        }
                    } else {
                        scrollX = 0;
                    }
                } else {
                    scrollX = 0;
                }
                int scrollY = 0;
                if (layoutManagerAccess.canScrollVertically()) {
                    int top = (int) (itemDragHelper.selectedStartY + itemDragHelper.dy);
                    int topOffset = top - itemDragHelper.tmpRect.top;
                    int paddingTop = itemDragHelper.recyclerView.getPaddingTop();
                    int overflowTop = topOffset - paddingTop;
                    float dy = itemDragHelper.dy;
                    // Same rule vertically: upward drags keep a negative overshoot, downward drags
                    // take the overflow past the bottom padding.
                    if (dy < 0.0f) {
                        scrollY = overflowTop < 0 ? overflowTop : 0;
                    } else if (dy > 0.0f) {
                        int bottom = top + itemDragHelper.selected.itemView.getHeight();
                        Rect bottomRect = itemDragHelper.tmpRect;
                        int bottomEdge = bottom + bottomRect.bottom;
                        int recyclerBottom = itemDragHelper.recyclerView.getHeight();
                        int paddingBottom = itemDragHelper.recyclerView.getPaddingBottom();
                        int overflowBottom = bottomEdge - (recyclerBottom - paddingBottom);
                        scrollY = overflowBottom <= 0 ? 0 : overflowBottom;
                    }
                }
                boolean shouldScroll = true;
                if (scrollX != 0) {
                    int itemWidth = itemDragHelper.selected.itemView.getWidth();
                    int recyclerWidth = itemDragHelper.recyclerView.getWidth();
                    // The callback turns the raw overshoot into this frame's step, given the item
                    // size and the time since scrolling began.
                    scrollX = callback.scrollAmount(itemDragHelper.recyclerView, itemWidth, scrollX, sinceScrollStart);
                }
                if (scrollY != 0) {
                    int itemHeight = itemDragHelper.selected.itemView.getHeight();
                    int recyclerHeight = itemDragHelper.recyclerView.getHeight();
                    scrollY = callback.scrollAmount(itemDragHelper.recyclerView, itemHeight, scrollY, sinceScrollStart);
                }
                if (scrollX == 0) {
                    if (scrollY == 0) {
                        shouldScroll = false;
                    }
                }
                // With no scroll on either axis the timer resets, so the next overshoot starts
                // again from 0 elapsed.
                if (!shouldScroll) {
                    itemDragHelper.dragScrollStartTime = Long.MIN_VALUE;
                    return;
                }
                // The timer is set only on the first scrolling frame and kept across later frames.
                if (itemDragHelper.dragScrollStartTime == Long.MIN_VALUE) {
                    itemDragHelper.dragScrollStartTime = currentTime;
                }
                itemDragHelper.recyclerView.scrollBy(scrollX, scrollY);
                BaseViewHolder baseViewHolder = itemDragHelper.selected;
                if (baseViewHolder != null) {
                    // After scrolling, the dragged item may sit over a new position, so a move is
                    // checked.
                    itemDragHelper.moveIfNecessary(baseViewHolder);
                }
                // Pending scroll callbacks are removed before reposting, so only one auto-scroll
                // chain runs. The repost repeats this every frame until the overshoot ends or the
                // drag stops.
                itemDragHelper.recyclerView.removeCallbacks(itemDragHelper.scrollRunnable);
                View view = itemDragHelper.recyclerView;
                Class<?> weakHashMap = ViewCompat.class;
                view.postOnAnimation(this);
                return;
            case 9:
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                return;
            case 10:
                // Simulates a tap on the end icon, then snaps its drawables to their final state
                // instead of animating.
                View endIconView = ((TextInputLayout) this.target).c.E0;
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            case 11:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.target;
                // Any other queued copy of this runnable is removed, so the event is resent once.
                androidComposeView.removeCallbacks(this);
                MotionEvent motionEvent = androidComposeView.I1;
                if (motionEvent != null) {
                    // The last event is resent with a substituted action. For ACTION_HOVER_EXIT
                    // and ACTION_UP nothing is sent. HOVER_MOVE and HOVER_ENTER become HOVER_MOVE,
                    // SCROLL becomes HOVER_ENTER, and anything else becomes ACTION_MOVE.
                    int actionMasked = motionEvent.getActionMasked();
                    if (actionMasked != 10) {
                        if (actionMasked != 1) {
                            int simulatedAction;
                            if (actionMasked != 7) {
                                if (actionMasked != 8) {
                                    simulatedAction = actionMasked != 9 ? 2 : 7;
                                } else {
                                    simulatedAction = 9;
                                }
                            } else {
                                simulatedAction = 7;
                            }
                            androidComposeView.J(motionEvent, simulatedAction, androidComposeView.J1, false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 12:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                IOException iOException = new IOException("TIMEOUT");
                // trySetException fails if the task already completed, so the warning appears only
                // when the timeout wins.
                if (taskCompletionSource.trySetException(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 13:
                MultiTypeHolder multiTypeHolder = (MultiTypeHolder) this.target;
                CancellableRunnable pendingRunnable = (CancellableRunnable) multiTypeHolder.tertiary;
                // getAndSet(null) lets only the first caller clear the delegate and remove the
                // handler callback.
                if (pendingRunnable.delegate.getAndSet(null) != null) {
                    ((Handler) multiTypeHolder.primary).removeCallbacks(pendingRunnable);
                    return;
                }
                return;
            case 14:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SerialExecutor) this.target).queue) {
                        ((SerialExecutor) this.target).workerState = 1;
                    }
                    throw error;
                }
            case 15:
                ((ListenableFuture) this.target).cancel(true);
                return;
            default:
                DrawerDragCallback drawerDragCallback = (DrawerDragCallback) this.target;
                DrawerLayout drawerLayout = drawerDragCallback.drawerLayout;
                int offset = drawerDragCallback.dragHelper.getEdgeSize();
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT; any other edge gravity is
                // treated as the right edge.
                int topChildGravity = drawerDragCallback.edgeGravity;
                boolean leftEdge;
                if (topChildGravity == 3) {
                    leftEdge = true;
                } else {
                    leftEdge = false;
                }
                View toCapture;
                if (leftEdge) {
                    toCapture = drawerLayout.findDrawerWithGravity(3);
                    // Target left position for the peek. For example, edgeSize 20 and drawer width
                    // 300 give -280, leaving 20 px showing. On the right edge it is the parent
                    // width minus edgeSize.
                    offset += toCapture != null ? -toCapture.getWidth() : 0;
                } else {
                    toCapture = drawerLayout.findDrawerWithGravity(5);
                    offset = drawerLayout.getWidth() - offset;
                }
                // No drawer on that edge, so nothing peeks.
                if (toCapture == null) {
                    return;
                }
                // Only a drawer still further in than the peek position slides. Lock mode 0 is
                // LOCK_MODE_UNLOCKED, so a locked drawer never peeks.
                if ((leftEdge && toCapture.getLeft() < offset) || (!leftEdge && toCapture.getLeft() > offset)) {
                    if (drawerLayout.getDrawerLockMode(toCapture) == 0) {
                        DrawerLayoutParams drawerLayoutParams = (DrawerLayoutParams) toCapture.getLayoutParams();
                        drawerDragCallback.dragHelper.smoothSlideViewTo(toCapture, offset, toCapture.getTop());
                        drawerLayoutParams.isPeeking = true;
                        drawerLayout.invalidate();
                        int otherGravity;
                        if (topChildGravity == 3) {
                            otherGravity = 5;
                        } else {
                            otherGravity = 3;
                        }
                        // The opposite drawer is closed with animation so only one side peeks.
                        View toClose = drawerLayout.findDrawerWithGravity(otherGravity);
                        if (toClose != null) {
                            drawerLayout.closeDrawer(toClose, true);
                        }
                        // Cancel touches of all children once while the drawer peeks.
                        if (!drawerLayout.mChildrenCanceledTouch) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is ACTION_CANCEL. One event is dispatched to every child
                            // and then recycled.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                                drawerLayout.getChildAt(childIndex).dispatchTouchEvent(obtain);
                            }
                            obtain.recycle();
                            drawerLayout.mChildrenCanceledTouch = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
