package app.compose3;

import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco$MoshiAdapterByteArray;
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco$MoshiAdapterDate;
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco$MoshiAdapterUuid;
import actions.C2Actions;
import actions.C2Layer;
import actions.C2Tools;
import app.units2.Dimension;
import overlay.C2TrackOverlay;
import search.SearchController;
import styles.StyleDefaults;
import styles.StyleTokens;
import textinput.InputAction;
import textinput.InputValue;
import tint.ColorRes;
import tint.ImageTint;
import tint.TintLayer;
import tint.TintOptions;

/**
 * Indexes of {@link IndexedProvider} that no site in the program builds (4, 6, 7, 9-12, 19, 23, 24,
 * and the default), and 28, built only by theme.TypographyTokens.typography, which nothing reads.
 * The classes they name (app.units2.Dimension, UtilsJsonAco's Moshi adapters, search.SearchController,
 * actions.C2*, overlay.C2TrackOverlay, textinput.*, styles.StyleDefaults/StyleTokens, tint.*) are
 * declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class IndexedProviderUnresolved {
    public final int index = 0;

    public final Object invoke() {
        switch (this.index) {
            // A zero-sized Dimension.
            case 4: return new Dimension(0.0F);
            case 6: {
                kotlin.Lazy lazyValue = JsonFactory.lazyInstance;
                // The date adapter gets two patterns, one with milliseconds and one without, so
                // both timestamp forms are listed.
                return JsonFactory.create(new Object[] { new UtilsJsonAco$MoshiAdapterUuid(),
                        new UtilsJsonAco$MoshiAdapterDate(new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        "yyyy-MM-dd'T'HH:mm:ss" }, null), new UtilsJsonAco$MoshiAdapterByteArray() }, null, 6);
            }
            case 7: return new SearchController();
            case 9: return new C2Actions();
            case 10: return new C2Tools();
            case 11: return new C2Layer();
            case 12: return new C2TrackOverlay(0);
            case 19: return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new InputValue(null, 0L, 7), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 23: return StyleDefaults.INSTANCE;
            case 24: return StyleTokens.INSTANCE;
            // One tint layer built from ColorRes.DEFAULT and default TintOptions.
            case 28: {
                final TintLayer[] layers = new TintLayer[1];
                final ColorRes colorRes = ColorRes.DEFAULT;
                layers[0] = new TintLayer(colorRes, new TintOptions());
                // Arrays.asList returns a fixed-size list backed by the layers array, so elements
                // cannot be added to or removed from it.
                return new ImageTint(Arrays.asList(layers));
            }
            // Any index not matched above creates a new DispatchingFunction around InputAction(2).
            default: return new DispatchingFunction(new InputAction(2));
        }
    }
}
