/*
 * Declares the Retrofit endpoint that fetches the ad list as an RxJava Observable of RSPAD.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.network;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;

public interface AdApi {
    String URL = "http://crossads.example/";

    /**
     * Sends GET api with the query parameters plat and appid.
     */
    @GET("api")
    Observable<RSPAD> getAdList(@Query("plat") String platform, @Query("appid") String appId);
}
