/*
 * Holds one RoomApi service in a static field, built once at class initialization by
 * RetrofitFactory with the live-track base URL and an octet-stream converter.
 */
package app.livetrack2;

import app.api.RetrofitFactory;
import app.http.auth.OctetStreamConverterFactory;
import layout.measure.ActionDispatcher;

public abstract class LiveTrackingClient
{
    public static final RoomApi service;
    static
    {
        Object createdInstance = RetrofitFactory.create("https://live-track.example", new OctetStreamConverterFactory(), new ActionDispatcher(7)).create(RoomApi.class);
        RoomApi apiService = (RoomApi) createdInstance;
        service = apiService;
    }
}
