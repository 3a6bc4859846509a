package app.di;

import android.app.Service;
import app.media2.GeotaggedMediaServiceInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component: one per injected service (what Hilt generates as the service component
 * implementation; written by hand, like {@link AppComponentImpl}). The service's component
 * manager builds it through {@link Builder}; the service casts it to its members injector and reads
 * its providers from {@link #singletonComponent}.
 */
public final class ServiceComponentImpl implements ServiceComponent, GeotaggedMediaServiceInjector, GeneratedComponent {

    /**
     * The singleton component this service component belongs to.
     */
    public final AppComponentImpl singletonComponent;

    /**
     * The service this component was built for.
     */
    public final Service service;

    ServiceComponentImpl(AppComponentImpl singletonComponent, Service service) {
        this.singletonComponent = singletonComponent;
        this.service = service;
    }

    /**
     * Builds a service component for one service, on the singleton component it is created with
     * (what the singleton component hands out as its service component builder).
     */
    public static final class Builder implements ServiceComponentBuilder {

        private final AppComponentImpl singletonComponent;

        private Service service;

        public Builder(AppComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        @Override
        public Builder service(Service service) {
            if (service == null) {
                throw new NullPointerException("service");
            }
            this.service = service;
            return this;
        }

        @Override
        public ServiceComponentImpl build() {
            if (service == null) {
                throw new IllegalStateException(Service.class.getCanonicalName() + " must be set");
            }
            return new ServiceComponentImpl(singletonComponent, service);
        }
    }
}
