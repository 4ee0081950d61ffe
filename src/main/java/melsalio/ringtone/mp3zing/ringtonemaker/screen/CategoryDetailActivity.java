/*
 * Shows one category's ringtones as an endlessly scrolling list, fetched page by page in an order
 * the user picks from a popup, and lets each row preview its sound inline. onCreate reads the
 * category from intent JSON and builds the list, ad views, media callbacks, row listener, scroll
 * listener and popup, then requests page 1. loadData appends each page from DataApi to the
 * ringtones list, and a Handler refreshes the adapter on the main thread. currentMedia and
 * statePlay, kept by play taps and MediaController callbacks, tie playback to one adapter
 * position. That position's PlayView is updated only when its tag still matches.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.RingtoneApplication;
import melsalio.ringtone.mp3zing.ringtonemaker.api.DataApi;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.EndlessRecyclerOnScrollListener;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaController;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaSingle;
import melsalio.ringtone.mp3zing.ringtonemaker.common.NetworkUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.NotiUntil;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Category;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.RingtoneAdapter;

public class CategoryDetailActivity extends AppCompatActivity {

    @Bind(R.id.rcvRingtone)
    RecyclerView rcvRingtone;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.lyType)
    RelativeLayout lyType;

    @Bind(R.id.tvType)
    TextView tvType;

    @Bind(R.id.viewLoading)
    RelativeLayout viewLoading;

    @Bind(R.id.ad)
    FrameLayout lyAd;

    /**
     * This is the same list object handed to the adapter, so loadData's clear and addAll change
     * the rows once notifyDataSetChanged runs.
     */
    List<Ringtone> ringtones = new ArrayList<>();
    PopupMenu popupMenu;

    Category category;

    /**
     * Static, so one value is shared by every instance; onCreate resets it to NEWEST and the popup
     * changes it before a reload.
     */
    static int orderType;

    /**
     * The next page to request, starting at 1; only a successful response advances it.
     */
    int currentPage = 1;

    /**
     * Set true before a scroll-triggered load and back to false when that load answers or fails.
     */
    boolean isLoadMore = false;
    /**
     * The latest page request, unsubscribed at destroy so that a late page no longer reaches this
     * screen.
     */
    Subscription subscription;

    RingtoneAdapter adapter;

    MediaController mediaController;
    /**
     * Adapter position of the row last chosen for playback; -1 means no row has been chosen yet.
     */
    int currentMedia = -1;
    /**
     * True while the row at currentMedia was last started and has neither been stopped by a tap
     * nor played to its end.
     */
    boolean statePlay;
    /**
     * Set true by each progress callback and false when playback completes.
     */
    boolean isPlaying;
    /**
     * At most one of these two is created in onCreate, depending on the ad branch taken, and
     * onStop shows whichever exists.
     */
    InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd ;
    void showLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The intent must carry the category as JSON under KEY_CATEGORY; its title is used here
        // and its id by every loadData call.
        String json = getIntent().getStringExtra(Contanst.KEY_CATEGORY);
        category = GsonUtils.String2Object(json, Category.class);
        setTitle(category.getTitle());
        // Starts on NEWEST, matching the label set on the next line and the popup's Newest entry.
        orderType = Contanst.ORDER.NEWEST;
        tvType.setText("Newest");
        rcvRingtone.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new RingtoneAdapter(this, ringtones);
        rcvRingtone.setLayoutManager(layoutManager);
        rcvRingtone.setAdapter(adapter);

        // With an admob ad type and a banner id, an AdView banner and an interstitial are loaded
        // from one request. Every other case, including missing adids or missing RSP_AD, adds a
        // StartApp banner and creates StartAppAd. An admob type without a banner id adds no ad at
        // all.
        if (GlobalStorage.RSP_AD != null) {
            RSPAD.Adids adids = GlobalStorage.RSP_AD.getAdids();
            if (adids != null) {
                if (adids.getAdtype().equals("admob")) {
                    if (adids.getAdmobBannerid() != null) {
                        AdView mAdView = new AdView(this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.setAdSize(AdSize.SMART_BANNER);
                        mAdView.setAdUnitId(adids.getAdmobBannerid() == null ? "ca-app-pub-0000000000000000/0000000000" : adids.getAdmobBannerid());
                        mAdView.loadAd(adRequest);
                        lyAd.addView(mAdView);

                        // The interstitial is only loaded here; onStop is what shows it.
                        mInterstitialAd = new InterstitialAd(this);
                        mInterstitialAd.setAdUnitId(adids.getAdmobFullid());
                        mInterstitialAd.loadAd(adRequest);
                    }
                } else {
                    Banner banner = new Banner(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    banner.setLayoutParams(params);
                    lyAd.addView(banner);

                    startAppAd=new StartAppAd(this);
                    // The app id comes from adids when it has one.
                    StartAppSDK.init(this, adids.getStartappAppid() == null ? "YOUR_STARTAPP_APP_ID" : adids.getStartappAppid(), false);
                }
            } else {
                Banner banner = new Banner(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                banner.setLayoutParams(params);
                lyAd.addView(banner);
                startAppAd=new StartAppAd(this);
                StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            }
        } else {
            Banner banner = new Banner(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            banner.setLayoutParams(params);
            lyAd.addView(banner);
            startAppAd=new StartAppAd(this);
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        }

        mediaController = new MediaController(this);
        // findViewHolderForAdapterPosition returns null when row currentMedia is not laid out. The
        // tag check then skips a holder whose PlayView now shows another position, so playback
        // never paints a recycled row. The tag must be an Integer, since it is unboxed with a
        // cast.
        mediaController.setOnMediaControllerListener(new MediaController.OnMediaControllerListener() {
            @Override
            public void onStartLoad() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.showLoading();
                    }
                }
            }

            @Override
            public void onMediaLoading() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.showLoading();
                    }
                }
            }

            @Override
            public void onMediaStop() {

            }

            @Override
            public void onMediaLoadCompleted() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.showPlayState();
                    }
                }
            }

            @Override
            public void onMediaPlayCompleted() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.showStopState();
                    }
                }
                isPlaying = false;
                statePlay = false;
            }

            @Override
            public void onMediaError() {

            }

            @Override
            public void onMediaStartPlay(int duration) {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.updateProcess(0, duration);
                    }
                }
            }

            @Override
            public void onPlaying(int progress, int max) {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.updateProcess(progress, max);
                    }
                }
                isPlaying = true;
            }
        });

        // A row tap opens RingtoneDetailActivity with the ringtone serialized to JSON under
        // KEY_RINGTONE, then records an analytics event.
        adapter.setRingToneItemListener(new RingtoneAdapter.RingToneItemListener() {
            @Override
            public void onRingtoneItemClick(int position, Ringtone ringtone, View v) {
                Intent intent = new Intent(CategoryDetailActivity.this, RingtoneDetailActivity.class);
                String json = GsonUtils.Object2String(ringtone);
                intent.putExtra(Contanst.KEY_RINGTONE, json);
                startActivity(intent);
                RingtoneApplication.getInstance().trackEvent("Ringtone ", "Click", "Ringtone title : " + ringtone.getTitle());
            }

            @Override
            public void onRingTonePlayViewClick(int position, PlayView item) {
                if (currentMedia != position) {
                    statePlay = true;
                    if (currentMedia != -1) {
                        RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                        if (holder != null) {
                            PlayView playView = holder.playView;
                            if ((int) playView.getTag() == currentMedia) {
                                playView.showStopState();
                            }
                        }
                    }
                    // currentMedia must change before loadMedia so the callbacks that follow find
                    // the new row.
                    currentMedia = position;
                    // position comes from the adapter and must be a valid index into ringtones.
                    Ringtone ringtone = ringtones.get(position);
                    mediaController.loadMedia(ringtone.getSource());
                    mediaController.playMedia();
                } else {
                    if (!statePlay) {
                        statePlay = true;
                        Ringtone ringtone = ringtones.get(position);
                        mediaController.loadMedia(ringtone.getSource());
                        mediaController.playMedia();
                    } else {
                        statePlay = false;
                        RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                        if (holder != null) {
                            PlayView playView = holder.playView;
                            if ((int) playView.getTag() == currentMedia) {
                                playView.showStopState();
                            }
                        }
                        // statePlay was cleared above, so the next tap on this row reloads and
                        // plays it.
                        mediaController.stopAllMedia();
                    }
                }
            }
        });

        // Each scroll-triggered load fetches currentPage; the listener's own current_page argument
        // is not used.
        rcvRingtone.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                isLoadMore = true;
                loadData(false);
            }
        });

        popupMenu = new PopupMenu(this, lyType);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Offline, a dialog is shown and returns early, leaving the order, label and list
            // unchanged. Otherwise the chosen order and label are set, the list scrolls to the
            // top, and page 1 is reloaded.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!NetworkUtils.isOnline(getApplication())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CategoryDetailActivity.this);
                    builder.setTitle("Unable to get data");
                    builder.setMessage("No internet connection");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return true;
                }
                // An id outside these three cases still reloads, using the order already set.
                switch (item.getItemId()) {
                    case R.id.menuTrending:
                        orderType = Contanst.ORDER.TREDING;
                        tvType.setText("Trending");
                        RingtoneApplication.getInstance().trackEvent("Category Detail", "Select type", "Trending");
                        break;
                    case R.id.menuNewest:
                        orderType = Contanst.ORDER.NEWEST;
                        tvType.setText("Newest");
                        RingtoneApplication.getInstance().trackEvent("Category Detail", "Select type", "Newest");
                        break;
                    case R.id.menuDownload:
                        orderType = Contanst.ORDER.DOWNLOAD;
                        tvType.setText("Downloads");
                        RingtoneApplication.getInstance().trackEvent("Category Detail", "Select type", "Downloads");
                        break;
                }
                // The rows stay on screen until the reloaded page arrives and replaces them.
                rcvRingtone.scrollToPosition(0);
                loadData(true);

                return true;
            }
        });
        // The first load is not a reload; currentPage is already 1 and the list is empty.
        loadData(false);
    }

    @OnClick(R.id.lyType)
    void onTypeMenuClick(View v) {
        popupMenu.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a successful response advances currentPage. An error keeps it, so the next load asks
     * for the same page again, and hides the loading view with a message. With isReload, page 1
     * is asked for and the list is cleared before the new page is added.
     */
    void loadData(final boolean isReload) {
        showLoading();
        if (isReload) {
            currentPage = 1;
        }
        // The category id is turned into a string by concatenating it with a string literal. The
        // result arrives either in onNext or in onError.
        subscription = DataApi.getRingtoneByCat("" + category.getId(), orderType, currentPage).subscribe(new Subscriber<List<Ringtone>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading view is hidden, and the list and currentPage stay as they were.
                Log.e("RingtoneFragment", "Error Loadmore");
                isLoadMore = false;
                hideLoading();
                NotiUntil.showSnack(rcvRingtone, "Unable to get data", true);
            }

            @Override
            public void onNext(List<Ringtone> newRingtones) {
                // The list is cleared only now, when the reload's page has arrived, so old rows
                // stay visible while it loads.
                if (isReload) {
                    ringtones.clear();
                }
                ringtones.addAll(newRingtones);
                // Example: page 1 arrives, currentPage becomes 2, and the next scroll load asks
                // for page 2; a reload sets it back to 1 first.
                currentPage++;
                isLoadMore = false;
                // The view refresh goes through handler so that it runs on the main thread rather
                // than the thread the page was delivered on.
                handler.sendMessage(new Message());
            }
        });
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there. Each message hides the loading view, redraws all rows and calls MediaSingle.stopAll.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                hideLoading();
                adapter.notifyDataSetChanged();
                MediaSingle.stopAll();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscription was set by the loadData call in onCreate, so it is non-null here.
        subscription.unsubscribe();
        MediaSingle.stopAll();
    }

    /**
     * Contanst.FULL_ADD_COUNT1 is a static counter, and a full-screen ad is shown when it reaches
     * a multiple of 4. Example: going from 3 to 4 shows one, while 5, 6 and 7 do not. The
     * interstitial takes precedence over StartAppAd when both exist.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Contanst.FULL_ADD_COUNT1 ++;
        if (Contanst.FULL_ADD_COUNT1%4 ==0){
            if (mInterstitialAd != null ){
                mInterstitialAd.show();
            }else if (startAppAd!=null){
                startAppAd.showAd();
            }
        }
    }
}
