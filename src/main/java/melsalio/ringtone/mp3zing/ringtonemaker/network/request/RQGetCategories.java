/*
 * Holds the category request fields type, sign and plat, which Gson serializes under the same JSON
 * keys.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.network.request;

import com.google.gson.annotations.SerializedName;

public class RQGetCategories {
    /**
     * The JSON names match the query keys used by AppApi.getCategories.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("sign")
    public String sign;
    @SerializedName("plat")
    public String plat;

    public RQGetCategories(String type, String sign, String plat) {
        this.type = type;
        this.sign = sign;
        this.plat = plat;
    }
}
