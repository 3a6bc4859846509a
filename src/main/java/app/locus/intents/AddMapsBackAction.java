/*
 * One Function1 whose behaviour is chosen by the kind number given at construction, with the
 * argument cast to the type that case expects, so a wrong type throws ClassCastException. Kinds 0
 * and 1 are checks that return a Boolean. Kinds 2 to 22 each yield one key value from a geocache
 * point, track, folder or triple, as a Double or, for kinds 8, 17 and 19, as a name. The remaining
 * kinds build text, dropdown entries and backup results, open a map feature or set up a container
 * builder, returning Unit2 where there is nothing else to give back.
 */
package app.locus.intents;

import app.maps.MapFeatures;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;
import com.dradenia.android.library.geocaching.view.model.GcaSize;
import com.dradenia.android.library.geocaching.view.model.GcaSizeKt;
import com.dradenia.locus.basic.features.elnevia.entities.AddressEntity;
import com.dradenia.locus.basic.features.elnevia.entities.LanguageEntity;
import com.dradenia.locus.basic.features.elnevia.entities.LanguagesEntity;

import app.values.Triple;
import app.values.Unit2;

import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;


import app.dialog.BaseDrawerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.input.TextFieldValue;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.DropdownItemParams;
import app.ui6.TextBuilder;

import app.error.ErrorInfo;

import app.storeitems.ContainerBuilder;
import app.storeitems.InnerViewType;
import app.storeitems.TopBarMode;

import kotlin.jvm.functions.Function1;

import app.dispatch20.PathUtils;

import app.resource.BackupError;
import app.resource.BackupResult;
import app.resource.BackupSuccess;

import app.track6.GeocachePointItem;
import app.track6.ItemContainer;
import app.track6.TrackItem;

import app.context.ResourceUtils;

import kotlin.text.StringsKt;

