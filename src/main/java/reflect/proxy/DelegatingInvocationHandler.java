/*
 * Forwards every call made on a dynamic proxy to a wrapped target object. invoke reloads the
 * called method's declaring class through the class loader that loaded ObjectWrapper. It finds the
 * declared method with the same name and parameter types and invokes it on target, so the proxied
 * interface and the target may come from different loaders. Exceptions thrown by the target are
 * rethrown unwrapped and unchecked.
 */
package reflect.proxy;

import app.host.HostCallDispatcher;
import app.support2.ObjectWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DelegatingInvocationHandler implements InvocationHandler {

    public final ObjectWrapper target;

    /**
     * Creates a new proxy invocation handler.
     *
     * @param target The wrapped Java object to be proxied.
     */
    public DelegatingInvocationHandler(ObjectWrapper target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other instanceof DelegatingInvocationHandler) {
            // Compares by identity, and a handler also counts as equal to its bare target object.
            return target == ((DelegatingInvocationHandler) other).target;
        } else {
            return target == other;
        }
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            ClassLoader loader = ObjectWrapper.class.getClassLoader();
            try {
                Class<?> classInContext = Class.forName(method.getDeclaringClass().getName(), true, loader);
                Method methodInContext = classInContext.getDeclaredMethod(method.getName(), method.getParameterTypes());
                return methodInContext.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwrapping lets callers see the target's own exception rather than
                // InvocationTargetException.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                HostCallDispatcher.throwRuntimeWithValueAndCause("Reflection failed for method ", method, e);
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves without a throws clause;
     * the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
