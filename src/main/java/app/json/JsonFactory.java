package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import json2.JsonAnnotationFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Creates the Moshi instances used for the app's JSON: a builder with the given adapter objects
 * (classes with @ToJson/@FromJson methods, or JsonAdapter instances) and adapter factories.
 */
public final class JsonFactory {

    /** Shared Moshi with no extra adapters, created on first use. */
    public static final Lazy<Moshi> lazyInstance = LazyKt.lazy(() -> create());

    private JsonFactory() {
    }

    /** Moshi with the given adapter objects registered in order. */
    public static Moshi create(Object... adapters) {
        return create(adapters, null);
    }

    /**
     * Moshi with the given adapter objects and adapter factories. Factories are added first, so
     * they take precedence over the adapter objects for the types they handle.
     */
    public static Moshi create(Object[] adapters, JsonAdapter.Factory[] factories) {
        Moshi.Builder builder = new Moshi.Builder();
        if (factories != null) {
            for (JsonAdapter.Factory factory : factories) {
                if (factory != null) {
                    builder.add(factory);
                }
            }
        }
        if (adapters != null) {
            for (Object adapter : adapters) {
                if (adapter == null) {
                    continue;
                }
                if (adapter instanceof JsonAdapter.Factory) {
                    builder.add((JsonAdapter.Factory) adapter);
                } else {
                    builder.add(adapter);
                }
            }
        }
        // Kotlin classes (the NTRIP mount point stored as JSON) last, as UtilsJsonK.buildMoshi adds them
        builder.addLast(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory());
        return builder.build();
    }

    /**
     * Defaults form of {@link #create(Object[], JsonAdapter.Factory[])}: bit 0 of defaultsMask
     * means no adapters were given, bit 1 no factories.
     */
    public static Moshi create(Object[] adapters, JsonAdapter.Factory[] factories, int defaultsMask) {
        return create((defaultsMask & 1) != 0 ? null : adapters, (defaultsMask & 2) != 0 ? null : factories);
    }

    /**
     * Retrofit converter factory on a Moshi from {@link #create(Object[], JsonAdapter.Factory[], int)}
     * (same defaults mask; higher bits stand for defaults that need no value here).
     */
    public static JsonAnnotationFactory createConverterFactory(Object[] adapters, JsonAdapter.Factory[] factories, int defaultsMask) {
        return JsonAnnotationFactory.create(create(adapters, factories, defaultsMask & 3));
    }
}
