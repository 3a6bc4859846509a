/*
 * Maps a numeric sensor type onto a title, a time value, primary and secondary flags, a
 * defaultsMask and a one-item list of dashboard items. buildRequest, getListeners and isValid then
 * all branch on that same stored type to turn a raw reading into text and to check it. Because of
 * this, the box type of the reading (Integer, Float, Long or String) has to match the branch, or
 * the casts fail. Type 10 stores a String in options and hands listeners, text and validity to the
 * parent.
 */
package app.bluetooth3;

import java.util.List;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

import app.ui6.RichTextComponents;

import app.dashboard3.DashboardItems;

import app.context.FormatUtils;

import app.settings.ui2.PanelActionHandler2;

import ui.units.UnitFormatter;

import ui.units.UnitSteps;

public class ConfiguredSensor extends SensorValue {
    /**
     * Selects the branch in every switch below: 2 cadence, 3 gear, 4 heart rate, 5 humidity, 6
     * range, 7 speed, 8 steps, 9 temperature, 10 the caller-titled constructor. Other numbers fall
     * to the default branches.
     */
    public int type;
    /**
     * Holds a one-item List of dashboard items for every constructor except type 10, which stores
     * a String here instead.
     */
    public Object options;

    public ConfiguredSensor(char marker, int type) {
        // Arguments are chosen by type. For example, type 6 yields the range title, 30000 ms, not
        // primary and mask 96, while type 8 yields steps, Long.MAX_VALUE, primary and 112. Any
        // type other than 3, 4, 6 or 8 takes the assist-profile values.
        super(type == 3 ? R.string.bicycle_gear
                        : type == 4 ? R.string.heart_rate
                        : type == 6 ? R.string.range
                        : type == 8 ? R.string.steps
                        : R.string.assist_profile,
                null,
                type == 3 ? 60000L : type == 4 ? 0L : type == 6 ? 30000L : type == 8 ? Long.MAX_VALUE : 60000L,
                type == 4 || type == 8,
                false,
                type == 4 ? 116 : type == 6 ? 96 : 112);
        // Stored exactly as passed, so an unlisted number keeps its own value in the switches
        // below while getting the assist-profile title and item.
        this.type = type;
        switch (type) {
            case 3:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleGear);
                return;
            case 4:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.heartRate);
                return;
            case 6:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.range);
                return;
            case 8:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleSteps);
                return;
            default:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.assistProfile);
                return;
        }
    }

    // Temperature sensor for type 9, otherwise a speed sensor enabled by bit 0 of the flags.
    public ConfiguredSensor(int flags, int type) {
        // Example: flags 1 with type 0 gives the speed title, 0 ms, primary, secondary and 84.
        // Type 9 is primary whatever the flags, and the secondary flag is always true here.
        super(type == 9 ? R.string.temperature : R.string.speed,
                null,
                type == 9 ? 300000L : 0L,
                type == 9 || (flags & 1) != 0,
                true,
                type == 9 ? 80 : 84);
        switch (type) {
            case 9:
                this.type = 9;
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleTemperature);
                return;
            default:
                // Every non-9 type is stored as 7, so the speed branches of buildRequest and
                // isValid apply.
                this.type = 7;
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleSpeed);
                return;
        }
    }

    public ConfiguredSensor(int titleRes, boolean primary) {
        // Passes an Integer 0 as the default value, with 900000 ms and 112. The title comes from
        // the caller, as BicycleBatterySensor does.
        super(titleRes, 0, 900000L, primary, false, 112);
        this.type = 10;
        // Type 10 reaches the default branch of all three switches, so this String is never cast
        // to List.
        this.options = "";
    }

    public ConfiguredSensor(int titleRes, boolean primary, boolean secondary) {
        // Same setup as type 9 in the flags constructor, but with a caller-chosen title and an
        // explicit secondary flag.
        super(titleRes, null, 300000L, primary, secondary, 80);
        this.type = 9;
        this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleTemperature);
    }

    public ConfiguredSensor(boolean primary, int type) {
        // Type 2 gives cadence, 0 ms and 116; type 5 gives humidity, 300000 ms and 112. Anything
        // else gives assist mode, 60000 ms and 112, and the type is stored as passed.
        super(type == 2 ? R.string.cadence : type == 5 ? R.string.humidity : R.string.assist_mode,
                null,
                type == 2 ? 0L : type == 5 ? 300000L : 60000L,
                primary,
                false,
                type == 2 ? 116 : 112);
        this.type = type;
        switch (type) {
            case 2:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleCadence);
                return;
            case 5:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.humidity);
                return;
            default:
                this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.assistMode);
                return;
        }
    }

    public ConfiguredSensor(boolean primary, boolean secondary) {
        super(R.string.speed, null, 0L, primary, secondary, 84);
        this.type = 7;
        this.options = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleSpeed);
    }

    @Override
    public final AnnotatedText buildRequest(Object obj) {
        // Casts obj according to type, so a reading of the wrong class throws ClassCastException.
        switch (this.type) {
            case 0:
                {
                    String s = (String) obj;
                    // Throws NullPointerException on a null reading before any text is built.
                    s.getClass();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 1:
                {
                    String s = (String) obj;
                    s.getClass();
                    return new AnnotatedText(s, null, 0L, 0L, null, 254);
                }
            case 2:
                return new AnnotatedText(FormatUtils.getCadenceUnits().formatValue(((Number) obj).intValue()));
            case 3:
                {
                    // Gear and heart rate are shown as bare integers with no unit; for example, a
                    // gear reading of 3 gives "3".
                    int intValue = ((Number) obj).intValue();
                    return new AnnotatedText(String.valueOf(intValue), null, 0L, 0L, null, 254);
                }
            case 4:
                {
                    int intValue = ((Number) obj).intValue();
                    return new AnnotatedText(String.valueOf(intValue), null, 0L, 0L, null, 254);
                }
            case 5:
                // Humidity, range, speed and temperature are formatted as floats through the
                // matching unit formatter, while steps below go through UnitSteps as a long.
                return new AnnotatedText(FormatUtils.getHumidityUnits().formatValue(((Number) obj).floatValue()));
            case 6:
                return new AnnotatedText(FormatUtils.getLengthUnits().formatValue(((Number) obj).floatValue()));
            case 7:
                return new AnnotatedText(FormatUtils.getSpeedUnits().formatValue(((Number) obj).floatValue()));
            case 8:
                return new AnnotatedText(((UnitSteps) FormatUtils.getStepUnits()).formatValue(((Number) obj).longValue()));
            case 9:
                return new AnnotatedText(FormatUtils.getTemperatureUnits().formatValue(((Number) obj).floatValue()));
            default:
                // Type 10 and every unlisted type render as rich text through PanelActionHandler2,
                // with the reading truncated to an int.
                return RichTextComponents.buildRichText(new PanelActionHandler2(((Number) obj).intValue(), this, 5));
        }
    }

    @Override
    public List getListeners() {
        // Types 0 to 9 return the options list, which must then be a List. Type 10 and other
        // numbers use the parent's listeners instead.
        switch (this.type) {
            case 0:
                return (List) this.options;
            case 1:
                return (List) this.options;
            case 2:
                return (List) this.options;
            case 3:
                return (List) this.options;
            case 4:
                return (List) this.options;
            case 5:
                return (List) this.options;
            case 6:
                return (List) this.options;
            case 7:
                return (List) this.options;
            case 8:
                return (List) this.options;
            case 9:
                return (List) this.options;
            default:
                return super.getListeners();
        }
    }

    @Override
    public boolean isValid() {
        // Each typed branch needs three things to pass: the parent's check, a non-null value, and
        // the unit formatter's own range check. The value is cast to the box type the branch
        // expects.
        int i = this.type;
        boolean z = false;
        switch (i) {
            case 2:
                {
                    Integer number = (Integer) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getCadenceUnits().isValid(number.intValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            case 3:
                {
                    Integer number = (Integer) this.value;
                    // Gear only needs a non-negative number, so 0 passes and -1 fails.
                    return super.isValid() && number != null && number.intValue() >= 0 ? true : z;
                }
            case 4:
                {
                    Integer number = (Integer) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getHeartRateUnits().isValid(number.intValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            case 5:
                {
                    Float number = (Float) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getHumidityUnits().isValid(number.floatValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            case 6:
                {
                    Float number = (Float) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getLengthUnits().isValid(number.floatValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            case 7:
                {
                    Float number = (Float) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getSpeedUnits().isValid(number.floatValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            case 8:
                {
                    // Steps are held as a Long, unlike the Integer and Float types in the other
                    // branches.
                    Long number = (Long) this.value;
                    if (super.isValid() && number != null) {
                        if (((UnitSteps) FormatUtils.getStepUnits()).isValid(number.longValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            case 9:
                {
                    Float number = (Float) this.value;
                    if (super.isValid() && number != null) {
                        if (FormatUtils.getTemperatureUnits().isValid(number.floatValue())) {
                            z = true;
                        }
                    }
                    return z;
                }
            default:
                // Type 10 and unlisted types rely on the parent's check alone.
                return super.isValid();
        }
    }
}
