/*
 * Click listener for point detail actions, chosen by action. 0 shows the trackables fragment. 1
 * opens the listing dialog. 2 shows an attributes dialog. 3 opens the logs fragment. 4 opens the
 * point menu. Every other value opens reviews. Actions 0 and 3 first check
 * PointUtils.canShowGeocaching and show a short warning toast instead when it fails. Any throwable
 * is caught and rethrown through sneakyThrow, because onClick cannot declare checked exceptions
 * such as those from Class.newInstance.
 */
package app.ui.actions;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.attributes.AttributeHelper;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.dialog.DialogSize;
import app.geo.intent.PointUtils;
import app.geocache3.GeocachingLogsFragment;
import app.geocache4.GeocacheUtils;
import app.geocache5.GeocachePointFragment;
import app.geocache5.GeocacheTrackablesFragment;
import app.geocaching2.GeocachingUtils;
import app.geocaching3.OpenHelpLinkAction;
import app.listing.ListBuilder;
import app.listing.ListItemParams;
import app.locus.core.CollectionUtils;
import app.map.util.LocusUtils;
import app.review.ReviewsFragment;
import app.ads.GeneralUtilsKt;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import app.ui6.AnnotatedText;

import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingAttribute;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

public final class OptionsSectionLambda implements View.OnClickListener {
    public final int action;
    public final BaseDrawerActivity activity;
    public final Point point;

    public OptionsSectionLambda(BaseDrawerActivity activity, Point point, int action) {
        this.action = action;
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void onClick(View view) {
        try {
            int i = this.action;
            if (i == 0) {
                // A point that fails this check gets a warning toast, and nothing else happens.
                if (!PointUtils.canShowGeocaching(this.point)) {
                    String message = ResourceUtils.getStringRes(R.string.geocaches_only_support_this_function);
                    ToastBuilder toastError = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                    // The message is assigned after construction, and show(0L) displays the toast.
                    toastError.text = message;
                    toastError.show(0L);
                    return;
                }
                GeocachingData geocachingData = this.point.getGcData();
                // A cache with no trackables gets a short toast and no fragment.
                if (geocachingData.getTrackables().isEmpty()) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.cache_has_no_trackables);
                    return;
                }
                // Class.newInstance throws checked exceptions, which is why the body sits in
                // try/catch. The cast requires GeocacheTrackablesFragment to be a
                // GeocachePointFragment, or it throws ClassCastException.
                GeocachePointFragment geocachePointFragment = (GeocachePointFragment) GeocacheTrackablesFragment.class.newInstance();
                Bundle bundle = new Bundle();
                // The whole point is passed under "ptFull"; the logs fragment below uses the key
                // "point" instead.
                PointUtils.putPointInBundle(bundle, "ptFull", this.point);
                geocachePointFragment.setArguments(bundle);
                GeocachingUtils.showFragment(this.activity, geocachePointFragment, "DIALOG_TAG_GEOCACHING_ITEMS");
            } else if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            // Reached for any action outside 0 to 4, negatives included; reviews
                            // are keyed by the point's nav timestamp, stored as "id".
                            long navTimestamp = LocusUtils.getNavTimestamp(this.point);
                            ReviewsFragment reviewsFragment = new ReviewsFragment();
                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("id", navTimestamp);
                            reviewsFragment.setArguments(bundle2);
                            // Reviews open through showDialogForClass, not showFragment with a tag
                            // like the other fragments.
                            GeocachingUtils.showDialogForClass(reviewsFragment, this.activity);
                        } else {
                            GeocacheUtils.showPointMenu(this.activity, this.point);
                        }
                    } else if (!PointUtils.canShowGeocaching(this.point)) {
                        String message2 = ResourceUtils.getStringRes(R.string.geocaches_only_support_this_function);
                        ToastBuilder toastError2 = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                        toastError2.text = message2;
                        toastError2.show(0L);
                    } else {
                        GeocachingLogsFragment geocachingLogsFragment = new GeocachingLogsFragment();
                        Bundle bundle3 = new Bundle();
                        PointUtils.putPointInBundle(bundle3, "point", this.point);
                        geocachingLogsFragment.setArguments(bundle3);
                        GeocachingUtils.showFragment(this.activity, geocachingLogsFragment, "DIALOG_TAG_GEOCACHING_LOGS");
                    }
                } else {
                    GeocachingData geocachingData2 = this.point.getGcData();
                    List<GeocachingAttribute> attributes = geocachingData2.getAttributes();
                    ArrayList<ListItemParams> items = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(attributes, 10));
                    for (GeocachingAttribute attribute : attributes) {
                        // Each list item takes the attribute's id, so the list has one row per
                        // attribute, in the original order.
                        ListItemParams item = new ListItemParams(attribute.getId());
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String name = AttributeHelper.getName(attribute);
                        if (attribute.isPositive()) {
                            // Positive attributes get their name as plain text.
                            builder.append(name);
                        } else {
                            // negative attributes get a styled span instead of plain text
                            GeneralUtilsKt.appendStyledText(builder, name, 0.0F, null, 0, 0, true, false, 222);
                        }
                        item.title = builder;
                        item.icon = AttributeHelper.getIcon(attribute);
                        items.add(item);
                    }
                    ArrayList<ListItemParams> listItems = new ArrayList<>(items);
                    ListBuilder listBuilder = new ListBuilder(this.activity);
                    ListBuilder.createAdapter$default(listBuilder, listItems, 1, null, 4);
                    listBuilder.applyCardPadding();
                    DialogBuilder dialogBuilder = new DialogBuilder(this.activity, true);
                    dialogBuilder.title = new AnnotatedText(R.string.attributes, new AnnotatedText[0], 0L, 252);
                    // The title button opens help through OpenHelpLinkAction in mode 0.
                    dialogBuilder.setTitleButton(R.drawable.ic_question_circle_outline, new OpenHelpLinkAction(this.activity, 0));
                    dialogBuilder.contentView = listBuilder.createRecyclerView();
                    // Makes the dialog take all vertical space instead of wrapping the list.
                    dialogBuilder.forceToUseAllVerticalSpace = true;
                    dialogBuilder.setCloseButton();
                    dialogBuilder.show2(DialogSize.MIDDLE);
                }
            } else {
                PointDetailsUi.showListingDialog(this.activity, this.point);
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw lets the compiler see that the branch ends.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
