package app.searchpager;

import kotlin.jvm.functions.Function1;

/**
 * The content type of items added without one (Compose's default `contentType = { null }`): every
 * index has no type, so such items share one reuse pool.
 */
public final class DefaultItemType implements Function1<Object, Object> {
    public static final DefaultItemType INSTANCE = new DefaultItemType();

    private DefaultItemType() {
    }

    @Override
    public Object invoke(Object index) {
        return null;
    }
}
