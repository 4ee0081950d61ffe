package melsalio.ringtone.mp3zing.ringtonemaker.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client per API. The system properties ringtone.api.url and ringtone.ad.url point
 * them elsewhere; by default they use AppApi.URL and AdApi.URL.
 */
public class NetworkManager {
    private static NetworkManager instance;
    private AppApi appApi;
    private AdApi adApi;

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    private NetworkManager() {
        appApi = create(System.getProperty("ringtone.api.url", AppApi.URL)).create(AppApi.class);
        adApi = create(System.getProperty("ringtone.ad.url", AdApi.URL)).create(AdApi.class);
    }

    private static Retrofit create(String baseUrl) {
        // The synchronous adapter: each request runs on the thread that subscribes.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public AppApi getAppApi() {
        return appApi;
    }

    public AdApi getAdApi() {
        return adApi;
    }
}
