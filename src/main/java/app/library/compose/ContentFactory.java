package app.library.compose;

import androidx.compose.runtime.Composer;
import app.loader.ScopedLoader;
import app.map.action.MapContent;
import app.map3.MapLayer;
import app.ui6.ComponentsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The kinds of the merged callback class that the program builds: 2, the label data of an
 * offline vector map loaded for the visible area (LocalMapLayer hands it to
 * BaseMapRenderer.withLabelRenderer2 with the map content and the renderer), and 27, the painter
 * of a remote image (RemoteUriImage's content, with the uri and the zoom behaviour). The other
 * kinds are built by no site; their lines stand in ContentFactory.kt
 * (ContentFactoryUnbuiltCases), out of the build. The bodies are in ContentFactoryCases.
 *
 * The function type is raw: kind 2 is a (ScopedLoader, MapLayer) -> Unit and kind 27 a
 * (Composer, Int) -> Painter.
 */
@SuppressWarnings("rawtypes")
public final class ContentFactory implements Function2 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ContentFactory(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 2:
                ContentFactoryCases.loadLabels((MapContent) this.receiver, (ScopedLoader) p1, (MapLayer) p2);
                return Unit.INSTANCE;
            case 27:
                return ContentFactoryCases.remoteImagePainter((String) this.receiver, (ComponentsKt) this.argument, (Composer) p1);
            default:
                throw new IllegalStateException("case " + this.kind + " not written");
        }
    }
}
