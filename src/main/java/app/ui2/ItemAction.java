/*
 * Bundles several one-argument callbacks over one shared list: the constructor fixes kind and the
 * list, and each invoke call runs the switch branch for that kind on its argument. Some branches
 * read the list to render text, build list adapters, place layout children or toggle a stored
 * folder selection. Others append to the list, so one instance acts either as a source or as a
 * collector. Branches that finish return Unit2.INSTANCE, and the argument must have the type that
 * its branch casts to.
 */
package app.ui2;

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder;
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.sylelin.SyleLinRepository;
import app.convert.ValueConverter;
import app.dispatch3.AbstractPreference;
import app.listing.ListBuilder;
import app.locus.core.AppHelpers;
import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;

import app.map.layers.OnlineMapLayer;
import app.map.layers.Visibility;
import app.overlay.MapItem;
import app.overlay.TrackItem;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import app.util6.TriState;
import app.values.Unit2;
import config.ConfigFactory;
import kotlin.jvm.functions.Function1;
import locus.api.objects.geoData.Point;
import media.selection.SelectedMediaFolder;
import weltatra.android.locus.R;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.font.FontWeight;
import strings.HashUtils;

/**
 * Groups several single-argument callbacks working on a shared list; {@code kind} selects the body to run.
 */
public final class ItemAction implements Function1 {

    /**
     * Shared list captured at construction; branches 1, 8, 9, 14 and the default append to it
     * while the others only read it, so the element type it must hold depends on kind.
     */
    public final ArrayList $items;
    public final int kind;

    public ItemAction(int kind, ArrayList items) {
        this.kind = kind;
        this.$items = items;
    }

