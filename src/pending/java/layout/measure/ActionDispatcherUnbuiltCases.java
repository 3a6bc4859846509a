package layout.measure;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import animation.AnimationDuration;
import app.animation.CenterOnLocationAction;
import animation.MoveToLocationAction;
import app.attributes.AttributeMap;
import app.camera4.CameraUtils;
import app.common.AppUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.coroutines.TaskDispatcher;
import app.coroutines.core.CoroutineElement;
import app.datepicker.DatePreset;
import androidx.compose.ui.node.LayoutNode;
import app.draw.RenderScope;
import kotlin.jvm.functions.Function1;
import app.graphics.BadgeDrawer;
import app.graphics.BadgeShape;
import app.graphics.ThemeColors;
import app.http.auth.ClientInfoInterceptor;
import app.livetrack2.AuthInterceptor;
import app.map.camera.CenteringMode;
import app.storeitems.ContainerBuilder;
import app.storeitems.InnerViewType;
import kotlin.text.StringsKt;
import app.toast.ToastBuilder;
import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;
import app.ui6.TextBuilder;
import app.util.bitset.BitSetState;
import app.util.bitset.ObserverRegistry;
import app.util7.MapSourceUtils;
import app.values.Pair2;
import app.values.Unit2;
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpTools;
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;
import weltatra.android.locus.R;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Kinds of ActionDispatcher that no site of the program builds (Compose node flags, scopes, snapshot observers, coroutine elements and unbuilt project kinds); lines as the first commit wrote them. */
final class ActionDispatcherUnbuiltCases {
    public int kind;

    public final Object invoke(Object obj) {
        int i = kind;
        TaskDispatcher dispatcher = null;
        switch (i) {
            // Kinds 0 and 1 only raise a flag on the factory and do no work themselves.
            case 0:
                ((LayoutNode) obj).needsRelayout = true;
                return Unit2.INSTANCE;
            case 1:
                ((LayoutNode) obj).needsRemeasure = true;
                return Unit2.INSTANCE;
            // Kinds 2, 3 and 18 accept the argument and do nothing.
            case 2:
                RenderScope renderScope = (RenderScope) obj;
                return Unit2.INSTANCE;
            case 3:
                PositioningScope positioningScope = (PositioningScope) obj;
                return Unit2.INSTANCE;
            case 4:
                MapSourceInfo map = (MapSourceInfo) obj;
                map.getClass();
                // Kinds 4 and 5 split OpenSeaMap sources by isWorldMap, so a map matches at most
                // one of them.
                return Boolean.valueOf(MapSourceUtils.isOnlineOpenSeamaps(map) && AppUtils.isWorldMap(map));
            case 5:
                MapSourceInfo map2 = (MapSourceInfo) obj;
                map2.getClass();
                return Boolean.valueOf(MapSourceUtils.isOnlineOpenSeamaps(map2) && !AppUtils.isWorldMap(map2));
            case 14:
                MoveToLocationAction location = (CenterOnLocationAction) obj;
                location.getClass();
                location.centeringMode = CenteringMode.START_CENTERING;
                location.duration = AnimationDuration.LONG;
                return Unit2.INSTANCE;
            case 16:
                // removes line breaks, then trims leading and trailing whitespace
                String it = (String) obj;
                it.getClass();
                String strD0 = StringsKt.replace(it, "\n", "", false);
                int endIndex = strD0.length() - 1;
                int startIndex = 0;
                boolean startFound = false;
                // First moves startIndex past leading characters up to ' ', control characters
                // included. Once a visible character is found, it moves endIndex back. For
                // example, " a\nb " becomes "ab".
                while (startIndex <= endIndex) {
                    boolean isWhitespace = strD0.charAt(!startFound ? startIndex : endIndex) <= ' ';
                    if (!startFound) {
                        if (!isWhitespace) {
                            startFound = true;
                            continue;
                        }
                        startIndex++;
                        continue;
                    }
                    if (!isWhitespace) {
                        break;
                    }
                    endIndex--;
                }
                return CameraUtils.substringOf(endIndex, strD0, 1, startIndex);
            case 17:
                Object it2 = obj;
                // Observers are called while the lock is held. The list size is read once before
                // the loop.
                synchronized (ObserverRegistry.lock) {
                    List list = ObserverRegistry.applyObservers;
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        ((UnaryFunction) list.get(index)).invoke(it2);
                    }
                }
                return Unit2.INSTANCE;
            case 18:
                BitSetState bitSetState = (BitSetState) obj;
                return Unit2.INSTANCE;
            case 26:
                CoroutineElement it5 = (CoroutineElement) obj;
                // Any element that is not a TaskDispatcher yields null.
                return it5 instanceof TaskDispatcher ? (TaskDispatcher) it5 : dispatcher;
        }
        return null;
    }
}
