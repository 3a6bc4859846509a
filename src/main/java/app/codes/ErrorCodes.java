package app.codes;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class ErrorCodes {
    public static final List codes;

    static {
        // Fixed once at class initialization; every caller shares this single list.
        codes = CollectionsKt.listOf(new Integer[]{10, 18, 26});
    }
}
