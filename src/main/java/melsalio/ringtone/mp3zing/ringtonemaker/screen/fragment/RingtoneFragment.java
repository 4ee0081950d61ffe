/*
 * Shows a page-by-page list of ringtones for one order type, fetched through DataApi, and lets the
 * user preview a ringtone inline or open its detail screen. loadData appends each page to the
 * ringtones list and sends a message to handlerAfterLoadData, which refreshes the adapter and
 * hides the loading views. Only the newest list loads by itself; each successful load posts an
 * OnLoadDataComplete for the next order type, so sibling fragments load in a chain. Inline preview
 * goes through one MediaController, whose callbacks repaint the PlayView of the row at
 * currentMedia, while statePlay and currentMedia track which row is toggled.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.RingtoneApplication;
import melsalio.ringtone.mp3zing.ringtonemaker.api.DataApi;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.EndlessRecyclerOnScrollListener;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaController;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaSingle;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.AdActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.BaseFragment;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.RingtoneDetailActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.RingtoneAdapter;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnLoadDataComplete;

public class RingtoneFragment extends BaseFragment {

    @Bind(R.id.rcvRingtone)
    RecyclerView rcvRingtone;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.viewLoading)
    RelativeLayout viewLoading;

    RingtoneAdapter adapter;
    /**
     * loadData clears this list on reload and appends each fetched page to it;
     * notifyDataSetChanged in the handler then redraws the adapter.
     */
    List<Ringtone> ringtones = new ArrayList<>();
    /**
     * Next page to request, starting at 1. It goes up after each successful page and is reset to 1
     * by a reload. A failed request leaves it unchanged, so the next attempt asks for the same
     * page.
     */
    int currentPage = 1;
    /**
     * Set when endless scrolling asks for more, and cleared when that request succeeds or fails.
     */
    boolean isLoadMore = false;
    int orderType; // 0 newest, 1 downloads, other trending
    RingtoneFragment instance;
    /**
     * Bound to the Looper of the thread that constructs the fragment. Each load, whether it
     * succeeds or fails, sends one empty Message. Only the arrival of the message matters: it
     * refreshes the adapter, clears both loading indicators and stops all MediaSingle playback.
     */
    Handler handlerAfterLoadData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                adapter.notifyDataSetChanged();
                hideLoading();
                swiperefresh.setRefreshing(false);
                MediaSingle.stopAll();
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg != null) {
                adapter.notifyDataSetChanged();
                hideLoading();
                swiperefresh.setRefreshing(false);
                MediaSingle.stopAll();
            }
        }
    };
    /**
     * One player shared by every row; its listener is set in initView.
     */
    MediaController mediaController;
    /**
     * Adapter position of the row last chosen for preview, or -1 before any row has been tapped.
     */
    int currentMedia = -1;
    /**
     * statePlay is true while the user has toggled currentMedia to playing. A second click on the
     * same item flips it, and so does the end of playback.
     */
    boolean statePlay;
    boolean isPlaying;

    /**
     * orderType goes into the arguments bundle, which the framework restores when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static RingtoneFragment newInstance(int orderType) {
        Bundle args = new Bundle();
        args.putInt(Contanst.KEY_ORDER_TYPE, orderType);
        RingtoneFragment fragment = new RingtoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.ringtone_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        orderType = getArguments().getInt(Contanst.KEY_ORDER_TYPE);

        // Lifts every StrictMode thread check for the calling thread, which here is the main
        // thread, so blocking work such as network I/O there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    void showLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * Relies on rcvRingtone, swiperefresh and viewLoading already being bound. It wires the
     * adapter, the media callbacks, the item and play clicks, endless scrolling and
     * pull-to-refresh.
     */
    @Override
    public void initView(View v) {
        // The adapter's contents do not change the RecyclerView's own size, so it can skip a full
        // relayout when items change.
        rcvRingtone.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new RingtoneAdapter(getContext(), ringtones);

        rcvRingtone.setLayoutManager(layoutManager);
        rcvRingtone.setAdapter(adapter);
        mediaController = new MediaController(getContext());
        mediaController.setOnMediaControllerListener(new MediaController.OnMediaControllerListener() {
            @Override
            public void onStartLoad() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                        .findViewHolderForAdapterPosition(currentMedia);
                // Null when the row at currentMedia is not laid out, for example when it is
                // scrolled off screen; then no view is changed.
                if (holder != null) {
                    PlayView playView = holder.playView;
                    // The PlayView is changed only when its tag equals currentMedia, so a view
                    // rebound to another row keeps its own state.
                    if ((Integer) playView.getTag() == currentMedia) {
                        playView.showLoading();
                    }
                }
            }

            @Override
            public void onMediaLoading() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                        .findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((Integer) playView.getTag() == currentMedia) {
                        playView.showLoading();
                    }
                }
            }

            @Override
            public void onMediaLoadCompleted() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                        .findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((Integer) playView.getTag() == currentMedia) {
                        playView.showPlayState();
                    }
                }
            }

            @Override
            public void onMediaError() {

            }

            @Override
            public void onMediaPlayCompleted() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                        .findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((Integer) playView.getTag() == currentMedia) {
                        playView.showStopState();
                    }
                }
                // isPlaying is set by the controller callbacks: true while progress is reported,
                // false once playback completes. The next tap on the row then plays it again.
                isPlaying = false;
                statePlay = false;
            }

            @Override
            public void onMediaStartPlay(int duration) {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                        .findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((Integer) playView.getTag() == currentMedia) {
                        playView.updateProcess(0, duration);
                    }
                }
            }

            @Override
            public void onPlaying(int progress, int max) {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                        .findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((Integer) playView.getTag() == currentMedia) {
                        playView.updateProcess(progress, max);
                    }
                }
                // Set on every progress tick; within this code only onMediaPlayCompleted sets it
                // back to false.
                isPlaying = true;
            }

            @Override
            public void onMediaStop() {

            }
        });
        adapter.setRingToneItemListener(new RingtoneAdapter.RingToneItemListener() {
            @Override
            public void onRingtoneItemClick(int position, Ringtone ringtone, View v) {
                // open RingtoneDetailActivity
                Contanst.DIALOG_COUNT++;
                // DIALOG_COUNT is a static counter of item clicks. The ad screen opens only on the
                // click that brings it to exactly 7, and only when GlobalStorage.RSP_AD is set.
                // The detail screen is started after it in either case.
                if (Contanst.DIALOG_COUNT == 7) {
                    if (GlobalStorage.RSP_AD != null) {
                        startActivity(new Intent(getContext(), AdActivity.class));
                    }
                }
                Intent intent = new Intent(getActivity(), RingtoneDetailActivity.class);
                // The ringtone travels as a JSON string under KEY_RINGTONE together with its list
                // position, so the detail screen has to parse it back.
                String json = GsonUtils.Object2String(ringtone);
                intent.putExtra(Contanst.KEY_RINGTONE, json);
                intent.putExtra(Contanst.KEY_POSITION, position);
                startActivity(intent);
                RingtoneApplication.getInstance().trackEvent("Ringtone ", "Click", "Ringtone title : " + ringtone.getTitle());
            }

            @Override
            public void onRingTonePlayViewClick(int position, final PlayView v) {

                // A different row was tapped. For example, if row 3 is playing and row 5 is
                // tapped, row 3's PlayView shows the stop state if it is visible, currentMedia
                // becomes 5, and row 5's source is loaded and played with statePlay set to true.
                if (currentMedia != position) {
                    statePlay = true;
                    if (currentMedia != -1) {
                        RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                                .findViewHolderForAdapterPosition(currentMedia);
                        if (holder != null) {
                            PlayView playView = holder.playView;
                            if ((Integer) playView.getTag() == currentMedia) {
                                playView.showStopState();
                            }
                        }
                    }
                    // This must be set before loadMedia, because the controller callbacks find the
                    // row through currentMedia.
                    currentMedia = position;
                    Ringtone ringtone = ringtones.get(position);
                    mediaController.loadMedia(ringtone.getSource());
                    mediaController.playMedia();
                } else {
                    // click to current media
                    if (!statePlay) {
                        statePlay = true;
                        Ringtone ringtone = ringtones.get(position);
                        mediaController.loadMedia(ringtone.getSource());
                        mediaController.playMedia();
                    } else {
                        statePlay = false;
                        RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone
                                .findViewHolderForAdapterPosition(currentMedia);
                        if (holder != null) {
                            PlayView playView = holder.playView;
                            if ((Integer) playView.getTag() == currentMedia) {
                                playView.showStopState();
                            }
                        }
                        mediaController.stopAllMedia();

                    }
                }

            }
        });

        // The listener's current_page is ignored; the fragment's own currentPage decides which
        // page is requested.
        rcvRingtone.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                isLoadMore = true;
                loadData(orderType, false);
            }
        });
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A reload resets currentPage to 1 and replaces the list once the first page
                // arrives.
                loadData(orderType, true);
            }
        });
        // Only the newest list starts loading on its own, after 500 ms. The other order types wait
        // for the OnLoadDataComplete chain in onEvent.
        if (orderType == Contanst.ORDER.NEWEST) {// auto load newest list
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(orderType, false);
                }
            }, 500);

        }
    }

    @Subscribe
    public void onEvent(OnLoadDataComplete event) {
        // Each successful load posts its orderType plus 1, so a fragment reacts only to the type
        // just before its own. With orderType 0, a finished load posts 1; the fragment of type 1
        // then loads and posts 2. Later pages and reloads post again, so the next type fetches
        // another page too.
        if (event.type == orderType) {
            loadData(orderType, false);
        }
    }

    void loadData(final int orderType, final boolean isReload) {
        // The overlay shows before the request; handlerAfterLoadData hides it after both success
        // and error.
        showLoading();
        if (isReload) {
            currentPage = 1;
        }
        // The category "0" and currentPage are passed as they stand. View changes are left to
        // handlerAfterLoadData rather than made in these callbacks.
        DataApi.getRingtoneByCat("0", orderType, currentPage)
                .subscribe(new Subscriber<List<Ringtone>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RingtoneFragment", "Error Loadmore");
                        isLoadMore = false;
                        handlerAfterLoadData.sendMessage(new Message());
                    }

                    @Override
                    public void onNext(List<Ringtone> newRingtones) {
                        // Old items are cleared only when new data arrives, so the list stays
                        // filled during a refresh and is kept if the refresh fails.
                        if (isReload) {
                            ringtones.clear();
                        }
                        ringtones.addAll(newRingtones);
                        // For example, after page 1 succeeds currentPage becomes 2, which the next
                        // scroll or chained load requests.
                        currentPage++;
                        isLoadMore = false;
                        handlerAfterLoadData.sendMessage(new Message());
                        EventBus.getDefault().post(new OnLoadDataComplete(orderType + 1));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is "newest" for NEWEST, "downloads" for DOWNLOAD and "trending" for any other
        // type.
        RingtoneApplication.getInstance().trackScreenView("Ringtone Fragment type "
                + (orderType == Contanst.ORDER.NEWEST ? "newest" : orderType == Contanst.ORDER.DOWNLOAD ? "downloads" : "trending"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate and stops any preview still playing when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        MediaSingle.stopAll();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
