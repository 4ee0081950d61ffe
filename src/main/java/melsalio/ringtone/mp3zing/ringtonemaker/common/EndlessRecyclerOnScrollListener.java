package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once per page when the list is scrolled down near its end. The next call waits
 * until the list has grown; a list that shrinks (a reload) starts the count again.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 2;
    private int previousTotal = 0;
    private boolean loading = false;
    private int currentPage = 1;
    private LinearLayoutManager linearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        if (totalItemCount < previousTotal) {
            currentPage = 1;
            loading = false;
        } else if (loading && totalItemCount > previousTotal) {
            loading = false;
        }
        previousTotal = totalItemCount;
        if (!loading && dy > 0
                && linearLayoutManager.findLastVisibleItemPosition() + visibleThreshold >= totalItemCount - 1) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
