package app.source;

import app.getlocation.DirectSource;
import app.getlocation.LocationContractItem;
import app.getlocation.LocationSourceOptions;
import app.picker.PickerContract;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

/**
 * The built-in location sources of the location picker that LocationSourceOptions keys but does
 * not build (NavigationItems lists them between "my location" and "screen center", and the
 * clipboard last). The two pickers are activity contracts like the projection option: PickerContract
 * kind 9 picks one of the user's points in My Library (browse mode POINT_PICKER) and kind 8 picks a
 * place on the map (GetLocationFromMap); both give a Point, which PointSourceContract hands to the
 * location sheet as the picked location under the option's id.
 */
public abstract class SourceOptionDefaults {

    /** A point from My Library, under LocationSourceOptions.myPointsKey. */
    public static final LocationContractItem option1 = new LocationContractItem(
            LocationSourceOptions.myPointsKey,
            new AnnotatedText(R.string.points, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_points, 6, null),
            new PointSourceContract(LocationSourceOptions.myPointsKey, new PickerContract(9))
    );

    /** A place picked on the map, under LocationSourceOptions.mapKey. */
    public static final LocationContractItem option2 = new LocationContractItem(
            LocationSourceOptions.mapKey,
            new AnnotatedText(R.string.map, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_map, 6, null),
            new PointSourceContract(LocationSourceOptions.mapKey, new PickerContract(8))
    );

    /** The location in the clipboard (LocationSourceOptions.clipboardOption). */
    public static final DirectSource option3 = LocationSourceOptions.clipboardOption;
}
