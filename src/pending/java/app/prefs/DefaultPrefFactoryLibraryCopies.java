package app.prefs;

import app.database.SQLiteReflection;

import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import java.lang.reflect.Method;

/**
 * Index 20 of DefaultPrefFactory: androidx.sqlite's lazy lookup of the framework session's
 * beginTransaction method (FrameworkSQLiteDatabase), a library copy that no site of the program
 * builds. Its lines stand here unchanged and stay out of the build.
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
            default:
                throw new IllegalStateException("index " + index);
        }
    }
}
