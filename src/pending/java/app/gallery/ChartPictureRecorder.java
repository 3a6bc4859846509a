/*
 * Draw callbacks that record a node's content into an android.graphics.Picture and hand it to the
 * fragment's view model. sourceIndex 0 runs in a DrawCacheScope and registers an onDraw block: a
 * second recorder with index 1 that shares the same two flags and screen. The index 1 body records
 * only while captureRequested is true and captured is false. It points the node's draw context at
 * the recording canvas for one drawContent call, then launches ShowMessageEvent with the picture.
 */
package app.gallery;

import android.graphics.Canvas;
import android.graphics.Picture;

import androidx.lifecycle.ViewModelKt;

import canvas.CanvasDrawScope;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import concurrency.DefaultDispatcher;
import app.units2.Density;
import androidx.compose.ui.unit.LayoutDirection;
import drawing.DrawCacheScope;
import kotlin.jvm.functions.Function1;
import graphics.CanvasWrapper;
import graphics.Canvases;
import graphics.DrawCanvas;
import app.util4.TypedHolder;
import kotlin.Unit;
import layers.GraphicsLayer;
import node.NodeDrawScope;
import scheduling.DispatcherMain;
import scheduling.Scheduler;
import scopes.ViewModelScope;

public final class ChartPictureRecorder implements Function1 {
    /**
     * 0 registers the draw block, and any other value is the draw block itself.
     */
    public final int sourceIndex;
    /**
     * Boolean read on each draw; recording happens only while it is true.
     */
    public final MutableState captureRequested;
    /**
     * Boolean set to true before recording, so draws skip recording while it stays true.
     */
    public final MutableState captured;
    public final TrackImageStatsFragment screen;

    public ChartPictureRecorder(MutableState mutableState, MutableState mutableState2, TrackImageStatsFragment trackImageStatsFragment, int i) {
        this.sourceIndex = i;
        this.captureRequested = mutableState;
        this.captured = mutableState2;
        this.screen = trackImageStatsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.sourceIndex;
        TrackImageStatsFragment trackImageStatsFragment = this.screen;
        MutableState captured = this.captured;
        MutableState captureRequested = this.captureRequested;
        switch (i) {
            case 0: {
                DrawCacheScope cacheScope = (DrawCacheScope) obj;
                cacheScope.getClass();
                // The inner recorder reuses this instance's states and screen, so both see the
                // same flags.
                return cacheScope.onDraw(new ChartPictureRecorder(captureRequested, captured, trackImageStatsFragment, 1));
            }
            default: {
                NodeDrawScope nodeScope = (NodeDrawScope) obj;
                nodeScope.getClass();
                CanvasDrawScope canvasScope = nodeScope.canvasDrawScope;
                if ((Boolean) captureRequested.getValue() && !(Boolean) captured.getValue()) {
                    // Set before recording, so any later draw skips this block until captured is
                    // false again.
                    captured.setValue(Boolean.TRUE);
                    Picture picture = new Picture();
                    LayoutDirection layoutDirection = nodeScope.getLayoutDirection();
                    // The size packs the width's float bits in the high 32 bits and the height's
                    // in the low 32 bits; a 320.7 by 180 size gives a 320 by 180 recording,
                    // because the casts truncate.
                    Canvas beginRecording = picture.beginRecording((int) Float.intBitsToFloat((int) (canvasScope.getSize() >> 32)), (int) Float.intBitsToFloat((int) (canvasScope.getSize() & 4294967295L)));
                    beginRecording.getClass();
                    Canvas emptyCanvas = Canvases.EMPTY;
                    CanvasWrapper canvasWrapper = new CanvasWrapper();
                    canvasWrapper.nativeCanvas = beginRecording;
                    long size = canvasScope.getSize();
                    Density previousDensity = canvasScope.drawContext.getDensity();
                    LayoutDirection previousDirection = canvasScope.drawContext.getLayoutDirection();
                    DrawCanvas previousCanvas = canvasScope.drawContext.getCanvas();
                    long previousSize = canvasScope.drawContext.getSize();
                    TypedHolder drawContext = canvasScope.drawContext;
                    GraphicsLayer previousLayer = (GraphicsLayer) drawContext.graphicsLayer;
                    // The previous density, direction, canvas, size and layer were saved just
                    // above, so the finally block can put them back.
                    drawContext.setDensity(nodeScope);
                    drawContext.setLayoutDirection(layoutDirection);
                    drawContext.setCanvas(canvasWrapper);
                    drawContext.setSize(size);
                    drawContext.graphicsLayer = null;
                    canvasWrapper.save();
                    // drawContent now draws through canvasWrapper into the picture; the finally
                    // block restores the context even if it throws.
                    try {
                        nodeScope.drawContent();
                    } finally {
                        canvasWrapper.restore();
                        TypedHolder restoredContext = canvasScope.drawContext;
                        restoredContext.setDensity(previousDensity);
                        restoredContext.setLayoutDirection(previousDirection);
                        restoredContext.setCanvas(previousCanvas);
                        restoredContext.setSize(previousSize);
                        restoredContext.graphicsLayer = previousLayer;
                    }
                    // Recording is ended before the picture is handed off, since a Picture can
                    // only be played back after endRecording.
                    picture.endRecording();
                    TrackImageStatsViewModel owner = trackImageStatsFragment.createViewModel();
                    ViewModelScope scope = ViewModelKt.getViewModelScope(owner);
                    Scheduler dispatcher = DefaultDispatcher.INSTANCE;
                    // Launched on the main dispatcher in the view model's scope, so the handoff is
                    // tied to the view model's lifetime rather than to the draw pass.
                    BuildersKt.launch(scope, DispatcherMain.INSTANCE, CoroutineStart.DEFAULT, new ShowMessageEvent(owner, picture, null));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
