/*
 * Abstract base for sensor kinds, where each subclass exposes one INSTANCE carrying an integer
 * code, a label and a Function1 decoder. Shared lookups over the kinds are built lazily from
 * InitializerDispatch initializers the first time they are read.
 */
package app.sensor2;

import app.dispatch15.InitializerDispatch;
import app.values.LazyValue;

import kotlin.jvm.functions.Function1;

public abstract class SensorType {
    /**
     * Reading allTypes forces this value too, and the cast there throws ClassCastException if it
     * is not a List.
     */
    public static final LazyValue defaultCodec = new LazyValue(new InitializerDispatch(2));
    /**
     * Built by kotlin.LazyKt.lazy, so the initializer runs only on the first getValue.
     */
    public static final kotlin.Lazy<java.util.Map<Integer, SensorType>> alternateCodec = (kotlin.Lazy) kotlin.LazyKt.lazy(new InitializerDispatch(3));
    /**
     * The list of defaultCodec, typed: every sensor kind, in the order of its initializer.
     */
    @SuppressWarnings("unchecked")
    public static final kotlin.Lazy<java.util.List<SensorType>> allTypes = kotlin.LazyKt.lazy(() -> (java.util.List<SensorType>) defaultCodec.getValue());
    /**
     * All three fields are assigned once in the constructor from the subclass's fixed arguments.
     */
    public final int code;
    public final Function1 decoder;
    public final String label;

    public SensorType(int i, String str, Function1 function1) {
        this.code = i;
        this.label = str;
        this.decoder = function1;
    }
}
