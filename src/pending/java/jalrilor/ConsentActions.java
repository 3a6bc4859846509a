/*
 * Marker interface that adds nothing to the AuthActivity2 type it extends.
 */
package jalrilor;

import dashboard.AuthActivity2;

public interface ConsentActions extends AuthActivity2 {

}
