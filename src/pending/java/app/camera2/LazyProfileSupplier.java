package app.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import app.camera4.CharacteristicsAccessor;
import app.camera5.SizeUtils;
import app.camera9.StreamConfigHolder;
import app.config.CharacteristicsHolder;
import kotlin.collections.ArraysKt;
import app.platform.StreamMapSource;
import app.schedule.Preconditions;

import java.util.Iterator;
import java.util.List;

/**
 * Computes one of four lazily held camera values for an FpsRangeQuery, chosen by the index fixed
 * at construction. Index 0 checks the capability list for the value 9. Index 1 picks the largest
 * high-speed video size from lazyFpsMap3. Index 2 wraps the stream configuration map in a
 * StreamConfigHolder. Any other index reads that holder from lazyFpsMap2 and lists its high-speed
 * video sizes. Cases 1 and the default therefore force other lazies of the same owner when they
 * run.
 */
public final class LazyProfileSupplier implements kotlin.jvm.functions.Function0 {

    public final int index;
    public final FpsRangeQuery owner;

    public LazyProfileSupplier(FpsRangeQuery fpsRangeQuery, int i) {
        this.index = i;
        this.owner = fpsRangeQuery;
    }

    @Override
    public final Object invoke() {
        Size[] highSpeedVideoSizes = null;
        Object result = null;
        // Any index other than 0, 1 or 2 takes the default branch.
        switch (this.index) {
            case 0: {
                CharacteristicsHolder characteristics = this.owner.characteristics;
                CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
                key.getClass();
                int[] iArr = (int[]) ((CharacteristicsAccessor) characteristics).get(key);
                // A missing capability array counts as not supported.
                boolean z = false;
                if (iArr != null) {
                    for (int j : iArr) {
                        // 9 = constrained high speed video capability
                        if (j == 9) {
                            z = true;
                            break;
                        }
                    }
                }
                return z;
            }
            case 1: {
                List mapHighSpeedVideoSizes = (List) this.owner.lazyFpsMap3.getValue();
                // An empty list is handled like a missing one, so the method returns null.
                if (mapHighSpeedVideoSizes.isEmpty()) {
                    mapHighSpeedVideoSizes = null;
                }
                if (mapHighSpeedVideoSizes != null) {
                    // pick the size with the largest area
                    Iterator iterator = mapHighSpeedVideoSizes.iterator();
                    if (iterator.hasNext()) {
                        Object largest = iterator.next();
                        if (iterator.hasNext()) {
                            // Areas come from SizeUtils.getArea. Because the comparison is strict,
                            // ties keep the earlier size. Example: areas 100, 300, 300 select the
                            // second size.
                            int largestArea = SizeUtils.getArea((Size) largest);
                            do {
                                Object next = iterator.next();
                                int area = SizeUtils.getArea((Size) next);
                                if (largestArea < area) {
                                    largest = next;
                                    largestArea = area;
                                }
                            } while (iterator.hasNext());
                        }
                        result = (Size) largest;
                    } else {
                        Preconditions.noSuchElement();
                    }
                }
                return result;
            }
            case 2: {
                CharacteristicsHolder characteristicsHolder = this.owner.characteristics;
                CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
                key.getClass();
                StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap)
                        ((CharacteristicsAccessor) characteristicsHolder).get(key);
                // The holder is created only when the characteristics provide the map. Otherwise
                // the missing map is reported through ThrowHelpers.illegalArgument with that
                // message.
                if (streamConfigurationMap != null) {
                    result = new StreamConfigHolder(streamConfigurationMap, new StreamMapSource(characteristicsHolder));
                } else {
                    util.ThrowHelpers.illegalArgument("Cannot retrieve SCALER_STREAM_CONFIGURATION_MAP");
                }
                return result;
            }
            default: {
                StreamConfigHolder streamConfigHolder = (StreamConfigHolder)
                        this.owner.lazyFpsMap2.getValue();
                // The map is taken from the holder's inner holder and may be null.
                StreamConfigurationMap streamConfigurationMap2 = (StreamConfigurationMap) streamConfigHolder.holder.configMap;
                if (streamConfigurationMap2 != null) {
                    highSpeedVideoSizes = streamConfigurationMap2.getHighSpeedVideoSizes();
                    result = highSpeedVideoSizes;
                }
                // Returns the sizes as a list, or an empty list when the map is absent or gives no
                // array. The caller always receives a list.
                return result != null
                        ? ArraysKt.toList(highSpeedVideoSizes) : kotlin.collections.CollectionsKt.emptyList();
            }
        }
    }
}
