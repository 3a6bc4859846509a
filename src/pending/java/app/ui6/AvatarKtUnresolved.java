package app.ui6;

import adapters.FunctionAdapter;
import callbacks.DefaultCallbacks;
import draw.ActionModifiers;
import events.Event2;
import factory.NodeConstructor;
import graphics.ColorFilter2;
import graphics.ColorValue;
import graphics.MatrixFilter;
import graphics.TintFilter;
import helpers.NodeHelpers;
import app.library.compose.ComposeLambda;
import layout.LayoutModifiers;
import app.imagecache.ImageCache;
import app.imagecache.ImageLoader;
import app.imagecache.ImageLoaderHolder;
import loading.LoadingContentLambda;
import material.ThemeValues;
import model.RemoteDefaults;
import model.RemoteModel;
import remote.LayoutConfig;
import remote.LayoutSnapshot;
import remote.LayoutState;
import remote.RemoteImageKt;
import remote.RemoteLocals;
import runtime.EmptyMarker;
import setter.NodeUpdater;
import textstyle.TextOverflow;
import ui.ComposeFactory;
import ui.SpacerModifier;
import unit.DpValues;
import zoomstate.ZoomConfig;
import zoomstate.ZoomDefaults;

/**
 * Lines of {@link AvatarKt} on names that no file declares, moved here unchanged (out of the build): the
 * first commit drew a remote avatar with coil-compose's AsyncImage under invented names (remote.*,
 * model.*, LayoutState with its request, the image loader's coil loader, a state callback that handed
 * the loaded size to the zoom state) and built its colour filters through invented value-class
 * wrappers (graphics.ColorValue, TintFilter, MatrixFilter). AvatarKt now draws the remote image's
 * painter (ContentFactory kind 27) through RemoteAvatarImages and builds the filters through
 * AvatarColors.
 */
final class AvatarKtUnresolved {

    static void avatarImage() {
                    ColorValue color = (ColorValue) tint;
                    long unspecified = ColorValue.Unspecified;
                    ColorValue tintColor = (ColorValue) (isUnspecified ? null : tint);
                        long value = tintColor.value;
                        colorFilter = new TintFilter(value, 5);
                    ColorValue color = (ColorValue) tint;
                    long unspecified = ColorValue.Unspecified;
                    ColorValue tintColor = (ColorValue) (!isUnspecified ? tint : null);
                        long dimmed = ColorValue.copyAlpha(0.38F, tintColor.value);
                        colorFilter = new TintFilter(dimmed, 5);
                        MatrixFilter matrixFilter = new MatrixFilter(new ColorMatrixColorFilter(matrix));
                        matrixFilter.matrix = matrix;
                        colorFilter = matrixFilter;
                    Event2 request = ((LayoutSnapshot) ComposerUtils.collectAsState(((LayoutState) loaded).params, $composer, 0, 1).getValue()).request;
                    ImageLoader.Companion.getClass();
                    ImageLoader imageLoader = ImageLoaderHolder.getLoader();
                    imageLoader.getClass();
                    coil3.ImageLoader taskLoader = ((ImageCache) imageLoader).getImageLoader();
                    // The state callback is rebuilt whenever zoomHandler changes, including a change
                    // between null and non-null.
                    boolean zoomChanged = $composer.changed(zoomHandler);
                    Object rememberedState = $composer.rememberedValue();
                    if (zoomChanged || rememberedState == empty) {
                        rememberedState = new ActionDispatcher(zoomHandler, 26);
                        $composer.updateRememberedValue(rememberedState);
                    }
                    Function1 onState = (Function1) rememberedState;
                    int scaleBits = dirty & 0x380;
                    Alignment center = Alignment.Companion.getCenter();
                    int descriptionBits = dirty >> 6 & 0x70 | 0xc00000;
                    RemoteModel remoteModel = new RemoteModel(taskLoader, (LayoutConfig) $composer.consume(RemoteLocals.config), request);
                    int filterQuality = RemoteDefaults.filterQuality;
                    FunctionAdapter stateAdapter = onState == null ? null : new FunctionAdapter(1, onState);
                    LoadingContentLambda loadingLambda = new LoadingContentLambda(loadingContent, 5);
                    ComposableLambda loadingComposable = ComposableLambdaFactory.instance(loadingLambda, true, -1106738291);
                    // Moves description's slot into RemoteImage's second slot. Moves contentScale's
                    // slot (bits 7-9) into the seventh slot (bits 19-21); for example, 256 << 12 =
                    // 0x100000.
                    RemoteImageKt.RemoteImage(remoteModel, description, imageModifier, LayoutState.defaultTransform, stateAdapter, center, contentScale2, colorFilter, loadingComposable, $composer,
                            descriptionBits & 0x70 | scaleBits << 12 & 0x380000, 0);
    }
}
