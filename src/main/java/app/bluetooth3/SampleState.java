package app.bluetooth3;

/**
 * value starts equal to initialValue. visible starts false and counter starts at 0.
 */
public final class SampleState {

    public boolean visible;
    public int counter;
    public final int initialValue;
    public int value;

    public SampleState(int initialValue) {
        this.initialValue = initialValue;
        this.value = initialValue;
    }
}
