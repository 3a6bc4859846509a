/*
 * Holds five shared VersionMigration constants created once at class load; their first two
 * arguments run from 1,2 up to 5,6, each pair overlapping the next by one.
 */
package app.presets;

import app.db.VersionMigration;

public abstract class Presets {
    public static final VersionMigration MIGRATION_1 = new VersionMigration(1,2,4);
    public static final VersionMigration MIGRATION_2 = new VersionMigration(2,3,5);
    public static final VersionMigration MIGRATION_3 = new VersionMigration(3,4,6);
    public static final VersionMigration MIGRATION_4 = new VersionMigration(4,5,7);
    public static final VersionMigration MIGRATION_5 = new VersionMigration(5,6,8);
}
