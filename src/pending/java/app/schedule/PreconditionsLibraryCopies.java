package app.schedule;

import camera.CameraBinder;
import androidx.arch.core.util.Function;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.components.ComponentContainer;
import dependencies.DependencyConsumer;
import dependencies.DependencyProvider;
import errors.DetailedException;
import errors.ErrorDetails;
import com.google.firebase.components.ComponentFactory;

/**
 * The members of {@link Preconditions} that are Firebase's own code merged into it under invented
 * names: the components registrar's factory lambda (FirebaseInstallationsRegistrar's obfuscated
 * {@code a}), a deferred-dependency consumer that does nothing ({@code dependencies.*}), and
 * {@code failWrapped}, which throws an exception type with error details declared nowhere
 * ({@code errors.*}). Nothing in the program uses Preconditions as a DependencyConsumer or a
 * ComponentFactory, and nothing calls failWrapped (its only site in the program builds
 * {@code new Preconditions(1)} as a TileRendererFactory). Moved here unchanged, with the two
 * interfaces of the class line; this file stays out of the build.
 * Also here: CameraX's ProcessCameraProvider.getInstance transform ({@code Function<Void, provider>},
 * returning camera.CameraBinder, a copy of ProcessCameraProvider). Nothing uses Preconditions as a
 * Function.
 */
final class PreconditionsLibraryCopies implements DependencyConsumer, ComponentFactory, Function {

    @Override
    public Object apply(Object obj) {
        // Any non-null argument throws ClassCastException; the result is always
        // CameraBinder.DEFAULT.
        Void ignored = (Void) obj;
        return CameraBinder.DEFAULT;
    }

    public static void failWrapped(Object obj, String str, ErrorDetails details) {
        try {
            // Any Throwable raised here, checked or not, leaves unchanged through sneakyThrow.
            throw new DetailedException(str + obj, details);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void accept(DependencyProvider dependencyProvider) {
    }

    @Override
    public Object create(ComponentContainer dependencyContainer) {
        return FirebaseInstallationsRegistrar.a(dependencyContainer);
    }
}
