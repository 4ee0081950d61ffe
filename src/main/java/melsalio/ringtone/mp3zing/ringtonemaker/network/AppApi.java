/*
 * Declares three Retrofit POST endpoints for ringtone categories, rings by category and ring
 * search. Each returns an Observable of EncryptReponse. Every call carries sign and plat as query
 * parameters.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.network;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import melsalio.ringtone.mp3zing.ringtonemaker.network.response.EncryptReponse;

public interface AppApi {
    String URL = "http://ringapi.example/api/";

    @POST("menu")
    Observable<EncryptReponse> getCategories(@Query("type") String indexId, @Query("sign") String sign, @Query("plat") String platform);

    /**
     * order and pageIndex go out as the query values order and page, with id naming the category.
     */
    @POST("ringbycat")
    Observable<EncryptReponse> getRingByCat(@Query("id") String indexId, @Query("order") int order, @Query("page") int pageIndex, @Query("sign") String sign, @Query("plat") String platform);

    @POST("ringsearch")
    Observable<EncryptReponse> searchRing(@Query("key") String key, @Query("order") int order, @Query("page") int pageIndex, @Query("sign") String sign, @Query("plat") String platform);
}
