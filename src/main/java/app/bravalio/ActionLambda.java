/*
 * A single Function1 whose behaviour is set by the kind fixed at construction. Kinds 1 and 2 map a
 * media item or a file to an identifier. Kind 3 prunes a point's photo attachments. Kinds 12 to
 * 18, except 17, build label texts. Kinds 19 to 26 drive loading switchers and list builders. Kind
 * 28 and every unlisted kind configure a ContainerBuilder. Each case casts the argument to the
 * type it expects, so each kind must be paired with that argument type.
 */
package app.bravalio;

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;

import app.error.ErrorInfo;
import app.helpers.AppHelpers;
import app.listing.ListBuilder;
import app.storeitems.ContainerBuilder;
import app.storeitems.ContentScope;
import app.storeitems.InnerViewType;
import app.storeitems.LoadingSwitcher;
import app.storeitems.TopBarMode;
import app.ui6.AnnotatedText;
import app.util3.AppUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class ActionLambda implements Function1 {
    /**
     * Selects the switch branch in invoke and does not change after construction.
     */
    public final int kind;

    public ActionLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 1:
                return ((GeotaggedMedia) obj).getId();
            case 2:
                return ((File) obj).getAbsolutePath();
            case 3:
                // Kind 3 keeps only the point's enabled photo attachments and writes them back
                // with cleared report ids. A point without extra data gets only the two o calls.
                Point point = (Point) obj;
                point.o(314);
                point.o(316);
                GeoDataExtra geoDataExtra = point.e;
                if (geoDataExtra != null) {
                    List readPhotoAttachments = AppHelpers.readPhotoAttachments(geoDataExtra);
                    ArrayList arrayList = new ArrayList();
                    // Filters into a new list, so disabled attachments are dropped on write-back;
                    // with three attachments of which two are enabled, the extra ends with those
                    // two.
                    for (Object obj2 : readPhotoAttachments) {
                        if (((BravaLioPhotoAttachment) obj2).getState() == BravaLioPhotoAttachment.State.ENABLED) {
                            arrayList.add(obj2);
                        }
                    }
                    // Every kept attachment gets the empty string as report id before the write.
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        ((BravaLioPhotoAttachment) it.next()).setReportId("");
                    }
                    // The extra is read from the point again before writing, and the write is
                    // skipped if it is null by then.
                    GeoDataExtra geoDataExtra2 = point.e;
                    if (geoDataExtra2 != null) {
                        AppHelpers.putPhotoAttachments(geoDataExtra2, arrayList);
                    }
                }
                return unit;
            case 12:
                return new AnnotatedText(R.string.manage_account, new AnnotatedText[0], 0L, 252);
            case 13:
                return new AnnotatedText(R.string.purchase_locoins, new AnnotatedText[0], 0L, 252);
            case 14:
                return new AnnotatedText(R.string.voucher_use, new AnnotatedText[0], 0L, 252);
            case 15:
                return new AnnotatedText(R.string.check_for_content_updates, new AnnotatedText[0], 0L, 252);
            case 16:
                return new AnnotatedText(R.string.purchase_history, new AnnotatedText[0], 0L, 252);
            case 18:
                return new AnnotatedText(R.string.my_photos, new AnnotatedText[0], 0L, 252);
            // Kinds 19 to 26 act on a LoadingSwitcher or ListBuilder and return Unit; kind 19
            // shows an error result with code 10099.
            case 19:
                ((LoadingSwitcher) obj).showResult(new ErrorInfo(10099, null, null, 6));
                return unit;
            case 20:
                ((LoadingSwitcher) obj).postLoadingVisibility(false);
                return unit;
            case 21:
                ((LoadingSwitcher) obj).showLoadingDefault(false);
                return unit;
            // Kind 22 ignores its argument and always answers true.
            case 22:
                return Boolean.TRUE;
            case 23:
                ((LoadingSwitcher) obj).postLoadingVisibility(false);
                return unit;
            case 24:
                ((ListBuilder) obj).applyCardPadding();
                ((ListBuilder) obj).useListIconDivider();
                return unit;
            case 25:
                ((LoadingSwitcher) obj).showLoadingDefault(false);
                return unit;
            case 26:
                LoadingSwitcher loadingSwitcher = (LoadingSwitcher) obj;
                loadingSwitcher.buttonsBar.hideAllButtons();
                loadingSwitcher.postLoadingVisibility(false);
                return unit;
            // Kind 27 does nothing and only returns Unit.
            case 27:
                return unit;
            case 28:
                ((ContainerBuilder) obj).innerType = InnerViewType.LINEAR_LAYOUT;
                ((ContainerBuilder) obj).loadingEnabled = true;
                return unit;
            // Any kind without its own case, such as 0 or 17, lands here and needs a
            // ContainerBuilder argument.
            default:
                ((ContainerBuilder) obj).screenType = ContentScope.SCREEN_NORMAL;
                ((ContainerBuilder) obj).topBarMode = TopBarMode.BASE;
                ((ContainerBuilder) obj).loadingEnabled = true;
                return unit;
        }
    }
}
