/*
 * Holds a name with two GeocacheLogsScreen objects made from it, for example "width" and "width
 * maximum"; toString returns the bare name.
 */
package layout.measure;

public final class NamedSize implements NamedSizeDefaults {

    public final String name;
    public final GeocacheLogsScreen minimum;
    public final GeocacheLogsScreen maximum;
    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * A null name makes the concat call throw NullPointerException.
     */
    public NamedSize( String name) {
        this.name = name;
        this.minimum = new GeocacheLogsScreen(name);
        this.maximum = new GeocacheLogsScreen(name.concat(" maximum"));
    }
}
