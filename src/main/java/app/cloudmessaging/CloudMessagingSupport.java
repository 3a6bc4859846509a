/*
 * Holds one constant, NONE, assigned 0 in the static initializer.
 */
package app.cloudmessaging;

public abstract class CloudMessagingSupport
{
	public static final int NONE;

	static
	{
		CloudMessagingSupport.class.getClassLoader();
		NONE = 0;
	}
}
