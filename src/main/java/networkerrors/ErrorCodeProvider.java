/*
 * Interface for any type that can report an integer code through getCode.
 */
package networkerrors;

public interface ErrorCodeProvider {

    public abstract int getCode();
}
