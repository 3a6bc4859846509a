package app.geocaching.mapitems;

import android.graphics.Bitmap;
import android.widget.ImageView;

import coil3.Image;
import coil3.Image_androidKt;
import coil3.request.ImageRequest;
import coil3.target.ViewTarget;
import coil3.util.CoilUtils;

import app.imagecache.ImageCache;

import kotlin.jvm.functions.Function1;

/**
 * Loads a row's icon (URL, file path or URI) into its ImageView through the app's image cache (the
 * Coil loader of {@link ImageCache}); the loaded bitmap goes through {@code postProcess} (from its
 * caller, MapSourceAdapter: ContainerToggle's row-icon case, which adds a folder's badge) before it is
 * shown. A newer load for the same view, or {@link #cancel}, drops a load still running, so a recycled
 * row never shows the icon of the row it showed before.
 */
public final class RowIconLoader {

    private RowIconLoader() {
    }

    public static void load(String icon, final ImageView view, final Function1 postProcess) {
        ImageRequest request = new ImageRequest.Builder(view.getContext())
                .data(icon)
                .target(new ViewTarget<ImageView>() {
                    @Override
                    public ImageView getView() {
                        return view;
                    }

                    @Override
                    public void onStart(Image placeholder) {
                    }

                    @Override
                    public void onError(Image error) {
                    }

                    @Override
                    public void onSuccess(Image result) {
                        Bitmap bitmap = Image_androidKt.toBitmap(result, result.getWidth(), result.getHeight());
                        view.setImageBitmap((Bitmap) postProcess.invoke(bitmap));
                    }
                })
                .build();
        ImageCache.getInstance().getImageLoader().enqueue(request);
    }

    /** Drops the load still running for {@code view}, when its row now shows another icon. */
    public static void cancel(ImageView view) {
        CoilUtils.dispose(view);
    }
}
