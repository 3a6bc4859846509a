package app.prefs;

import app.database.SQLiteReflection;

import android.database.sqlite.SQLiteTransactionListener;
import app.callbacks.IndexedCallback;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

/**
 * Index 20 of DefaultPrefFactory: androidx.sqlite's lazy lookup of the framework session's
 * beginTransaction method (FrameworkSQLiteDatabase), a library copy that no site of the program
 * builds. Indexes 21 (an IndexedCallback, declared nowhere) and 22 (org.sqlite.d_2, an R8 name of
 * the sqlite library) are built by no site either. Their lines stand here unchanged and stay out
 * of the build.
 */
final class DefaultPrefFactoryLibraryCopies {
    private DefaultPrefFactoryLibraryCopies() {
    }

    static Object invoke(int index) {
        Method method = null;
        switch (index) {
            case 20:
                try {
                    Method threadSessionMethod = (Method) SQLiteReflection.getThreadSessionMethod.getValue();
                    // If the thread-session method or its return type is missing, this returns
                    // null. Otherwise it looks up beginTransaction(int, SQLiteTransactionListener,
                    // int, CancellationSignal) on that return type.
                    if (threadSessionMethod != null) {
                        Class<?> returnType = threadSessionMethod.getReturnType();
                        if (returnType != null) {
                            Class[] parameterTypes = {Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class};
                            method = returnType.getDeclaredMethod("beginTransaction", parameterTypes);
                        }
                    }
                } catch (Throwable ignored) {
                }
                return method;
            case 21:
                return new IndexedCallback(0);
            case 22:
                return new org.sqlite.d_2();
            default:
                throw new IllegalStateException("index " + index);
        }
    }
}
