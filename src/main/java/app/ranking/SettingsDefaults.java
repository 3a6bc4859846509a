/*
 * Assigns each activity or feature the purchase item that unlocks it, filled once in the static
 * initializer. walking, transit, biking and running get the trial item; the other twelve fields
 * get the premium item. The fields are mutable statics, so any later assignment changes what
 * subsequent readers see.
 */
package app.ranking;

import app.store.items.AbstractPurchaseItem;
import app.store.items.ItemRegistry;

public final class SettingsDefaults {

    public static AbstractPurchaseItem walking;

    public static final SettingsDefaults INSTANCE;

    public static AbstractPurchaseItem cycling;

    public static AbstractPurchaseItem driving;

    public static AbstractPurchaseItem transit;

    public static AbstractPurchaseItem hiking;

    public static AbstractPurchaseItem skiing;

    public static AbstractPurchaseItem biking;

    public static AbstractPurchaseItem running;

    public static AbstractPurchaseItem bus;

    public static AbstractPurchaseItem train;

    public static AbstractPurchaseItem ferry;

    public static AbstractPurchaseItem boat;

    public static AbstractPurchaseItem plane;

    public static AbstractPurchaseItem navigation;

    public static AbstractPurchaseItem sailing;

    public static AbstractPurchaseItem offlineRouter;

    static {
        // The class holds no instance state; INSTANCE is only a handle, and all the data sits in
        // the static fields.
        INSTANCE = new SettingsDefaults();
        walking = ItemRegistry.getTrialItem();
        cycling = ItemRegistry.getPremiumItem();
        driving = ItemRegistry.getPremiumItem();
        transit = ItemRegistry.getTrialItem();
        hiking = ItemRegistry.getPremiumItem();
        skiing = ItemRegistry.getPremiumItem();
        biking = ItemRegistry.getTrialItem();
        running = ItemRegistry.getTrialItem();
        bus = ItemRegistry.getPremiumItem();
        train = ItemRegistry.getPremiumItem();
        ferry = ItemRegistry.getPremiumItem();
        boat = ItemRegistry.getPremiumItem();
        plane = ItemRegistry.getPremiumItem();
        navigation = ItemRegistry.getPremiumItem();
        sailing = ItemRegistry.getPremiumItem();
        offlineRouter = ItemRegistry.getPremiumItem();
    }
}
