/*
 * Supplies Html.ImageGetter drawables for HTML text. A source that names a drawable resource
 * becomes an icon whose bounds are scaled to 20 dp. A URL source gets an empty
 * OverlayBitmapDrawable, returned at once and handed to a MapTaskCoroutine launched on the shared
 * scope. Any other source yields null.
 */
package app.imagecache;

import android.graphics.drawable.Drawable;
import android.text.Html;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CompletableJob;
import app.context.ResourceUtils;
import app.context.DisplayUtils;
import app.graphics.IconBuilder;
import app.locus.util.AppHelpers;
import app.map.search.MapTaskCoroutine;
import ui.overlay.OverlayBitmapDrawable;

import kotlin.Lazy;
import kotlin.LazyKt;

import weltatra.android.locus.R;

import kotlinx.coroutines.CoroutineScope;

public class HtmlImageGetter implements Html.ImageGetter {

    /**
     * One scope is shared by all instances. Its SupervisorJob keeps one failed image load from
     * cancelling the others, and Dispatchers.Main runs the launched coroutines.
     */
    public static final CoroutineScope scope;
    // icon size of 20 dp in pixels
    public final int iconSize = (int) DisplayUtils.getDpPixels(20.0F);

    static {
        CompletableJob context = kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null);
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(context.plus(Dispatchers.getMain()));
        LazyKt.lazy(new ProviderFactory(0));
    }

    @Override
    public Drawable getDrawable(String source) {
        int resId = ResourceUtils.getDrawableId(source);
        Integer drawableId = null;
        // The inner resId check is always true, so iconRes is set to resId.
        if (resId != 0) {
            IconBuilder builder = new IconBuilder();
            builder.iconRes = -1;
            Integer boxedResId = resId;
            if (resId != 0) {
                drawableId = boxedResId;
            }
            builder.iconRes = drawableId != null ? drawableId.intValue() : R.drawable.var_empty;
            Drawable drawable = builder.buildDrawable();
            AppHelpers.scaleDrawableBounds(drawable, iconSize);
            return drawable;
        }
        // remote images are loaded asynchronously into a placeholder drawable
        if (source != null && app.connectivity.StringUtils.isUrl(source)) {
            OverlayBitmapDrawable overlayBitmapDrawable = new OverlayBitmapDrawable();
            // The coroutine is launched without waiting, so the caller gets the placeholder before
            // the load finishes.
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MapTaskCoroutine(overlayBitmapDrawable, source, null, 12));
            return overlayBitmapDrawable;
        }
        return null;
    }
}
