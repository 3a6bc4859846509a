package app.data;

public final class ProviderHolder {

    public final androidx.room.RoomDatabase provider;

    public final androidx.room.EntityUpsertAdapter cachedState;

    public ProviderHolder(androidx.room.RoomDatabase provider) {
        this.provider = provider;

        // Builds cachedState once, passing this holder to both constructor arguments.
        this.cachedState = new androidx.room.EntityUpsertAdapter(
                new StyleInsertAdapter(this, 0),
                new StyleUpdateAdapter(this, 0)
        );
    }
}
