package app.carmap;

import app.auto.AutoPrefs;
import app.map.action.GestureMode;
import app.map.action.MapContent;
import app.map.action.MapOptionsBase;

/**
 * Map options used by the car map renderer.
 */
public final class CarMapInteractionHandler extends MapOptionsBase {
    //region Fields

    public final CarMapRenderer renderer;
    //endregion

    //region Constructor
    public CarMapInteractionHandler(MapContent mapContent, CarMapRenderer renderer) {
        super(mapContent);
        this.renderer = renderer;
    }
    //endregion

    //region Implemented methods
    @Override
    public final GestureMode getRotationMode() {
        return GestureMode.MOVEMENT_ONLY;
    }

    /**
     * True only while automatic day/night is enabled and the car reports dark mode; the preference
     * is read on every call.
     */
    @Override
    public final boolean isSmoothRotation() {
        return (Boolean) AutoPrefs.automaticDayNight.getValue()
                ? renderer.carContext.getCarContext().isDarkMode()
                : false;
    }
    //endregion
}
