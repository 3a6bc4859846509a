package app.data;

public final class FallbackProviderHolder {

    public final androidx.room.RoomDatabase provider;

    public final androidx.room.EntityUpsertAdapter cachedState;

    public FallbackProviderHolder(androidx.room.RoomDatabase provider) {
        this.provider = provider;

        // Unlike ProviderHolder, cachedState here receives no reference to this holder.
        this.cachedState = new androidx.room.EntityUpsertAdapter(
                new StyleInsertAdapter(1),
                new StyleUpdateAdapter(1)
        );
    }
}
