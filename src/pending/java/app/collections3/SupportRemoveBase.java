/*
 * Hook that each iterator implements to move off an entry being removed.
 */
package app.collections3;

public abstract class SupportRemoveBase {
    public abstract void supportRemove(SafeEntry entry);
}