public final /* synthetic */ class AddMapsBackAction implements Function1 {
    public final /* synthetic */ int kind;

    public /* synthetic */ AddMapsBackAction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // z is only read by kind 1, and d only by kind 3, where it is the fallback when a geocache
        // has no container size.
        boolean z = false;
        Unit2 unit = Unit2.INSTANCE;
        double d = Double.MAX_VALUE;
        switch (this.kind) {
            case 0:
                ((Integer) obj).getClass();
                return true;
            case 1:
                // True for any non-zero value: 0.0 and -0.0 both compare equal to 0.0 and give
                // false, while NaN gives true.
                double doubleValue = ((Double) obj).doubleValue();
                if (doubleValue == 0.0d) {
                    z = true;
                }
                return Boolean.valueOf(!z);
            case 2:
                ((GeocachePointItem) obj).getClass();
                // Every geocache point gets the same value, so no two points differ under this
                // kind.
                return Double.valueOf(Double.MAX_VALUE);
            case 3:
                GeocachePointItem point = (GeocachePointItem) obj;
                point.getClass();
                GeocachingSimpleData geocache = point.getGeocache();
                // A point without geocache data, or a geocache without a container size, gets
                // Double.MAX_VALUE, which is above every finite key.
                if (geocache == null) {
                    return Double.valueOf(Double.MAX_VALUE);
                }
                GcaSize containerEx = GcaSizeKt.getContainerEx(geocache);
                if (containerEx != null) {
                    d = containerEx.getSortIndex();
                }
                return Double.valueOf(d);
            case 4:
                GeocachePointItem point2 = (GeocachePointItem) obj;
                point2.getClass();
                GeocachingSimpleData geocache2 = point2.getGeocache();
                // Kinds 4 to 7 and 9 share one pattern: a point without geocache data yields
                // Double.MAX_VALUE, otherwise the field is widened to double.
                return Double.valueOf(geocache2 == null ? Double.MAX_VALUE : (double) geocache2.difficulty);
            case 5:
                GeocachePointItem point3 = (GeocachePointItem) obj;
                point3.getClass();
                GeocachingSimpleData geocache3 = point3.getGeocache();
                return Double.valueOf(geocache3 == null ? Double.MAX_VALUE : (double) geocache3.terrain);
            case 6:
                GeocachePointItem point4 = (GeocachePointItem) obj;
                point4.getClass();
                GeocachingSimpleData geocache4 = point4.getGeocache();
                return Double.valueOf(geocache4 == null ? Double.MAX_VALUE : (double) geocache4.rating);
            case 7:
                GeocachePointItem point5 = (GeocachePointItem) obj;
                point5.getClass();
                GeocachingSimpleData geocache5 = point5.getGeocache();
                return Double.valueOf(geocache5 == null ? Double.MAX_VALUE : (double) geocache5.country);
            case 8:
                FolderItem.Folder folder = (FolderItem.Folder) obj;
                folder.getClass();
                // Returns the folder's name as a String, not a Double.
                return folder.getFolder().getName();
            case 9:
                GeocachePointItem point6 = (GeocachePointItem) obj;
                point6.getClass();
                GeocachingSimpleData geocache6 = point6.getGeocache();
                return Double.valueOf(geocache6 == null ? Double.MAX_VALUE : (double) geocache6.hiddenDate);
            case 10:
                FolderItem.Folder folder2 = (FolderItem.Folder) obj;
                folder2.getClass();
                return Double.valueOf((double) folder2.getFolder().getSortIndex());
            case 11:
                ((TrackItem) obj).getClass();
                // Every track gets the same value, as kind 2 does for geocache points.
                return Double.valueOf(Double.MAX_VALUE);
            case 12:
                GeocachePointItem point7 = (GeocachePointItem) obj;
                point7.getClass();
                return Double.valueOf((double) point7.fallbackTime);
            case 13:
                TrackItem track = (TrackItem) obj;
                track.getClass();
                return Double.valueOf((double) track.startTime);
            case 14:
                GeocachePointItem point8 = (GeocachePointItem) obj;
                point8.getClass();
                // Uses modifiedTime unless it is 0, then falls back: modifiedTime 0 with
                // fallbackTime 500 gives 500.0.
                return Double.valueOf(point8.modifiedTime == 0 ? (double) point8.fallbackTime : (double) point8.modifiedTime);
            case 15:
                TrackItem track2 = (TrackItem) obj;
                track2.getClass();
                return Double.valueOf((double) track2.endTime);
            case 16:
                TrackItem track3 = (TrackItem) obj;
                track3.getClass();
                return Double.valueOf((double) track3.stats.getTotalLength());
            case 17:
                Triple triple = (Triple) obj;
                triple.getClass();
                // The triple's first element must be an ItemContainer; its name is the result.
                return ((ItemContainer) triple.getFirst()).name;
            case 18:
                Triple triple2 = (Triple) obj;
                triple2.getClass();
                // The triple's third element must be a Number, widened to double.
                return Double.valueOf(((Number) triple2.getThird()).doubleValue());
            case 19:
                FolderItem.Folder folder3 = (FolderItem.Folder) obj;
                folder3.getClass();
                return folder3.getFolder().getName();
            case 20:
                TrackItem track4 = (TrackItem) obj;
                track4.getClass();
                return Double.valueOf((double) track4.stats.a);
            case 21:
                TrackItem track5 = (TrackItem) obj;
                track5.getClass();
                return Double.valueOf((double) track5.stats.I0);
            case 22:
                TrackItem track6 = (TrackItem) obj;
                track6.getClass();
                return Double.valueOf((double) track6.stats.getTotalTime(false));
            case 23:
                ((TextFieldValue) obj).getClass();
                // Ignores the text field value and only returns Unit2.
                return unit;
            case 24:
                TextBuilder textBuilder = (TextBuilder) obj;
                textBuilder.getClass();
                // Appends three styled pieces in order; only the middle one passes a link target,
                // and it also passes a different last argument from the other two.
                TextBuilder.appendStyled(textBuilder, "Powered by ", null, 0L, 0L, null, null, 510);
                TextBuilder.appendStyled(textBuilder, "elnevia", "https://elnevia.com/", 0L, 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder, ".", null, 0L, 0L, null, null, 510);
                return unit;
            case 25:
                LanguageEntity languageEntity = (LanguageEntity) obj;
                languageEntity.getClass();
                // Builds a dropdown entry whose text is the language name.
                return new DropdownItemParams(null, new AnnotatedText(languageEntity.getName(), null, 0L, 0L, null, 254), 5);
            case 26:
                AddressEntity addressEntity = (AddressEntity) obj;
                addressEntity.getClass();
                String words = addressEntity.getWords();
                // split the address words on dots
                Pattern pattern = Pattern.compile("\\.");
                // With limit 0 the check passes, and the splitting below then matches a split with
                // limit 0, trailing empty parts removed.
                StringsKt.requireNonNegativeLimit(0);
                Matcher matcher = pattern.matcher(words);
                List parts;
                // Without any dot the whole text is the only part, so "abc" gives ["abc"].
                if (!matcher.find()) {
                    parts = CollectionUtils.listOf(words.toString());
                } else {
                    ArrayList found = new ArrayList<>(10);
                    int start = 0;
                    do {
                        // addPartBeforeMatch returns the start for the next part, and addRemainder
                        // receives the one left after the final match.
                        start = PathUtils.addPartBeforeMatch(matcher, words, start, found);
                    } while (matcher.find());
                    PathUtils.addRemainder(start, words, found);
                    parts = found;
                }
                // drop empty parts at the end
                Collection trimmed;
                trim:
                {
                    // Walks back from the end to the last non-empty part and keeps everything up
                    // to it: ["a", "b", "c", ""] becomes ["a", "b", "c"], while a list of only
                    // empty parts, such as [""] from an empty text, becomes empty.
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                // After previous() returns index k, nextIndex() is k, so k + 1 is
                                // the number of parts kept.
                                trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                break trim;
                            }
                        }
                    }
                    trimmed = EmptyList.INSTANCE;
                }
                String[] oneAddressParts = (String[]) trimmed.toArray(new String[0]);
                BackupResult result;
                // Exactly three parts succeed: "a.b.c" and "a.b.c." pass, "a.b" and "a.b.c.d"
                // fail, and inner empty parts still count, so "a..c" passes with ["a", "", "c"].
                if (oneAddressParts.length == 3) {
                    result = new BackupSuccess(oneAddressParts);
                } else {
                    // The error uses code -1 and the tag "UtilsElneVia". Its message is
                    // replaced by the generic unknown-problem text.
                    ErrorInfo errorInfo = new ErrorInfo(-1, "UtilsWhat3Words", null, 4);
                    String string = ResourceUtils.getStringRes(R.string.unknown_problem);
                    string.getClass();
                    errorInfo.message = string;
                    result = new BackupError(errorInfo);
                }
                return result;
            case 27:
                LanguagesEntity languages = (LanguagesEntity) obj;
                languages.getClass();
                // Wraps the languages object as it is in a success result.
                return new BackupSuccess(languages);
            case 28:
                BaseDrawerActivity context = (BaseDrawerActivity) obj;
                context.getClass();
                MapFeatures.openWithType$default((BaseDrawerActivity) context, 50L, null, 12);
                return unit;
            default:
                // Every kind not handled above, including any number outside 0 to 28, ends here:
                // the argument must be a ContainerBuilder, set to the base top bar, a frame-layout
                // inner view and loading enabled.
                ContainerBuilder builder = (ContainerBuilder) obj;
                builder.getClass();
                builder.topBarMode = TopBarMode.BASE;
                builder.innerType = InnerViewType.FRAME_LAYOUT;
                builder.loadingEnabled = true;
                return unit;
        }
    }
}
