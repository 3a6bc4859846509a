package app.ui2;

import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder;
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.sylelin.SyleLinRepository;
import app.convert.ValueConverter;
import app.dispatch3.AbstractPreference;
import app.geo.intent.PointUtils;
import app.lazylist.LazyListItem;
import app.listing.ListBuilder;
import kotlin.collections.CollectionsKt;

import app.map.layers.OnlineMapLayer;
import app.map.layers.Visibility;
import app.map.util.LocusUtils;
import app.overlay.MapItem;
import app.overlay.TrackItem;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import app.units2.LongValue;
import app.util6.TriState;
import app.values.Unit2;
import config.ConfigFactory;
import kotlin.jvm.functions.Function1;
import layout.measure.MeasuredChild;
import layout.measure.Positioner;
import locus.api.objects.extra.RouteAction;
import locus.api.objects.geoData.Point;
import media.selection.SelectedMediaFolder;
import weltatra.android.locus.R;
import strings.HashUtils;
import styles.TextColor;
import text.span.SpanLog;

/**
 * The first commit's ItemAction with every case, out of the build: cases 5, 10, 11, 12 and 13
 * (Compose LazyList item placement, navigation-point filtering) are built by no site of the program.
 * ItemAction throws for them.
 *
 * Groups several single-argument callbacks working on a shared list; {@code kind} selects the body to run.
 */
final class ItemActionUnbuiltCases implements Function1 {

    public final ArrayList $items;
    /**
     * This selects which branch invoke runs. Every branch shares $items, either reading it or
     * appending to it.
     */
    public final int kind;

    public ItemActionUnbuiltCases(int kind, ArrayList items) {
        this.kind = kind;
        this.$items = items;
    }

    /**
     * This constructor always selects kind 11. Only items is stored from its arguments.
     */
    public ItemActionUnbuiltCases(SyleLinRepository syleLinRepository, ArrayList items) {
        this.kind = 11;
        this.$items = items;
    }

