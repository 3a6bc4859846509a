package licenses;

/**
 * The open-source licence of one library in the about screen's licence list. Only the licences
 * the list's entries name are here (LicenseSetup, core.DispatchLambda, sync.work.TaskDispatcher).
 */
public enum License {
    MIT,
    APACHE_2,
    BSD,
    LGPL_21,
    LGPL_30
}