    public ItemAction(SyleLinRepository syleLinRepository, ArrayList items) {
        this.kind = 11;
        this.$items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch that completes returns this same singleton, so the callback's result
        // carries no data.
        Unit2 unit = Unit2.INSTANCE;
        ArrayList arrayList = this.$items;
        // An argument of the wrong type for the selected branch fails with ClassCastException at
        // that branch's cast.
        switch (this.kind) {
            case 0:
                // Maps each folder to a volume and relative-path selection and updates the stored
                // selection list: Off removes them, On adds the ones not yet stored, and any other
                // state leaves the list untouched. Example: stored [A, B] with folders A and C
                // gives [B] for Off and [A, B, C] for On.
                TriState it = (TriState) obj;
                if (it == TriState.Off) {
                    AbstractPreference listItemPref = GeotaggedSettingsPrefs.getListItemPref();
                    ArrayList<GeotaggedMediaFolder> abstractList = this.$items;
                    // sizeOrDefault only sets the initial capacity, so it does not limit how many
                    // folders get converted.
                    ArrayList arrayList3 = new ArrayList(AppHelpers.sizeOrDefault(abstractList,10));
                    for (GeotaggedMediaFolder geotaggedMediaFolder : abstractList) {
                        arrayList3.add(new SelectedMediaFolder(geotaggedMediaFolder.getVolume(),geotaggedMediaFolder.getRelativePath()));
                    }
                    // minus drops every stored entry equal to a converted folder, so the match
                    // depends on SelectedMediaFolder equality.
                    AbstractPreference.setValueWithDefaults(listItemPref,CollectionsKt.minus((Iterable) listItemPref.getCurrentValue(),arrayList3),false,false,14);
                }
                if (it == TriState.On) {
                    AbstractPreference listItemPref2 = GeotaggedSettingsPrefs.getListItemPref();
                    ArrayList<GeotaggedMediaFolder> abstractList2 = this.$items;
                    ArrayList arrayList4 = new ArrayList(AppHelpers.sizeOrDefault(abstractList2,10));
                    for (GeotaggedMediaFolder geotaggedMediaFolder2 : abstractList2) {
                        arrayList4.add(new SelectedMediaFolder(geotaggedMediaFolder2.getVolume(),geotaggedMediaFolder2.getRelativePath()));
                    }
                    // Filters out folders already stored so that On does not add them twice; only
                    // the stored list is checked, so a folder repeated within the items is still
                    // added once per repeat.
                    List currentValue2 = (List) listItemPref2.getCurrentValue();
                    ArrayList arrayList5 = new ArrayList();
                    for (Object obj2 : arrayList4) {
                        if (!currentValue2.contains(obj2)) {
                            arrayList5.add(obj2);
                        }
                    }
                    // Skips the write when nothing is new, so turning On an already selected set
                    // leaves the preference untouched.
                    if (!arrayList5.isEmpty()) {
                        AbstractPreference.setValueWithDefaults(listItemPref2,CollectionUtils.plus((Collection) listItemPref2.getCurrentValue(),arrayList5),false,false,14);
                    }
                }
                return unit;
            case 1:
                OnlineMapLayer it2 = (OnlineMapLayer) obj;
                // Keeps only visible, enabled layers whose minZoom is at most 10; a layer with
                // minZoom 12 is skipped and one with 10 is kept.
                if (it2.status2 == Visibility.VISIBLE && it2.enabled && it2.minZoom <= 10) {
                    arrayList.add(it2);
                }
                return unit;
            case 2:
                TextBuilder appendStyled = (TextBuilder) obj;
                // Builds a bold label, then ": ", then the items joined with ", " and no prefix or
                // suffix. A limit of -1 means no truncation, so "..." is never appended, and
                // ValueConverter(6) turns each item into text. Example: two items a and b give "a,
                // b".
                TextBuilder.appendSpan(appendStyled, R.string.sen_used_in_track_rec_profiles,new AnnotatedText[0],0L,FontWeight.Companion.getBold(),null,492);
                TextBuilder.appendStyled(appendStyled,": ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(appendStyled,CollectionsKt.joinToString(this.$items, ", ", "", "", -1, "...",(Function1) new ValueConverter(6)),null,0L,0L,null,null,510);
                return unit;
            case 3:
                TextBuilder appendStyled2 = (TextBuilder) obj;
                TextBuilder.appendSpan(appendStyled2, R.string.sen_reported_values,new AnnotatedText[0],0L,null, null, 508);
                // Appends the item count, passed to HashUtils.wrap together with " (" and ")".
                TextBuilder.appendStyled(appendStyled2, HashUtils.wrap(this.$items.size()," (",")"), null,0L,0L,null,null,510);
                return unit;
            case 4:
                ListBuilder buildList = (ListBuilder) obj;
                // Cases 4 and 6 build the same adapter over the items and differ only in the
                // styling call that follows it.
                ListBuilder.createAdapter$default(buildList, this.$items,0,null,6);
                buildList.applyCardPadding();
                return unit;
            case 5:
            case 10:
            case 11:
            case 12:
            case 13:
                // Built by no site; the first-commit lines stand in ItemActionUnbuiltCases.
                throw new IllegalStateException("case " + this.kind + " not written");
            case 6:
                ListBuilder buildList2 = (ListBuilder) obj;
                ListBuilder.createAdapter$default(buildList2,this.$items,0,null,6);
                buildList2.useListIconDivider();
                return unit;
            case 7:
                Placeable.PlacementScope layout2 = (Placeable.PlacementScope) obj;
                int size3 = this.$items.size();
                // Places every child at offset 0,0 with z-index 0 in list order, so all children
                // share the same origin.
                for (int i10 = 0; i10 < size3; i10++) {
                    layout2.placeRelative((Placeable) this.$items.get(i10), 0, 0, 0f);
                }
                return unit;
            case 8:
                String it3 = (String) obj;
                arrayList.add(it3);
                return unit;
            case 9:
                MapItem mapItem = (MapItem) obj;
                // Items that are not TrackItem instances are ignored; for a TrackItem only its
                // track is collected.
                if (mapItem instanceof TrackItem) {
                    arrayList.add(((TrackItem) mapItem).track);
                }
                return unit;
            case 14:
                OnlineMapLayer it4 = (OnlineMapLayer) obj;
                // Case 14 and the default run the same conversion, so any kind not listed also
                // collects online items.
                arrayList.add(app.map.util.ConfigFactory.createOnlineItem(it4));
                return unit;
            default:
                OnlineMapLayer it5 = (OnlineMapLayer) obj;
                arrayList.add(app.map.util.ConfigFactory.createOnlineItem(it5));
                return unit;
        }
    }
}
