/*
 * Declares the fixed sources a location can be taken from. Clipboard and screen centre give the
 * location directly, my location and coordinates go through a result request, and projection uses
 * a picker contract. Each source pairs a string id, a label and an icon, and its behaviour comes
 * from small dispatch objects chosen by number.
 */
package app.getlocation;

import app.dispatch15.InitializerDispatch;

import app.picker.PickerContract;

import app.menu.ui.MenuContent;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

/**
 * Predefined location sources.
 */
public abstract class LocationSourceOptions {

    /**
     * Id of the "my points" source.
     */
    public static final String myPointsKey = "MY_POINTS";

    /**
     * Id of the map source.
     */
    public static final String mapKey = "MAP";

    /**
     * The id string takes part in equals and hashCode, so two sources sharing an id, label, icon
     * and function compare equal.
     */
    public static final DirectSource clipboardOption = new DirectSource(
            "CLIPBOARD",
            new AnnotatedText(R.string.clipboard, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_clipboard, 6, null),
            new InitializerDispatch(7)
    );

    /**
     * For a ResultSource the first MenuContent is the registerForResult function and the second
     * the showForResult function, following the constructor's order.
     */
    public static final ResultSource myLocationOption = new ResultSource(
            "MY_LOCATION",
            new AnnotatedText(R.string.my_location, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_gps_on, 6, null),
            new MenuContent(8),
            new MenuContent(9)
    );

    public static final DirectSource screenCenterOption = new DirectSource(
            "SCREEN_CENTER",
            new AnnotatedText(R.string.screen_center, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_set_center, 6, null),
            new InitializerDispatch(8)
    );

    public static final ResultSource coordinatesOption = new ResultSource(
            "COORDINATES",
            new AnnotatedText(R.string.coordinates, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_coordinates, 6, null),
            new MenuContent(10),
            new MenuContent(11)
    );

    public static final LocationContractItem projectionOption = new LocationContractItem(
            "PROJECTION",
            new AnnotatedText(R.string.projection, new AnnotatedText[0], 0L, 252),
            new ResourceImage(R.drawable.ic_projection, 6, null),
            new PickerContract(19)
    );

    /**
     * Source of a location that names none, such as a parking place stored before the source was
     * kept with it: the device's own location.
     */
    public static final ResultSource DEFAULT = myLocationOption;
}
