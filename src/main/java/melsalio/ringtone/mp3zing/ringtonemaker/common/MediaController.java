/*
 * Plays one audio source at a time through a single MediaPlayer and reports state to one listener.
 * loadMedia resets and prepares the player for a URL on an AsyncTask. playMedia starts playback
 * once the source is prepared, or records a pending play that the prepared callback carries out. A
 * Handler on the constructing thread drives two tickers: a loading ticker every 100 ms until
 * playback starts, and a position ticker every 10 ms while playing. Before starting, every player
 * registered in MediaSingle is cut short and this one registers itself, so each start interrupts
 * playback in the other controllers.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

public class MediaController {

    MediaPlayer mediaPlayer;
    boolean isLoading;
    boolean isLoaded;
    boolean isPlaying;
    /**
     * Set when play is requested before the source is prepared; the prepared callback then calls
     * playMedia.
     */
    boolean isWaitingPlay;
    Context mContext;
    String url;
    /**
     * True from the task's onPreExecute to its onPostExecute; loadMedia cancels a running task
     * only while this is set.
     */
    boolean isTaskRunning;

    taskLoadMedia taskLoadMedia;

    public void setIsWaitingPlay(boolean isWaitingPlay) {
        this.isWaitingPlay = isWaitingPlay;
    }

    public MediaController(Context mContext) {
        this.mContext = mContext;
        mediaPlayer = new MediaPlayer();
        // Ends the loading ticker and, if a play was requested while loading, starts playback at
        // once.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                onMediaControllerListener.onMediaLoadCompleted();
                handler.removeCallbacks(runnableLoading);
                isLoaded = true;
                isLoading = false;
                if (isWaitingPlay) {
                    playMedia();
                }

            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                onMediaControllerListener.onMediaPlayCompleted();
                handler.removeCallbacks(runnableUpdate);
                isPlaying = false;
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onMediaControllerListener.onMediaError();
                // Returning false makes MediaPlayer go on to call the completion listener, so
                // every error is followed by onMediaPlayCompleted.
                return false;
            }
        });


    }


    /**
     * Reports position every 10 ms, about 100 times a second, until removed; any exception from
     * the player stops the ticker instead of rescheduling it.
     */
    Runnable runnableUpdate = new Runnable() {
        @Override
        public void run() {
            try {
                onMediaControllerListener.onPlaying(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                handler.postDelayed(runnableUpdate, 10);
            } catch (Exception e) {
                handler.removeCallbacks(runnableUpdate);
            }
        }
    };

    /**
     * Repeats onMediaLoading every 100 ms until it is removed by the prepared callback,
     * playMedia's loaded branch, a failed load or stopAllMedia.
     */
    Runnable runnableLoading = new Runnable() {
        @Override
        public void run() {
            onMediaControllerListener.onMediaLoading();
            handler.postDelayed(runnableLoading, 100);
        }
    };


    /**
     * new Handler() binds to the Looper of the thread constructing this object, so the controller
     * must be built on a Looper thread such as the main thread; both tickers run there.
     */
    Handler handler = new Handler();

    /**
     * No-op default, so the player callbacks never hit a null listener before
     * setOnMediaControllerListener is called.
     */
    OnMediaControllerListener onMediaControllerListener = new OnMediaControllerListener() {
        @Override
        public void onStartLoad() {

        }

        @Override
        public void onMediaLoading() {

        }

        @Override
        public void onMediaLoadCompleted() {

        }

        @Override
        public void onMediaStartPlay(int duration) {

        }

        @Override
        public void onPlaying(int currentDuration, int maxDuration) {

        }

        @Override
        public void onMediaStop() {

        }

        @Override
        public void onMediaPlayCompleted() {

        }

        @Override
        public void onMediaError() {

        }
    };

    public void setOnMediaControllerListener(OnMediaControllerListener onMediaControllerListener) {
        this.onMediaControllerListener = onMediaControllerListener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A call repeating the current URL does nothing, whether that source is loaded or still
     * loading; only a new or first URL starts a task.
     */
    public void loadMedia(String url) {

        if (getUrl() == null) {
            setUrl(url);
            (taskLoadMedia = new taskLoadMedia()).execute();
        } else {
            if (!getUrl().equals(url)) {
                setUrl(url);
                // The old source stops here, before the task resets the player on its own thread:
                // playMedia's stopAll would otherwise seek the player while it is being reset.
                MediaSingle.stopAll();
                if (isTaskRunning && taskLoadMedia != null) {
                    // cancel(true) interrupts the old task; execute() queues the new one on
                    // AsyncTask's default serial executor, so its reset follows the old task's
                    // background work.
                    taskLoadMedia.cancel(true);
                }
                (taskLoadMedia = new taskLoadMedia()).execute();
            }
        }
    }

    /**
     * onStartLoad and onMediaLoading fire on every request, even when the source is already
     * prepared, so listeners always see a loading phase.
     */
    public void playMedia() {
        onMediaControllerListener.onStartLoad();
        onMediaControllerListener.onMediaLoading();
        handler.postDelayed(runnableLoading, 100);
        // Cuts short every player in MediaSingle and empties that registry before this one starts.
        MediaSingle.stopAll();
        if (isLoaded) {

            mediaPlayer.start();
            isWaitingPlay = false;
            onMediaControllerListener.onMediaStartPlay(mediaPlayer.getDuration());

            // The first position report comes 100 ms after start, then every 10 ms.
            handler.postDelayed(runnableUpdate, 100);
            handler.removeCallbacks(runnableLoading);
            isPlaying = true;
            MediaSingle.addMedia(mediaPlayer);

        } else {
            // Not prepared yet: the loading ticker keeps running, and the prepared callback calls
            // playMedia again.
            isWaitingPlay = true;
        }


    }

    /**
     * Pauses and rewinds only when this controller started playback and the player is still
     * playing; the completion callback, ticker removal and registry clear happen every time.
     */
    public void stopAllMedia() {
        if (isPlaying) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }

        }
        onMediaControllerListener.onMediaPlayCompleted();
        handler.removeCallbacks(runnableUpdate);
        handler.removeCallbacks(runnableLoading);
        isPlaying = false;
        MediaSingle.stopAll();


    }


    public interface OnMediaControllerListener {
        void onStartLoad();

        void onMediaLoading();

        void onMediaLoadCompleted();

        void onMediaStartPlay(int maxDuration);

        void onPlaying(int currentDuration, int maxDuration);

        void onMediaStop();

        void onMediaPlayCompleted();

        void onMediaError();
    }


    /**
     * Raw AsyncTask: the background step returns the exception it hit, or null on success, and
     * onPostExecute reads that as the outcome.
     */
    class taskLoadMedia extends AsyncTask {


        @Override
        protected void onPreExecute() {
            // Runs on the thread that calls execute(), so isLoaded is already false when loadMedia
            // returns and a playMedia call made meanwhile waits for the new source.
            isLoaded = false;
            isLoading = true;
            isTaskRunning = true;

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                // reset() returns the player to the idle state that setDataSource needs; the load
                // sits in finally so it runs even if reset throws.
                mediaPlayer.reset();
            } catch (Exception e) {
                // a failed reset is ignored; the source is loaded below either way
            } finally {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.parse(getUrl()));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare() blocks this background thread until the source is ready or fails.
                    mediaPlayer.prepare();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return e1;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            isLoading = false;
            isTaskRunning = false;
            // A source that failed to load ends the loading ticker and the waiting play request,
            // as an error followed by completion, and is loaded again on the next request.
            if (o != null) {
                handler.removeCallbacks(runnableLoading);
                isWaitingPlay = false;
                setUrl(null);
                onMediaControllerListener.onMediaError();
                onMediaControllerListener.onMediaPlayCompleted();
            }
        }
    }
}
