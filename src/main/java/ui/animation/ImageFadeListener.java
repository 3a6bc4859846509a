/*
 * Sets a new bitmap on an ImageView when the animation it listens to ends, then fades the image
 * back in with the platform fade_in animation.
 */
package ui.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public final class ImageFadeListener implements Animation.AnimationListener {

    public final Bitmap bitmap;
    public final ImageView imageView;

    public ImageFadeListener(ImageView img, Bitmap bitmap) {
        imageView = img;
        this.bitmap = bitmap;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        Bitmap bitmap = this.bitmap;
        ImageView image = imageView;

        // The bitmap is set only at the end. Start and repeat events are ignored. A fresh fade_in
        // is loaded on every end, so a listener reused across several animations fades the image
        // in each time.
        image.setImageBitmap(bitmap);

        Context ctx = image.getContext();
        ctx.getClass();
        Animation transition = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
        transition.getClass();
        image.startAnimation(transition);
    }
}
