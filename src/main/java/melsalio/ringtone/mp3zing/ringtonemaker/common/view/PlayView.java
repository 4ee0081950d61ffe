/*
 * Builds a compound play button from the media_button layout, with play and stop icons, a progress
 * bar and a loading spinner. Each constructor inflates the layout into this frame and binds the
 * child views, then starts in the stop state. Callers switch the look with showLoading,
 * showPlayState or updateProcess, and return it with showStopState. Each state method sets the
 * visibility of all four child views, so the last call made decides what is shown.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.ProgressView;

import melsalio.ringtone.mp3zing.ringtonemaker.R;

public class PlayView extends FrameLayout {
    @Bind(R.id.imvBackground)
    ImageView imvBackground;
    @Bind(R.id.imvPlay)
    ImageView imvPlay;
    @Bind(R.id.imvStop)
    ImageView imvStop;
    @Bind(R.id.progressPlay)
    ProgressBar progressPlay;
    @Bind(R.id.loading)
    ProgressView viewLoading;

    public ImageView getImvBackground() {
        return imvBackground;
    }

    /**
     * All four constructors end in init, so the child views exist however the view is created,
     * from code or from XML.
     */
    public PlayView(Context context) {
        super(context);
        init();
    }

    public PlayView(Context context, String streamUrl) {
        super(context);
        init();
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.media_button, this, true);
        ButterKnife.bind(v);
        // Turns the progress bar 90 degrees around the view's top-left corner. With
        // setFillAfter(true) it stays turned after the animation ends.
        RotateAnimation animation = new RotateAnimation(0, 90);
        animation.setFillAfter(true);
        progressPlay.startAnimation(animation);
        progressPlay.setVisibility(GONE);
        viewLoading.setVisibility(GONE);

        imvStop.setVisibility(GONE);
        imvPlay.setVisibility(VISIBLE);
        progressPlay.setVisibility(GONE);
        viewLoading.setVisibility(GONE);
        // The visibility calls above are then overridden here, so the view always starts with only
        // the play icon showing and the progress reset to 0.
        showStopState();
    }

    /**
     * Also switches to the play state on every call. For example, process 30 with total 120 sets
     * max 120 and progress 30, so the bar is one quarter full.
     */
    public void updateProcess(int process, int total) {
        showPlayState();
        progressPlay.setMax(total);
        progressPlay.setProgress(process);
    }

    public void showPlayState() {
        imvStop.setVisibility(VISIBLE);
        imvPlay.setVisibility(GONE);
        progressPlay.setVisibility(VISIBLE);
        viewLoading.setVisibility(GONE);
    }

    /**
     * Shows the stop icon while the spinner replaces the progress bar.
     */
    public void showLoading() {
        imvStop.setVisibility(VISIBLE);
        imvPlay.setVisibility(GONE);
        progressPlay.setVisibility(GONE);
        viewLoading.setVisibility(VISIBLE);
    }

    /**
     * Resetting progress to 0 means a later showPlayState does not show the old position before
     * the next updateProcess.
     */
    public void showStopState() {
        progressPlay.setProgress(0);
        imvStop.setVisibility(GONE);
        imvPlay.setVisibility(VISIBLE);
        progressPlay.setVisibility(GONE);
        viewLoading.setVisibility(GONE);
    }

}
