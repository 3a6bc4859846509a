package presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class of an MVP view (fragment, dialog or view). The class needs a public
 * constructor without parameters; {@link PresenterResolver} creates it.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {

    Class<? extends BasePresenter> value();
}
