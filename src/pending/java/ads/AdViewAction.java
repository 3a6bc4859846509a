/*
 * Runs one step of a banner ad flow on a BannerAdController, chosen by mode. The steps request ads
 * when consent allows, create and load the platform AdView, show a house ad image in the
 * container, swap the loaded AdView in, or start a fresh load job. Steps schedule each other:
 * creation and the default branch post mode 2 to the main thread, so a house ad fills the slot
 * while the real ad loads. The controller's adView, container, loadJob and timestamp fields are
 * shared across steps.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import builders.BuilderUtils;
import config.RemoteConfig;
import kotlin.jvm.functions.Function0;
import app.geocaching2.GeocachingUtils;
import app.graphics.IconBuilder;
import app.imagecache.ImageLoader;
import app.imagecache.ImageLoaderHolder;
import app.imagecache.ScaleType;
import app.locus.intents.IntentApiHelper;
import jobs.TaskHandle;
import app.locus.util2.LocusUtils;
import logging.LogHelper;
import kotlin.text.StringsKt;
import app.util10.ArrayFactory;
import app.values.Unit2;
import app.ui4.ViewUtils;
import app.coroutine.TaskCoroutine;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.ads.xd0_2;

import weltatra.android.locus.R;

public final class AdViewAction implements Function0 {
    /**
     * Selects the branch in invoke; modes 0 to 3 are named cases and every other value runs the
     * default load flow.
     */
    public final int mode;
    public final BannerAdController owner;

    public AdViewAction(BannerAdController received, int mode) {
        this.mode = mode;
        this.owner = received;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                BannerAdController controller = this.owner;

                // Consent gates the load: when it refuses, nothing is requested and the call still
                // returns normally.
                boolean canRequestAds = AdsConsent.canRequestAds();

                if (canRequestAds) {
                    controller.loadAds();
                }

                return Unit2.INSTANCE;
            case 1:
                BannerAdController owner = this.owner;

                // Measured before any view is created, so a view built below is still treated as
                // absent and gets loaded.
                boolean notInHierarchy = true;

                AdView view = owner.adView;
                if (view != null && owner.container.indexOfChild(view) != -1) {
                    notInHierarchy = false;
                }

                if (owner.adView == null) {
                    // Queues the house ad first so the container shows something while the new
                    // AdView waits for its first ad.
                    ViewUtils.runOnMainThreadDelayed(0, new AdViewAction(owner, 2));

                    String string = ResourceUtils.getStringRes(R.string.param_ad_mob_key);
                    // Null check by dereference on both ids before they are logged and used.
                    string.getClass();
                    String hex = ResourceUtils.getStringRes(R.string.param_ad_mob_unit_key);
                    hex.getClass();

                    LogCategory category = LogCategory.CORE;
                    // The debug message is built only when the core category admits priority 3 or
                    // lower, so the concatenation costs nothing otherwise.
                    if (category.level.minPriority <= 3) {
                        ILogger instance = Logger.instance;
                        (instance == null ? LoggerDefault.INSTANCE : instance)
                                .debug(Logger.tag(category, null),
                                        ArrayFactory.concat("initializeAdView(), appId=", string, ", unitId=", hex),
                                        null);
                    }

                    // The view uses the controller's owner as context and is stored on the
                    // controller before unit id, size and listener are set, so later modes find it
                    // there.
                    AdView newView = new AdView(owner.owner);
                    owner.adView = newView;
                    newView.setAdUnitId(hex);
                    newView.setAdSize(owner.computeAdSize());
                    newView.setAdListener(new xd0_2(owner));
                }

                if (notInHierarchy) {
                    // Records when this load started, in elapsed time since boot, which keeps
                    // counting through sleep and ignores wall clock changes.
                    owner.lastTimestamp = SystemClock.elapsedRealtime();
                    BaseAdView view2 = owner.adView;
                    if (view2 != null) {
                        // An empty request: no targeting or extras are added.
                        AdRequest.Builder emptyRequest = new AdRequest.Builder();
                        view2.loadAd(emptyRequest.build());
                    }
                }

                return Unit2.INSTANCE;
            case 2:
                BannerAdController owner2 = this.owner;
                // The house ad replaces whatever the container held, including an earlier AdView.
                owner2.container.removeAllViews();

                AdSizeLabel label = (AdSizeLabel) owner2.requestQueue.getValue();
                LinearLayout container = owner2.container;
                AdSize adSize = owner2.computeAdSize();

                ILogger defaultLogger = LoggerDefault.INSTANCE;
                Context context = container.getContext();
                Activity activity;
                // A non-Activity context leaves activity null, which skips building the house ad
                // but still reveals the container below.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = null;
                }
                LocusUtils.ensureReady();

                if (activity != null) {
                    LogCategory category = LogCategory.CORE;
                    if (category.level.minPriority <= 3) {
                        ILogger instance = Logger.instance;
                        ILogger logger = instance == null ? defaultLogger : instance;
                        String tag = Logger.tag(category, null);
                        int screenWidth = DisplayUtils.screenWidth;
                        int screenHeight = DisplayUtils.screenHeight;
                        int containerWidth = container.getWidth();
                        StringBuilder builder = new StringBuilder("addAdView(");
                        builder.append(container);
                        builder.append(", ");
                        builder.append(adSize);
                        builder.append("), screenW: ");
                        BuilderUtils.appendPair(screenWidth, screenHeight, ", screenH: ", ", containerWidth: ", builder);
                        LogHelper.appendAndLog(builder, containerWidth, logger, tag, null);
                    }

                    try {
                        int resId;
                        // Picks the bundled image by the same rule AdSizeLabel uses, so the
                        // drawable matches the size label reported to analytics.
                        if (adSize.equals(AdSize.FULL_BANNER)) {
                            // IAB full banner
                            resId = R.drawable.ad_premium_banner2_468x60;
                        } else if (DisplayUtils.screenWidth * 1.0 / DisplayUtils.screenHeight > 0.75) {
                            // wide ratio relative to height
                            resId = R.drawable.ad_premium_banner2_480x32;
                        } else {
                            resId = R.drawable.ad_premium_banner2_320x50;
                        }

                        IconBuilder iconBuilder = new IconBuilder();
                        iconBuilder.resId = -1;
                        Integer boxedResId = resId;
                        iconBuilder.resId = boxedResId != null ? boxedResId.intValue() : R.drawable.var_empty;
                        Drawable drawable = iconBuilder.buildDrawable();
                        // Intrinsic width over height; an image 480 wide and 60 high gives 8.0.
                        float ratio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

                        int height;
                        // Height keeps the image's aspect ratio at the container's width: a 1080
                        // pixel wide container with ratio 8.0 gives 135. With no width yet,
                        // tablets use -2, the wrap-content layout value, and other devices scale
                        // to the full screen width.
                        if (container.getWidth() != 0) {
                            height = container.getWidth();
                            height = (int) ((float) height / ratio);
                        } else if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
                            height = -2;
                        } else {
                            height = DisplayUtils.screenWidth;
                            height = (int) ((float) height / ratio);
                        }

                        ImageButton imageButton = new ImageButton(activity);
                        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageButton.setBackgroundColor(-16777216);
                        imageButton.setImageDrawable(drawable);
                        imageButton.setOnClickListener(new AdClickListener(label, 0));
                        imageButton.setPadding(0, 0, 0, 0);

                        // Width -1 fills the parent; height is the value computed above.
                        ViewGroup.LayoutParams cParam = new ViewGroup.LayoutParams(-1, height);
                        container.addView(imageButton, cParam);

                        String sizeLabel = AdSizeLabel.sizeLabel(adSize);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ad_id", 1);
                        bundle.putString("size", sizeLabel);
                        // Counts one house ad impression, tagged with ad id 1 and the size label.
                        GeocachingUtils.logAnalyticsEvent("lma_ads_house_impression", bundle);

                        ImageLoader.loader.getClass();
                        // Fetches the remote house image, with %s in the configured URL replaced
                        // by the size label, into the same button that already shows the bundled
                        // drawable.
                        ImageLoader.load(ImageLoaderHolder.getLoader(),
                                StringsKt.replace(RemoteConfig.houseAdImageUrl.getValue(), "%s", AdSizeLabel.sizeLabel(adSize), false),
                                imageButton, null, 0, 0, ScaleType.FIT_INSIDE, 92);
                    } catch (Exception ex) {
                        // Any failure while building the house ad is logged at error priority and
                        // swallowed, so the container is still revealed.
                        LogCategory errorCategory = LogCategory.CORE;
                        if (errorCategory.level.minPriority <= 6) {
                            ILogger instance = Logger.instance;
                            (instance != null ? instance : defaultLogger)
                                    .error(Logger.tag(errorCategory, null), "addAdView(" + container + ")", ex);
                        }
                    }
                }

                // Runs for every outcome of this branch, including a null activity or a caught
                // failure.
                IntentApiHelper.showViewWithCallback(owner2.container, null);
                return Unit2.INSTANCE;
            case 3:
                BannerAdController owner3 = this.owner;
                ViewGroup viewGroup = owner3.container;
                // Clears the house ad and adds the controller's AdView at full width and
                // wrap-content height (-1, -2).
                viewGroup.removeAllViews();
                AdView adTarget = owner3.adView;
                viewGroup.addView(adTarget, -1, -2);
                IntentApiHelper.showViewWithCallback(viewGroup, null);
                return Unit2.INSTANCE;
            default:
                BannerAdController controller1 = this.owner;

                // show the house ad
                ViewUtils.runOnMainThreadDelayed(0L, new AdViewAction(controller1, 2));

                // Reveal the container
                IntentApiHelper.showViewWithCallback(controller1.container, null);

                // Cancel previous ad loading task if any
                TaskHandle previous = controller1.loadJob;
                // An earlier load would otherwise keep running alongside the new one; the field is
                // cleared before the launch below replaces it.
                if (previous != null) {
                    previous.cancel(null);
                }
                // The lifecycle scope cancels the launched job when that lifecycle is destroyed.
                controller1.loadJob = null;

                // start loading the ad in the activity's lifecycle scope
                controller1.loadJob = kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(controller1.owner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new TaskCoroutine(controller1, null, 13));

                return Unit2.INSTANCE;
        }
    }
}
