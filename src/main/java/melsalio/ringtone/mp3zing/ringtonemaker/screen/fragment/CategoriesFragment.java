/*
 * Shows a vertical list of categories fetched through DataApi, with a loading overlay and
 * pull-to-refresh. The list object in categories is handed to the adapter once in initView.
 * loadData changes that list from its subscriber and sends a message to handlerAfterLoadData,
 * which hides the overlay, refreshes the adapter and stops the spinner. Loads start only from a
 * swipe or from an OnLoadDataComplete event on the default EventBus, where the fragment is
 * registered from onCreate until onDestroy. Tapping a category opens CategoryDetailActivity with
 * the category as JSON, or shows a dialog when offline.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaSingle;
import melsalio.ringtone.mp3zing.ringtonemaker.common.NetworkUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.NotiUntil;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Category;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.BaseFragment;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.CategoryDetailActivity;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.CategoriesAdapter;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnLoadDataComplete;

public class CategoriesFragment extends BaseFragment {


    /**
     * The same list object is given to the adapter. loadData fills it, and the adapter is then
     * told to redraw.
     */
    List<Category> categories = new ArrayList<Category>();
    @Bind(R.id.swiperefreshCategories)
    SwipeRefreshLayout swiperefreshCategories;
    @Bind(R.id.rcvCategories)
    RecyclerView rcvCategories;
    @Bind(R.id.viewLoading)
    RelativeLayout viewLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister call in onDestroy, and onEvent can be called only
        // between the two.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_categories, container, false);
    }

    void showLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        // GONE rather than INVISIBLE, so the overlay takes no layout space once loading ends.
        viewLoading.setVisibility(View.GONE);
    }

    CategoriesAdapter adapter;

    @Override
    public void initView(View v) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rcvCategories.setHasFixedSize(true);
        rcvCategories.setLayoutManager(layoutManager);
        adapter = new CategoriesAdapter(getContext(), categories);
        rcvCategories.setAdapter(adapter);

        adapter.setCategoryListener(new CategoriesAdapter.CategoryListener() {
            @Override
            public void onCategoryItemClick(int postion, Category category, View v) {
                // An offline tap opens a dialog that can be closed only by its OK button, whose
                // listener does nothing beyond the default dismissal.
                if (!NetworkUtils.isOnline(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
                    builder.setTitle("Unable to open category");
                    builder.setMessage("No internet connection");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    Intent intent = new Intent(CategoriesFragment.this.getActivity(), CategoryDetailActivity.class);
                    // The category travels as a Gson JSON string under Contanst.KEY_CATEGORY, so
                    // the receiving activity has to read it back from that key.
                    String json = GsonUtils.Object2String(category);
                    intent.putExtra(Contanst.KEY_CATEGORY, json);
                    startActivity(intent);
                    // The click is tracked only after the activity is started, so offline taps are
                    // not counted.
                    RingtoneApplication.getInstance().trackEvent("Category ", "Click", "Category : " + category.getTitle());
                }
            }
        });

        swiperefreshCategories.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads, so the list is replaced instead of growing.
                loadData(true);
            }
        });
    }


    @Subscribe
    public void onEvent(OnLoadDataComplete event) {
        // Only type 3 starts a load. It replaces the list, so each category is shown once however
        // often the chain reaches this fragment.
        if (event.type == 3) {
            loadData(true);
        }
    }


    void loadData(boolean isReload) {
        showLoading();
        // onCompleted does nothing. The UI is reset from onNext or onError instead.
        DataApi.getAllCategories().subscribe(new Subscriber<List<Category>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading view and refresh spinner are dismissed, and the user is told.
                handlerAfterLoadData.sendMessage(new Message());
                NotiUntil.showSnack(rcvCategories, "Unable to get data", true);
            }

            @Override
            public void onNext(List<Category> newCategories) {
                // Without isReload the new items are appended. With 5 rows shown and 5 fetched
                // that gives 10 rows, while a reload of the same 5 leaves 5.
                if (isReload) {
                    categories.clear();
                }
                categories.addAll(newCategories);
                handlerAfterLoadData.sendMessage(new Message());
            }
        });
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment, so the view updates run there whichever thread delivers the subscriber callbacks.
     * Only the arrival of a message matters; its contents are never read.
     */
    android.os.Handler handlerAfterLoadData = new android.os.Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, and the UI reset follows it for every message.
            super.dispatchMessage(msg);
            // Messages come only from loadData's callbacks and are never null, so this branch always
            // runs.
            if (msg != null) {
                hideLoading();
                adapter.notifyDataSetChanged();
                swiperefreshCategories.setRefreshing(false);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must match the register in onCreate, or the destroyed fragment would stay on the
        // bus and keep receiving events.
        EventBus.getDefault().unregister(this);
        MediaSingle.stopAll();
    }
}
