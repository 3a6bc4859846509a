/*
 * Gathers one-line static forwarders to Android canvas, camera2, package manager and receiver
 * calls, and to java.nio.file and java.time helpers, so callers reach these APIs through a single
 * class. Each method passes its arguments straight to the wrapped call and returns its result
 * unchanged, with no caching or shared state. The one extra step is in
 * finalizeOutputConfigurations, which catches whatever the camera session throws and rethrows it
 * through sneakyThrow, so that method declares no checked exception. The class is abstract and has
 * only static members, so it is used only through its static methods.
 */
package app.io;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;
import android.view.Surface;

import app.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.stream.Stream;

public abstract class ApiCompat {
    public static boolean clipOutRectFloat(Canvas canvas, float left, float top, float right, float bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    public static boolean clipOutRectInt(Canvas canvas, int left, int top, int right, int bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    public static boolean clipOutRectRect(Canvas canvas, Rect rect) {
        return canvas.clipOutRect(rect);
    }

    public static boolean clipOutRectF(Canvas canvas, RectF rect) {
        return canvas.clipOutRect(rect);
    }

    /**
     * Same clip as clipOutRectFloat, but the boolean telling whether the resulting clip is
     * non-empty is dropped.
     */
    public static void clipOutRectFloatChecked(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.clipOutRect(left, top, right, bottom);
    }

    /**
     * Extra segments are resolved below /etc/os-release, so an empty array yields that file itself
     * and {"a"} yields /etc/os-release/a.
     */
    public static Path getOsReleasePath(String[] more) {
        return Paths.get("/etc/os-release", more);
    }

    public static long fileTimeToMillis(FileTime time) {
        return time.toMillis();
    }

    public static OutputConfiguration createOutputConfiguration(Size size, Class cls) {
        return new OutputConfiguration(size, cls);
    }

    public static File toFile(Path path) {
        return path.toFile();
    }

    public static Class basicFileAttributesClass() {
        return BasicFileAttributes.class;
    }

    /**
     * ISO_LOCAL_DATE keeps only year, month and day, so the time-of-day part of the value is
     * dropped.
     */
    public static String formatIsoDate(LocalDateTime time) {
        return time.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static Path toPath(File file) {
        return file.toPath();
    }

    /**
     * This is a plain cast: any non-Path value fails with ClassCastException, while null passes
     * through as null.
     */
    public static Path castToPath(Object value) {
        return (Path) value;
    }

    public static Path pathOf(String first, String[] more) {
        return Paths.get(first, more);
    }

    public static Path getProcSelfMapFilesPath(String[] more) {
        return Paths.get("/proc/self/map_files", more);
    }

    public static BasicFileAttributes readAttributes(Path path, Class cls, LinkOption[] options) throws IOException {
        return Files.readAttributes(path, cls, options);
    }

    public static FileTime creationTime(BasicFileAttributes attributes) {
        return attributes.creationTime();
    }

    public static Instant toInstant(Date date) {
        return date.toInstant();
    }

    public static LocalDateTime toLocalDateTime(OffsetDateTime time) {
        return time.toLocalDateTime();
    }

    public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    /**
     * The returned stream walks lazily and holds open directory handles until it is closed, so
     * callers should close it, for example with try-with-resources.
     */
    public static Stream walkFiles(Path path, FileVisitOption[] options) throws IOException {
        return Files.walk(path, options);
    }

    public static void finalizeOutputConfigurations(CameraCaptureSession session, ArrayList arrayList) {
        try {
            session.finalizeOutputConfigurations(arrayList);
        } catch (Throwable thrown) {
            // Any Throwable, including the checked camera access failure, leaves this method
            // unchanged; the throw keyword only satisfies the compiler, since sneakyThrow never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    public static void enableSurfaceSharing(OutputConfiguration configuration) {
        configuration.enableSurfaceSharing();
    }

    public static void addSurface(OutputConfiguration configuration, Surface surface) {
        configuration.addSurface(surface);
    }

    public static void registerReceiver(BaseApplication application, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        application.registerReceiver(receiver, filter, flags);
    }

    public static boolean isInstantApp(PackageManager manager) {
        return manager.isInstantApp();
    }

    public static boolean isInstantAppPackage(PackageManager manager, String packageName) {
        return manager.isInstantApp(packageName);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call, and the erased cast does nothing at
        // runtime, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
