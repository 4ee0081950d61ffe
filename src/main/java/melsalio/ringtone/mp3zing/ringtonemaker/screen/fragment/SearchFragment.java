/*
 * Shows paged ringtone search results in a list. A search submitted over the event bus reloads
 * from page one, and scrolling to the end of the list appends the next page. loadData subscribes
 * to the search API for currentPage, and onNext fills the shared ringtones list and posts a
 * message whose handler refreshes the adapter and hides the loading view. One MediaController
 * previews one row at a time, and its callbacks find that row through currentMedia and update its
 * PlayView. initView must run before any load, since it creates the adapter and controller these
 * paths use.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import rx.Subscription;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.RingtoneApplication;
import melsalio.ringtone.mp3zing.ringtonemaker.api.DataApi;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.EndlessRecyclerOnScrollListener;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaController;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaSingle;
import melsalio.ringtone.mp3zing.ringtonemaker.common.NotiUntil;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.BaseFragment;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.RingtoneDetailActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.RingtoneAdapter;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnSearchViewSubmitted;

public class SearchFragment extends BaseFragment {
    RingtoneAdapter adapter;

    @Bind(R.id.rcvRingtone)
    RecyclerView rcvRingtone;

    @Bind(R.id.viewLoading)
    RelativeLayout viewLoading;

    /**
     * Backing list handed to the adapter; loadData clears or appends to it, and play taps read
     * from it by adapter position.
     */
    List<Ringtone> ringtones = new ArrayList<>();
    String keySearch = "";
    /**
     * Next page to request; each delivered page adds one, and a submitted search sets it back to
     * 1.
     */
    int currentPage = 1;
    /**
     * Static, so one value is shared by every instance; onCreate sets it to newest each time a
     * fragment is created.
     */
    static int orderType;
    /**
     * Set when the scroll listener asks for another page and cleared when a page or an error
     * arrives.
     */
    boolean isLoadMore = false;
    /**
     * The latest page request. A new search unsubscribes it, so a page of the previous query no
     * longer reaches the list.
     */
    Subscription subscription;
    /**
     * Adapter position of the row last chosen for preview, or -1 before any tap; the media
     * callbacks use it to find the row to update.
     */
    int currentMedia = -1;
    MediaController mediaController;
    /**
     * Whether the row at currentMedia is meant to be playing. A second tap on the same row flips
     * it between play and stop, and the end of playback clears it.
     */
    boolean statePlay;
    /**
     * Set on every progress tick and cleared when playback completes.
     */
    boolean isPlaying;
    RingtoneFragment instance;

    void showLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with a bundle; a
        // missing key gives an empty query.
        keySearch = getArguments().getString(Contanst.KEY_SEARCH, "");
        orderType = Contanst.ORDER.NEWEST;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void initView(View view) {
        getMainActivity().showBackButton();
        rcvRingtone.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new RingtoneAdapter(getContext(), ringtones);
        rcvRingtone.setLayoutManager(layoutManager);
        rcvRingtone.setAdapter(adapter);
        mediaController = new MediaController(getContext());
        mediaController.setOnMediaControllerListener(new MediaController.OnMediaControllerListener() {
            @Override
            public void onStartLoad() {
                // The holder is null when the row is off screen, and the tag check leaves alone a
                // recycled PlayView now showing another position; the other callbacks repeat this
                // lookup.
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

            @Override
            public void onMediaPlayCompleted() {
                RingtoneAdapter.RingtoneViewHolder holder = (RingtoneAdapter.RingtoneViewHolder) rcvRingtone.findViewHolderForAdapterPosition(currentMedia);
                if (holder != null) {
                    PlayView playView = holder.playView;
                    if ((int) playView.getTag() == currentMedia) {
                        playView.showStopState();
                    }
                }
                // With statePlay cleared, the next tap on the same row starts it again instead of
                // stopping it.
                isPlaying = false;
                statePlay = false;
            }

            @Override
            public void onMediaStop() {

            }

            @Override
            public void onMediaError() {

            }
        });

        adapter.setRingToneItemListener(new RingtoneAdapter.RingToneItemListener() {
            @Override
            public void onRingtoneItemClick(int position, Ringtone ringtone, View view) {
                Intent intent = new Intent(getActivity(), RingtoneDetailActivity.class);
                String json = GsonUtils.Object2String(ringtone);
                intent.putExtra(Contanst.KEY_RINGTONE, json);
                startActivity(intent);
                RingtoneApplication.getInstance().trackEvent("Ringtone ", "Click", "Ringtone title : " + ringtone.getTitle());
            }

            @Override
            public void onRingTonePlayViewClick(int position, PlayView view) {
                // A tap on another row hands playback over. For example, with currentMedia 2 and a
                // tap on 5, row 2 shows its stop state, currentMedia becomes 5, and row 5's source
                // is loaded and played.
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
                    currentMedia = position;
                    // Assumes position is within the list the adapter currently shows.
                    Ringtone ringtone = ringtones.get(position);
                    mediaController.loadMedia(ringtone.getSource());
                    mediaController.playMedia();
                } else {
                    // Same row again: when statePlay is false, as after a completed play or a
                    // stop, the source is loaded and played afresh; when true, all media stop and
                    // the row shows stop.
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
                        mediaController.stopAllMedia();

                    }
                }
            }
        });
        // Each time the list nears its end, the next page is requested and appended rather than
        // replacing rows.
        rcvRingtone.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                isLoadMore = true;
                loadData(false);
            }
        });
        // The first load clears the list before filling it.
        loadData(true);
    }

    /**
     * Requests currentPage for keySearch in orderType. With isReload true the list is cleared
     * before rows are added, and with false rows are appended. currentPage only advances when a
     * page is delivered, so after an error the next load asks for the same page again.
     */
    void loadData(boolean isReload) {
        showLoading();
        subscription = DataApi.searchRingtone(keySearch, orderType, currentPage)
                .subscribe(new Subscriber<List<Ringtone>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RingtoneFragment", "Error Loadmore");
                        isLoadMore = false;
                        hideLoading();
                        NotiUntil.showSnack(rcvRingtone, "Unable to get data", true);
                    }

                    @Override
                    public void onNext(List<Ringtone> newRingtones) {
                        // Clearing here, not before the request, keeps the old rows on screen
                        // until the new page has arrived.
                        if (isReload) {
                            ringtones.clear();
                        }
                        ringtones.addAll(newRingtones);
                        currentPage++;
                        isLoadMore = false;
                        // The refresh is posted to the handler instead of being done here, so the
                        // adapter and loading view are touched on the handler's thread.
                        handlerAfterLoadData.sendMessage(new Message());
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment. super.dispatchMessage calls handleMessage, so each message notifies
     * the adapter, hides loading and stops media twice, and only handleMessage reports an empty
     * result.
     */
    Handler handlerAfterLoadData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                adapter.notifyDataSetChanged();
                hideLoading();
                MediaSingle.stopAll();
                // An empty list means the query found nothing at all; an empty page appended to
                // earlier rows shows no message.
                if (ringtones.size() == 0) {
                    NotiUntil.showSnack(rcvRingtone, "No results", true);
                }

            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg != null) {
                adapter.notifyDataSetChanged();
                hideLoading();
                MediaSingle.stopAll();
            }
        }
    };

    @Subscribe
    public void onSearchViewSubmitted(OnSearchViewSubmitted event) {
        keySearch = event.key;
        // A new search drops any pending page of the old one and starts from the first page
        subscription.unsubscribe();
        currentPage = 1;
        // Passing true makes the first page of the new key replace the old rows.
        loadData(true);

        RingtoneApplication.getInstance().trackEvent("Search ", "Submitted", "key= " + event.key);
    }

    @Override
    public void onResume() {
        super.onResume();
        RingtoneApplication.getInstance().trackScreenView("Search Fragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so submitted searches arrive only
        // between those calls; onDestroyView and onDestroy unregister again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any media through MediaSingle as the fragment goes away.
        MediaSingle.stopAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
