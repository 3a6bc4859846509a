package app.library.compose;

// Cases 4, 5, 6, 22 and 26 of StoreScreenLambda with their lines unchanged. No site in the program
// builds these cases (the sites build 0-3: ComposableLambdas, 9-13: UploadOptions, 14-15:
// UploadBravaLioPhotoFragment, 16-19: GridProjection, 20: MeterProjection, 21: CoordinateFormatter2,
// 25: the user-profile screen), and they need names declared nowhere in this code: a pager snap
// state (app.saveable.SaveableState, app.lazylist.LazyItem), MapElement.mergeWith,
// screen.ViewStateContent, detail.ItemDetailActivity, and for the account web page of case 26 the
// shrunk gms class ly_2 and app.profile.TokenWebViewClient. Kept out of the build;
// StoreScreenLambda throws "case N not written" for them. The imports of ImageScaling (case 0:
// ContentScale.Crop) and ProjUtils2 (case 20: MeterProjection.lazyTransform) stand here too.

import app.lazylist.LazyItem;

import app.profile.TokenWebViewClient;

import app.saveable.SaveableState;

import com.google.android.gms.internal.ads.ly_2;

import detail.ItemDetailActivity;

import layout.measure.ImageScaling;

import proj.ProjUtils2;

import screen.ViewStateContent;

final class StoreScreenLambdaUnresolved {

            case 4: {
                SaveableState saveableState = (SaveableState) obj;
                LazyItem lazyItem = (LazyItem) obj2;
                // Returns [index, offset, count], with the offset clamped to the range -0.5 to
                // 0.5. For example, 0.8 becomes 0.5 and -0.7 becomes -0.5.
                return CollectionsKt.listOf(lazyItem.getCurrentIndex(), Float.valueOf(RangesKt.coerceIn(lazyItem.getOffsetFraction(), -0.5f, 0.5f)), lazyItem.getItemCount());
            }
            case 5: {
                MapElement mapElement = (MapElement) obj;
                // The second element absorbs the first, so argument order matters.
                return ((MapElement) obj2).mergeWith(mapElement);
            }
            case 6: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ViewStateContent.observeViewState(composer, ComposerUtils.updateChangedFlags(1));
                return unit2;
            }

            case 22: {
                UserProfileFragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // Both arguments are ignored.
                ItemDetailActivity.start(6, null);
                return unit2;
            }

            case 26: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // The boolean resource defaults to true, so the dev base address is chosen when it
                // cannot be read.
                String stringRes = ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true) ? ResourceUtils.getStringRes(R.string.ase_uri_myacc_base_dev) : ResourceUtils.getStringRes(R.string.ase_uri_myacc_base_prod);
                HttpUrl httpUrl = null;
                try {
                    // If parsing fails, httpUrl stays null, but the page still loads from the raw
                    // string.
                    httpUrl = HttpUrl.Companion.get(stringRes);
                } catch (IllegalArgumentException e) {
                    // an invalid address leaves the URL null
                }
                WebView webView = ViewHelper.createWebView(fragment.requireContext());
                ViewHelper.configureWebView(webView);
                webView.setWebChromeClient(new ly_2(1, fragment));
                webView.setWebViewClient(new TokenWebViewClient(httpUrl, webView, user));
                // The query is appended as-is, so the base address must not already contain a "?".
                webView.loadUrl(stringRes.concat("?mode=android"));
                DialogBuilder dialogBuilder = new DialogBuilder(fragment.requireContext(), true);
                dialogBuilder.setTitle(R.string.manage_account, null);
                dialogBuilder.setCustomView(webView);
                // The dialog is shown fullscreen with the web view as its only content.
                dialogBuilder.onDismissListener = new DismissListener(fragment, 3);
                dialogBuilder.show(DialogSize.FULLSCREEN);
                return unit2;
            }
}
