/*
 * Frame callback for an ArMarkerViewModel, with variant choosing the action. Variant 0 launches a
 * SuspendTask with the given long on the view model's scope on the default dispatcher. Any other
 * variant picks a pose sample from the view model's 32-slot ring buffer. Once the buffer's clock
 * has passed a check against elapsedRealtime, it prefers the sample whose timestamp is closest to
 * lastSampleNs. It calls updateOverlay when the chosen sample's sequence differs from
 * lastRefreshMs or markersReady is set. The clock check runs a single time, recording its outcome
 * in isTracking and isPaused.
 */
package app.ar.compass;

import android.os.SystemClock;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

import app.notify.SuspendTask;

import pose.PoseBufferHolder;
import pose.PoseSample;
import app.locus.dispatch.RingBuffer;

import app.ar.ArMarkerViewModel;


import kotlin.jvm.functions.Function1;

public final class PoseLatencyHandler implements Function1 {
    public final int variant;
    public final ArMarkerViewModel viewModel;

    public PoseLatencyHandler(ArMarkerViewModel arMarkerViewModel, int i) {
        this.variant = i;
        this.viewModel = arMarkerViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                ArMarkerViewModel arMarkerViewModel = this.viewModel;
                long longValue = ((Long) obj).longValue();
                arMarkerViewModel.getClass();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(arMarkerViewModel), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendTask(arMarkerViewModel, longValue, null, 11));
                return Unit.INSTANCE;
            default:
                ArMarkerViewModel arMarkerViewModel2 = this.viewModel;
                ((Long) obj).longValue();
                PoseBufferHolder poseBufferHolder = arMarkerViewModel2.headingState;
                RingBuffer ringBuffer = poseBufferHolder != null ? (RingBuffer) poseBufferHolder.buffer : null;
                long j;
                PoseSample resolveSamplePair;
                // The newest entry sits at (writeIndex - 1) % 32, so writeIndex 33 gives slot 0; a
                // zero writeIndex means nothing was written, and no sample is taken.
                if (ringBuffer != null && (j = ringBuffer.writeIndex) != 0L) {
                    resolveSamplePair = ringBuffer.entries[(int) ((j - 1L) % 32L)];
                } else {
                    resolveSamplePair = null;
                }
                long j3 = arMarkerViewModel2.lastSampleNs;
                // Alignment is tried only with a buffer, a newest sample and a positive
                // lastSampleNs; otherwise the newest sample, or null, is kept as chosen.
                if (ringBuffer != null && resolveSamplePair != null && j3 > 0L) {
                    boolean z2;
                    if (arMarkerViewModel2.isTracking) {
                        z2 = arMarkerViewModel2.isPaused;
                    } else {
                        // checked once: are the pose timestamps on the elapsedRealtime clock?
                        arMarkerViewModel2.isTracking = true;
                        // For example, a 1.5e9 ns gap gives 1500 ms, which fails the 1000 ms test.
                        // That logs a warning and leaves isPaused false, so later frames take the
                        // newest sample without searching.
                        double offsetMs = Math.abs(SystemClock.elapsedRealtimeNanos() - resolveSamplePair.timestampNs) / 1E06;
                        boolean z3 = offsetMs < 1000.0;
                        arMarkerViewModel2.isPaused = z3;
                        if (!z3) {
                            LogCategory logCategory = LogCategory.CORE;
                            if (logCategory.minPriority.level <= 5) {
                                ILogger instance = Logger.instance;
                                (instance == null ? LoggerDefault.INSTANCE : instance)
                                        .warn(Logger.tag(logCategory, null),
                                        "AR pose timestamps are " + (long) offsetMs
                                        + " ms off elapsedRealtime - no latency alignment", null);
                            }
                        }
                        z2 = arMarkerViewModel2.isPaused;
                    }
                    // isPaused true here means the clocks agreed within 1000 ms, and the
                    // nearest-timestamp search runs.
                    if (z2) {
                        long writeIndex = ringBuffer.writeIndex;
                        if (writeIndex == 0L) {
                            resolveSamplePair = null;
                        } else {
                            // Walks back from the newest slot over at most 32 entries. With
                            // writeIndex 40 it visits slots 7 down to 0 and then 31 down to 8,
                            // covering the whole buffer once; with writeIndex 5 it visits only
                            // slots 4 to 0.
                            int min = (int) Math.min(writeIndex, 32L);
                            long j4 = Long.MAX_VALUE;
                            resolveSamplePair = null;
                            for (int i = 0; i < min; i++) {
                                PoseSample poseSample2 = ringBuffer.entries[(int) ((writeIndex - 1L - i) % 32L)];
                                if (poseSample2 != null) {
                                    // The strict < keeps the newer sample on a tie, since newer
                                    // slots are visited first.
                                    long abs = Math.abs(poseSample2.timestampNs - j3);
                                    if (abs < j4) {
                                        resolveSamplePair = poseSample2;
                                        j4 = abs;
                                    }
                                }
                            }
                            // no sample within 50 ms: use the newest one
                            if (resolveSamplePair == null || j4 > 50000000L) {
                                long latestIndex = ringBuffer.writeIndex;
                                resolveSamplePair = latestIndex == 0L ? null : ringBuffer.entries[(int) ((latestIndex - 1L) % 32L)];
                            }
                        }
                    }
                }
                // With no sample, the overlay is reset with the current rotationMatrix just once,
                // while markersReady is still set.
                if (resolveSamplePair == null) {
                    if (arMarkerViewModel2.markersReady) {
                        arMarkerViewModel2.markersReady = false;
                        arMarkerViewModel2.updateOverlay(arMarkerViewModel2.rotationMatrix, false, null, false);
                    }
                } else {
                    long j5 = resolveSamplePair.sequence;
                    // z4 is true for a sample not shown before; a repeated sequence still redraws
                    // if markersReady was set, passing z4 as false.
                    boolean z4 = j5 != arMarkerViewModel2.lastRefreshMs;
                    if (z4 || arMarkerViewModel2.markersReady) {
                        arMarkerViewModel2.lastRefreshMs = j5;
                        arMarkerViewModel2.markersReady = false;
                        arMarkerViewModel2.updateOverlay((float[]) resolveSamplePair.rotation, true, resolveSamplePair, z4);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
