package presenter;

import java.lang.reflect.InvocationTargetException;

/**
 * Finds the presenter of a view class by its {@link RequiresPresenter} annotation.
 */
public final class PresenterResolver {

    private PresenterResolver() {
    }

    /**
     * Factory for the presenter named by the {@link RequiresPresenter} annotation of the view class
     * (or of its closest annotated superclass).
     * @param viewClass class of the fragment, dialog or view
     * @return factory or null if the class names no presenter
     */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> PresenterFactory<P> forView(Class<?> viewClass) {
        RequiresPresenter annotation = null;
        for (Class<?> cls = viewClass; cls != null && annotation == null; cls = cls.getSuperclass()) {
            annotation = cls.getAnnotation(RequiresPresenter.class);
        }
        if (annotation == null) {
            return null;
        }
        final Class<P> presenterClass = (Class<P>) annotation.value();
        return () -> {
            try {
                return presenterClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Presenter " + presenterClass.getName() + " failed to initialize", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Presenter " + presenterClass.getName() + " needs a public no-argument constructor", e);
            }
        };
    }
}