    /**
     * The type expected for obj depends on kind, and a mismatch throws ClassCastException.
     * Collecting branches append to the shared $items, so repeated calls accumulate.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        ArrayList arrayList = this.$items;
        switch (this.kind) {
            case 0:
                TriState it = (TriState) obj;
                // Off removes these folders from the stored selection. On adds them. Any other
                // state leaves the preference untouched.
                if (it == TriState.Off) {
                    AbstractPreference listItemPref = GeotaggedSettingsPrefs.getListItemPref();
                    ArrayList<GeotaggedMediaFolder> abstractList = this.$items;
                    ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(abstractList,10));
                    for (GeotaggedMediaFolder geotaggedMediaFolder : abstractList) {
                        arrayList3.add(new SelectedMediaFolder(geotaggedMediaFolder.getVolume(),geotaggedMediaFolder.getRelativePath()));
                    }
                    AbstractPreference.setValueWithDefaults(listItemPref,CollectionsKt.minus((Iterable) listItemPref.getCurrentValue(),arrayList3),false,false,14);
                }
                if (it == TriState.On) {
                    AbstractPreference listItemPref2 = GeotaggedSettingsPrefs.getListItemPref();
                    ArrayList<GeotaggedMediaFolder> abstractList2 = this.$items;
                    ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(abstractList2,10));
                    for (GeotaggedMediaFolder geotaggedMediaFolder2 : abstractList2) {
                        arrayList4.add(new SelectedMediaFolder(geotaggedMediaFolder2.getVolume(),geotaggedMediaFolder2.getRelativePath()));
                    }
                    List currentValue2 = (List) listItemPref2.getCurrentValue();
                    ArrayList arrayList5 = new ArrayList();
                    for (Object obj2 : arrayList4) {
                        // List.contains uses equals, so the equality of SelectedMediaFolder
                        // decides what is already selected. This keeps duplicates out of the
                        // stored list.
                        if (!currentValue2.contains(obj2)) {
                            arrayList5.add(obj2);
                        }
                    }
                    // The preference is written only when at least one folder is new, so
                    // re-selecting an already selected set stores nothing.
                    if (!arrayList5.isEmpty()) {
                        AbstractPreference.setValueWithDefaults(listItemPref2,CollectionsKt.plus((Collection) listItemPref2.getCurrentValue(),arrayList5),false,false,14);
                    }
                }
                return unit;
            case 1:
                OnlineMapLayer it2 = (OnlineMapLayer) obj;
                // All three conditions must hold. A visible, active layer with minZoom 11 is still
                // skipped.
                if (it2.status2 == Visibility.VISIBLE && it2.isActive() && it2.minZoom <= 10) {
                    arrayList.add(it2);
                }
                return unit;
            case 2:
                TextBuilder appendStyled = (TextBuilder) obj;
                TextBuilder.appendSpan$default(appendStyled, R.string.sen_used_in_track_rec_profiles,new AnnotatedText[0],0L,TextColor.ACCENT,null,492);
                TextBuilder.appendStyled(appendStyled,": ",null,0L,0L,null,null,510);
                TextBuilder.appendStyled(appendStyled,CollectionsKt.joinToString(this.$items, ", ", "", "", -1, "...",new ValueConverter(6)),null,0L,0L,null,null,510);
                return unit;
            case 3:
                TextBuilder appendStyled2 = (TextBuilder) obj;
                TextBuilder.appendSpan$default(appendStyled2, R.string.sen_reported_values,new AnnotatedText[0],0L,null, null, 508);
                // This appends the item count, not the items, between the given prefix and suffix.
                TextBuilder.appendStyled(appendStyled2, HashUtils.wrap(this.$items.size()," (",")"), null,0L,0L,null,null,510);
                return unit;
            case 4:
                ListBuilder buildList = (ListBuilder) obj;
                ListBuilder.createAdapter$default(buildList, this.$items,0,null,6);
                buildList.applyCardPadding();
                return unit;
            case 5:
                Positioner layout = (Positioner) obj;
                int size = this.$items.size();
                for (int i4 = 0; i4 < size; i4++) {
                    LazyListItem lazyListItem = (LazyListItem) this.$items.get(i4);
                    List list = lazyListItem.placeables;
                    boolean z3 = lazyListItem.reversed;
                    // Integer.MIN_VALUE marks an item whose position was never set. It only logs a
                    // warning, and placement still goes ahead with the current values.
                    if (lazyListItem.position == Integer.MIN_VALUE) {
                        SpanLog.warn("position() should be called first");
                    }
                    int size2 = list.size();
                    for (int i6 = 0; i6 < size2; i6++) {
                        MeasuredChild child = (MeasuredChild) list.get(i6);
                        // Child i6 reads positions[2*i6] and positions[2*i6+1], so the array needs
                        // at least 2 * placeables.size() entries; child 1 uses indices 2 and 3.
                        // Masking y keeps a negative y from filling the x half: y = -1 becomes
                        // 0x00000000FFFFFFFF.
                        int[] iArr = lazyListItem.positions;
                        // positions holds x/y pairs; pack them into one long (x high, y low)
                        long offset = LongValue.withOffset((iArr[i6 * 2 + 1] & 4294967295L) | ((long) iArr[i6 * 2] << 32), lazyListItem.offset);
                        // A reversed item goes through placeRelativeAt, and any other item goes
                        // through placeAt.
                        if (z3) {
                            Positioner.placeRelativeAt(layout, child, offset);
                        } else {
                            Positioner.placeAt(layout, child, offset);
                        }
                    }
                }
                return unit;
            case 6:
                ListBuilder buildList2 = (ListBuilder) obj;
                ListBuilder.createAdapter$default(buildList2,this.$items,0,null,6);
                buildList2.useListIconDivider();
                return unit;
            case 7:
                Positioner layout2 = (Positioner) obj;
                int size3 = this.$items.size();
                for (int i10 = 0; i10 < size3; i10++) {
                    // Every child is placed at 0,0, so they overlap. In cases 7, 10, 12 and 13,
                    // only the Positioner call differs.
                    Positioner.placeRelative(layout2, (MeasuredChild) this.$items.get(i10), 0, 0);
                }
                return unit;
            case 8:
                String it3 = (String) obj;
                arrayList.add(it3);
                return unit;
            case 9:
                MapItem mapItem = (MapItem) obj;
                // Only TrackItem instances contribute, and the track is added, not the map item.
                // Other items are ignored.
                if (mapItem instanceof TrackItem) {
                    arrayList.add(((TrackItem) mapItem).track);
                }
                return unit;
            case 10:
                Positioner layout3 = (Positioner) obj;
                int size4 = this.$items.size();
                for (int i14 = 0; i14 < size4; i14++) {
                    Positioner.placeRelativeWithLayer(layout3, (MeasuredChild) this.$items.get(i14), 0, 0);
                }
                return unit;
            case 11:
                Point point = (Point) obj;
                RouteAction navManeuver = LocusUtils.getNavManeuver(point);
                // This keeps only points whose maneuver is one of these non-turn actions and that
                // are not linked points. Every other point is dropped.
                if (navManeuver == RouteAction.UNDEFINED || navManeuver == RouteAction.NO_MANEUVER || navManeuver == RouteAction.NO_MANEUVER_NAME_CHANGE || navManeuver == RouteAction.ENTER_STATE || navManeuver == RouteAction.PASS_PLACE) {
                    if (!PointUtils.isLinkedPoint(point)) {
                        arrayList.add(point);
                    }
                }
                return unit;
            case 12:
                Positioner layout4 = (Positioner) obj;
                int size5 = this.$items.size();
                for (int i15 = 0; i15 < size5; i15++) {
                    Positioner.placeRelative(layout4, (MeasuredChild) this.$items.get(i15), 0, 0);
                }
                return unit;
            case 13:
                Positioner layout5 = (Positioner) obj;
                int size6 = this.$items.size();
                for (int i16 = 0; i16 < size6; i16++) {
                    Positioner.place(layout5, (MeasuredChild) this.$items.get(i16), 0, 0);
                }
                return unit;
            case 14:
                OnlineMapLayer it4 = (OnlineMapLayer) obj;
                // Each layer is turned into a config and appended; the default branch does the
                // same.
                arrayList.add(ConfigFactory.create(it4));
                return unit;
            default:
                OnlineMapLayer it5 = (OnlineMapLayer) obj;
                arrayList.add(ConfigFactory.create(it5));
                return unit;
        }
    }
}
