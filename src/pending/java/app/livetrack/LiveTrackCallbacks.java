package app.livetrack;

import android.view.View;
import android.view.ViewGroup;

import kotlin.io.CloseableKt;
import app.livetrack2.LiveTrackErrorListener;
import app.lifecycle.DataReadyListener;
import app.events2.ItemList2;
import app.sizing.Size2;
import app.ui4.ViewHolderCallback;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.google.android.gms.internal.ads.lk1;
import com.google.android.gms.internal.measurement.ad_2;
import com.google.android.gms.internal.measurement.cb_2;
import com.google.android.gms.internal.measurement.hd_2;
import com.google.android.gms.internal.measurement.ie_2;
import com.google.android.gms.internal.measurement.zc_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Every callback reads the same lengthAware flag. It decides the stream sizing, accepts(),
 * isActive(), how views are invalidated and whether room ids are published.
 */
public final class LiveTrackCallbacks implements ad_2, ViewHolderCallback, LiveTrackErrorListener, DataReadyListener {
    public boolean lengthAware;

    /**
     * The marker value is ignored. It only selects this overload, which leaves lengthAware false.
     */
    public LiveTrackCallbacks(byte marker) {
        this.lengthAware = false;
    }

    public LiveTrackCallbacks(boolean lengthAware) {
        this.lengthAware = lengthAware;
    }

    /**
     * The label is not stored. Only lengthAware is kept.
     */
    public LiveTrackCallbacks(boolean lengthAware, String label) {
        this.lengthAware = lengthAware;
    }

        @Override
        public void onReloadFailed(int errorCode, CharSequence errorMessage) {
            LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
            // The current item may be null, so the log names "null item" instead.
            Logger.logError("LT group reload failed during LT startup for " + (liveTrackingItem == null ? "null item" : liveTrackingItem.name));
        }

    @Override
    public final Object a(zc_2 input) throws IOException {
        InputStream stream = ie_2.d(input);
        Object result;
        try {
            // buffer size follows the known length of the input, if requested
            int bufferSize = 4096;
            // When an hd_2 stream reports its length through zza(), the size passed to lk1.r
            // shrinks to fit. A length of 0 gives 512 and a length of 1000 gives 1000. A length of
            // 4096 or more keeps 4096.
            if (this.lengthAware) {
                if (stream instanceof hd_2) {
                    long length = ((hd_2) stream).zza().length();
                    if (length == 0L) {
                        bufferSize = 512;
                    } else if (length < 4096L) {
                        bufferSize = (int) length;
                    }
                }
                result = cb_2.a(lk1.r(bufferSize, stream), true);
            } else {
                // Without lengthAware, 4096 is always used and cb_2.a receives false.
                result = cb_2.a(lk1.r(4096, stream), false);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(stream, th);
            }
        }
        CloseableKt.closeFinally(stream, null);
        return result;
    }

    @Override
    public final boolean accepts(Size2 rect) {
        return this.lengthAware;
    }

    @Override
    public final boolean isActive() {
        return this.lengthAware;
    }

        @Override
        public void bindView(View view) {
            // invalidate() must run on the UI thread. postInvalidate() can be called from any
            // thread.
            if (this.lengthAware) {
                view.invalidate();
            } else {
                view.postInvalidate();
            }
        }

        @Override
        public void bindGroup(ViewGroup view) {
        }

        @Override
        public void onDataReady(DataContainer dataMessage) {
            // The room ids are published only when lengthAware differs from hasChatRooms(). A null
            // item or a null id list is published as an empty list, never as null.
            if (this.lengthAware != LiveTrackingDradeniaService.hasChatRooms()) {
                LiveTrackingItem liveTrackingItem = LiveTrackingDradeniaService.currentItem;
                List<Long> roomIds = liveTrackingItem == null ? Collections.emptyList() : liveTrackingItem.roomIds;
                org.greenrobot.eventbus.EventBus.getDefault().post(new ItemList2((roomIds == null) ? Collections.emptyList() : roomIds));
            }
        }

    public LiveTrackCallbacks() {
    }
}
