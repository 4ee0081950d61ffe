/*
 * Fetches categories, ringtone pages, search results and ad data from the app's remote APIs as
 * RxJava Observables. Each call goes through NetworkManager's shared API objects with the fixed
 * gcmid and platform code. The three content methods receive an EncryptReponse whose data string
 * is AES-decrypted with Contanst.PASSWORD, parsed by Gson and copied field by field into app
 * models. An exception in that step becomes a null list instead of onError, so subscribers must
 * check for null, while errors from the request itself still reach onError. The list results reach
 * subscribers on the main thread; getAd delivers on a new background thread.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.EncryptUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Category;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.network.NetworkManager;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.EncryptReponse;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RPSCategories;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RPSRingtones;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;

public class DataApi {
    public static String TAG = DataApi.class.getName();
    /**
     * Sent unchanged with every content request; as a mutable public static, any change applies to
     * all later calls.
     */
    public static String gcmid = "CZY74ZcaHbmUT%2fdF5EkzmrmRymkz7h%2bEfxPudYLCeRw%3d";

    /**
     * Emits one Category list built from the decrypted response: an empty data array gives an
     * empty list, and an exception while decrypting or parsing gives null. The HTTP request is
     * subscribed on an io thread.
     */
    public static Observable<List<Category>> getAllCategories() {
        return NetworkManager.getInstance().getAppApi().getCategories(Contanst.TYPE_RINGTONE, gcmid, Contanst.PLAT_ANDROID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map(new Func1<EncryptReponse, List<Category>>() {
                    @Override
                    public List<Category> call(EncryptReponse encryptReponse) {
                        Gson gson = new Gson();
                        List<Category> data = new ArrayList<Category>();
                        String stEncrypt = encryptReponse.getData();
                        try {
                            String json = EncryptUtils.getInstance().AESDecrypt(stEncrypt, Contanst.PASSWORD);
                            RPSCategories rpsCate = gson.fromJson(json, RPSCategories.class);
                            List<RPSCategories.RSPCategoryItem> categoryItems = rpsCate.getData();

                            // A null data array makes this loop throw a NullPointerException,
                            // which the catch below turns into a null result.
                            for (RPSCategories.RSPCategoryItem item : categoryItems) {
                                Category cate = new Category();
                                cate.setId(item.getId());
                                cate.setTitle(item.getTitle());
                                // String concatenation stores the text form of contenttype; a
                                // value of 3 becomes "3".
                                cate.setContentType("" + item.getContenttype());
                                cate.setIcon(item.getIcon());
                                data.add(cate);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Drops any categories already added before the failure, so callers
                            // get null rather than a partial list.
                            data = null;
                        }
                        return data;
                    }
                });
    }


    /**
     * Same contract as getAllCategories: null on failure. order takes a Contanst.ORDER value, and
     * page is forwarded as given. The request runs on the thread that subscribes.
     */
    public static Observable<List<Ringtone>> getRingtoneByCat(String categoryId, int order, int page) {
        return NetworkManager.getInstance().getAppApi().getRingByCat(categoryId, order, page, gcmid, Contanst.PLAT_ANDROID)
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .map(new Func1<EncryptReponse, List<Ringtone>>() {
                    @Override
                    public List<Ringtone> call(EncryptReponse encryptReponse) {
                        List<Ringtone> ringtones = new ArrayList<Ringtone>();
                        Gson gson = new Gson();
                        String stEncrypt = encryptReponse.getData();
                        try {
                            String json = EncryptUtils.getInstance().AESDecrypt(stEncrypt, Contanst.PASSWORD);
                            RPSRingtones rpsRingtones = gson.fromJson(json, RPSRingtones.class);
                            List<RPSRingtones.Datum> datums = rpsRingtones.getData();
                            // A null data array throws here and is caught, giving null; unlike
                            // getAllCategories, the exception is not printed.
                            for (RPSRingtones.Datum item : datums) {

                                Ringtone ringtone = new Ringtone();
                                ringtone.setId(item.getId());
                                ringtone.setTitle(item.getTitle());
                                ringtone.setDownload(item.getDownload());
                                ringtone.setFilepath(item.getFilepath());
                                ringtone.setTag(item.getTag());
                                ringtones.add(ringtone);
                            }
                        } catch (Exception e) {
                            ringtones = null;
                        }
                        return ringtones;
                    }
                })
                // The lists that receive the page are the adapters' own: they change on the main thread.
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Search counterpart of getRingtoneByCat, with the same decryption, mapping and
     * null-on-failure result. The request itself runs on an io thread.
     */
    public static Observable<List<Ringtone>> searchRingtone(String keySearch, int order, int page) {
        return NetworkManager.getInstance().getAppApi().searchRing(keySearch, order, page, gcmid, Contanst.PLAT_ANDROID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<EncryptReponse, List<Ringtone>>() {
                    @Override
                    public List<Ringtone> call(EncryptReponse encryptReponse) {
                        List<Ringtone> ringtones = new ArrayList<Ringtone>();
                        Gson gson = new Gson();
                        String stEncrypt = encryptReponse.getData();
                        try {
                            String json = EncryptUtils.getInstance().AESDecrypt(stEncrypt, Contanst.PASSWORD);
                            RPSRingtones rpsRingtones = gson.fromJson(json, RPSRingtones.class);
                            List<RPSRingtones.Datum> datums = rpsRingtones.getData();
                            for (RPSRingtones.Datum item : datums) {

                                Ringtone ringtone = new Ringtone();
                                ringtone.setId(item.getId());
                                ringtone.setTitle(item.getTitle());
                                ringtone.setDownload(item.getDownload());
                                ringtone.setFilepath(item.getFilepath());
                                ringtone.setTag(item.getTag());
                                ringtones.add(ringtone);
                            }
                        } catch (Exception e) {
                            ringtones = null;
                        }
                        return ringtones;
                    }
                })
                // The lists that receive the page are the adapters' own: they change on the main thread.
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Emits the RSPAD unchanged: the map is an identity step. Both the map and delivery run on a
     * new background thread, so UI work needs its own switch to the main thread.
     */
    public static Observable<RSPAD> getAd(String packageName) {
        return NetworkManager.getInstance().getAdApi().getAdList(Contanst.PLAT_ANDROID, "melsalio.ringtone.mp3zing.ringtonemaker")
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.newThread())
                .map(new Func1<RSPAD, RSPAD>() {
                    @Override
                    public RSPAD call(RSPAD rspad) {
                        return rspad;
                    }
                });
    }


}
