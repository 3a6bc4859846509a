/*
 * Exposes single platform and library calls as static one-line methods. They cover configuration
 * colour mode, paint font variations, accessibility hints, Material view focus flags,
 * method-handle and reflection helpers, canvas clipping, StrictMode, StaticLayout and JobInfo
 * builders, foreground services and Bluetooth LE scan results. No state is kept, and each method
 * passes its arguments straight to one call and returns that call's result when there is one.
 */
package textlayout;

import android.app.job.JobInfo;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.StrictMode;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationBarItemView;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;

public abstract class ApiHelper {
    public static int getColorMode(Configuration config) {
        return config.colorMode;
    }
    
    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }
    
    /**
     * A null settings string clears any font variation settings on the paint; the boolean result
     * of the call is dropped.
     */
    public static void clearPaintFontVariations(Paint paint) {
        paint.setFontVariationSettings(null);
    }
    
    /**
     * Same clearing as the Paint version, taking a TextPaint.
     */
    public static void clearTextPaintFontVariations(TextPaint paint) {
        paint.setFontVariationSettings(null);
    }
    
    /**
     * The boolean that reports whether the settings string was accepted is dropped, so an unusable
     * string is not reported to the caller.
     */
    public static void setFontVariationSettings(Paint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }
    
    public static boolean isShowingHintText(AccessibilityNodeInfo info) {
        return info.isShowingHintText();
    }
    
    public static void setShowingHintText(AccessibilityNodeInfo info, boolean showing) {
        info.setShowingHintText(showing);
    }
    
    public static void setAvailableExtraData(AccessibilityNodeInfo info, ArrayList<String> data) {
        info.setAvailableExtraData(data);
    }
    
    public static void setHintText(AccessibilityNodeInfo info, CharSequence hint) {
        info.setHintText(hint);
    }
    
    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean value) {
        appBarLayout.setKeyboardNavigationCluster(value);
    }
    
    public static void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationView, boolean value) {
        navigationView.setDefaultFocusHighlightEnabled(value);
    }

    /**
     * The array is spread across the handle's parameters, and any exception thrown by the target
     * reaches the caller unchanged as a Throwable.
     */
    public static Object invokeWithArguments(MethodHandle methodHandle, Object[] args) throws Throwable {
        return methodHandle.invokeWithArguments(args);
    }

    public static String getParameterName(Parameter parameter) {
        return parameter.getName();
    }

    /**
     * The returned handle has its first parameter fixed to target, so it takes one argument fewer
     * than the original.
     */
    public static MethodHandle bindTo(MethodHandle methodHandle, Object target) {
        return methodHandle.bindTo(target);
    }

    /**
     * Returns whether the clip left after subtracting the path is non-empty.
     */
    public static boolean clipOutPath(Canvas canvas, Path path) {
        return canvas.clipOutPath(path);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    /**
     * The handle calls method without virtual dispatch, as a super call from clazz would;
     * IllegalAccessException is thrown when the lookup lacks that access.
     */
    public static MethodHandle unreflectSpecial(MethodHandles.Lookup lookup, Method method, Class<?> clazz) throws IllegalAccessException {
        return lookup.unreflectSpecial(method, clazz);
    }

    /**
     * False when the class file carries no parameter names, in which case getParameterName returns
     * a synthesized name such as arg0.
     */
    public static boolean isNamePresent(Parameter parameter) {
        return parameter.isNamePresent();
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean requires) {
        builder.setRequiresStorageNotLow(requires);
    }

    /**
     * A method with no parameters yields an empty array.
     */
    public static Parameter[] getParameters(Method method) {
        return method.getParameters();
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean requires) {
        builder.setRequiresBatteryNotLow(requires);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * Reads the periodic advertising interval from an extended-advertising scan result.
     */
    public static int getPeriodicAdvertisingInterval(ScanResult scanResult) {
        return scanResult.getPeriodicAdvertisingInterval();
    }

    public static boolean isConnectable(ScanResult scanResult) {
        return scanResult.isConnectable();
    }

    public static int getAdvertisingSid(ScanResult scanResult) {
        return scanResult.getAdvertisingSid();
    }

    public static boolean isLegacy(ScanResult scanResult) {
        return scanResult.isLegacy();
    }
}
