/*
 * Dispatches a single Function1 call by kind and returns Unit2.INSTANCE. Kinds 0 to 2 take a
 * Boolean they ignore and reload the owner's maps. Kind 3 takes a list it ignores and shows the
 * suggested section. Any other kind fills a ColoredHintView warning about unfinished offline map
 * downloads.
 */
package app.mapmanager;

import app.context.ResourceUtils;

import app.about2.SwitchLambda;

import app.map.util.LocusUtils;

import app.values.Unit2;

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView;
import com.dradenia.locus.features.mapDownload.MapDownloadConfig;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class MapDownloadActionHandler implements Function1 {
    public final int kind;
    public final MapManagerViewBasicFragment owner;

    public MapDownloadActionHandler(MapManagerViewBasicFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // lambda.function.Function1
    public Object invoke(Object arg) {
        int k = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        MapManagerViewBasicFragment owner = this.owner;
        switch (k) {
            case 0:
                boolean downloading = ((Boolean) arg).booleanValue();
                owner.loadMaps();
                return unit;

            case 1:
                boolean offline = ((Boolean) arg).booleanValue();
                owner.loadMaps();
                return unit;

            case 2:
                boolean first = ((Boolean) arg).booleanValue();
                owner.loadMaps();
                return unit;

            case 3:
                ArrayList<?> modes = (ArrayList<?>) arg;
                owner.showSuggestedSection();
                return unit;

            default:
                ColoredHintView warning = (ColoredHintView) arg;
                // The first unfinished download's map name fills the placeholder; a null or empty
                // list passes null as the format argument.
                ArrayList<MapDownloadConfig> unfinished = LocusUtils.getUnfinishedDownloadConfigs();
                String text = ResourceUtils.getStringFormat(
                        new Object[]{unfinished != null && !unfinished.isEmpty() ? unfinished.get(0).mapName : null},
                        R.string.unfinished_offline_map_X_exist);
                // Throws NullPointerException if the formatted text is null, before the warning is
                // changed.
                text.getClass();
                warning.setTextSec(text);
                // The continue button's action is a SwitchLambda given the owner and kind 8.
                warning.setButton(R.string.continu, new SwitchLambda(owner, 8));
                return unit;
        }
    }
}
