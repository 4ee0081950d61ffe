/*
 * Shows one ringtone that arrives as JSON: a background image, the title, a play/stop preview and
 * one action button. The button either starts a background download or opens a menu that applies
 * the downloaded file as ringtone, notification or alarm sound. onCreate builds the ad area from
 * the shared ad config, parses the ringtone and picks the button's mode from whether its file
 * already exists. It then registers with EventBus and wires the popup and the player. The download
 * service reports back through an OnDownloadFileComplete event that switches the mode, and
 * interstitials appear when either of two shared counters reaches a multiple of three.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.RingtoneApplication;
import melsalio.ringtone.mp3zing.ringtonemaker.common.AudioUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.Contanst;
import melsalio.ringtone.mp3zing.ringtonemaker.common.FileUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaController;
import melsalio.ringtone.mp3zing.ringtonemaker.common.MediaSingle;
import melsalio.ringtone.mp3zing.ringtonemaker.common.NetworkUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.event.OnDownloadFileComplete;
import melsalio.ringtone.mp3zing.ringtonemaker.service.ServiceDownload;

public class RingtoneDetailActivity extends AppCompatActivity {
    /**
     * Eight backgrounds; onCreate picks one with position%8, so position 10 gives icon[2].
     */
    int[] icon = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg};
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.imvBackground)
    ImageView imvBackground;
    @Bind(R.id.imvLike)
    ImageView imvLike;
    @Bind(R.id.imvShare)
    ImageView imvShare;
    @Bind(R.id.tvDownOrSet)
    TextView tvDownOrSet;
    @Bind(R.id.viewLoading)
    ProgressView viewLoading;
    @Bind(R.id.playView)
    PlayView playView;
    @Bind(R.id.ad)
    FrameLayout lyAd;


    Ringtone ringtone;
    PopupMenu popupMenu;
    /**
     * True while the file is not yet on disk; it decides whether the button downloads or opens the
     * set menu.
     */
    boolean isDownloadState=false;
    /**
     * Keeps the raw JSON so the download service receives the same serialized ringtone this screen
     * parsed.
     */
    String json;
    MediaController mediaController;
    /**
     * Tracks whether the user started playback; the play view's click toggles it and play
     * completion resets it.
     */
    boolean statePlay=false;

    /**
     * Created only on the admob path with a banner id; otherwise it stays null and the ad calls
     * fall back to startAppAd.
     */
    InterstitialAd mInterstitialAd;

    @OnClick(R.id.tvDownOrSet)
    void OnDownLoadOrSet(View view){
        // Show a full-screen ad on every third tap
        Contanst.FULL_SET_RINGTONE++;
        // The counter lives on Contanst, not on this instance, so the count carries across
        // screens; the third tap makes it 3 and 3%3 is 0.
        if(Contanst.FULL_SET_RINGTONE%3==0)
        {
            // The interstitial wins when both exist; when neither exists, no ad is shown.
            if(mInterstitialAd!=null){
                mInterstitialAd.show();
            }else if(startAppAd!=null)
            {
                startAppAd.showAd();
            }
        }
        if(isDownloadState)
        {
            // Offline, a dialog explains and the method returns before the service starts, so the
            // button stays white and clickable.
            if(NetworkUtils.isOnline(getApplication())==false) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(RingtoneDetailActivity.this);
                builder1.setTitle("Unable to download");
                builder1.setMessage("No internet connection");

                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder1.setCancelable(false);
                builder1.show();
                return;
            }
            // The service gets the original JSON under its own key; its result comes back as the
            // event handled in OnDownloadFileComplete.
            Intent download = new Intent(this,ServiceDownload.class);
            download.putExtra(ServiceDownload.KEY_RINGTONE,json);
            startService(download);

            // A black, unclickable button plus the spinner marks the download as running, so no
            // second download starts until the event restores the button.
            tvDownOrSet.setTextColor(Color.BLACK);
            tvDownOrSet.setClickable(false);
            showLoading();
            RingtoneApplication.getInstance().trackEvent("Ringtone Detail ","Download","Ringtone title: "+ringtone.getTitle());
        }else
        {
            // The file is already on disk, so the tap offers the three ways to apply it.
            popupMenu.show();
        }
    }

    @OnClick(R.id.imvShare)
    void OnShareAction(View view){
        // The shared link points to this app's store page, built from the package name.
        String packApp = getPackageName();
        String url="https://play.google.com/store/apps/details?id="+packApp;
        String shareBody = "Enjoy funny and exciting collection of ringtones at: " + url;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Funny Ringtone collections...");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ringtone_detail);
        ButterKnife.bind(this);
        // Admob ads are used only when the type equals "admob" and a banner id is present; any
        // other type, missing ad ids or a missing config takes the StartApp banner path.
        if(GlobalStorage.RSP_AD!=null)
        {

            RSPAD.Adids adids = GlobalStorage.RSP_AD.getAdids();
            if(adids!=null)
            {

                if(adids.getAdtype().equals("admob"))
                {
                    // With the admob type but no banner id, neither a banner nor an interstitial
                    // is created and lyAd stays empty.
                    if(adids.getAdmobBannerid()!=null) {
                        final AdView mAdView = new AdView(this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.setAdSize(AdSize.SMART_BANNER);
                        mAdView.setAdUnitId(adids.getAdmobBannerid()==null?"ca-app-pub-0000000000000000/0000000000":adids.getAdmobBannerid());
                        mAdView.loadAd(adRequest);
                        lyAd.addView(mAdView);
                        mInterstitialAd = new InterstitialAd(this);
                        mInterstitialAd.setAdUnitId(adids.getAdmobFullid());
                        // The interstitial reuses the banner's request and loads now, so it may be
                        // ready when a counter later hits a multiple of three.
                        mInterstitialAd.loadAd(adRequest);
                    }
                }else {
                    Banner banner = new Banner(this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The banner wraps its content and is centred inside lyAd.
                    params.gravity = Gravity.CENTER;
                    banner.setLayoutParams(params);
                    lyAd.addView(banner);
                    startAppAd = new StartAppAd(this);
                    StartAppSDK.init(this, adids.getStartappAppid()==null?"000000000":adids.getStartappAppid(), false);
                }
            }else
            {
                Banner banner = new Banner(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                banner.setLayoutParams(params);
                lyAd.addView(banner);
                startAppAd = new StartAppAd(this);
                StartAppSDK.init(this, "000000000", false);
            }
        }else {
            Banner banner = new Banner(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            banner.setLayoutParams(params);
            lyAd.addView(banner);
            startAppAd = new StartAppAd(this);
            StartAppSDK.init(this, "000000000", false);
        }


        setSupportActionBar(toolbar);
        // Up navigation is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        json = getIntent().getStringExtra(Contanst.KEY_RINGTONE);
        // A missing position extra defaults to 0, which picks the first background.
        int position=getIntent().getIntExtra(Contanst.KEY_POSITION,0);
        ringtone = GsonUtils.String2Object(json, Ringtone.class);
        Picasso.with(getApplicationContext()).load(icon[position%8]).into(imvBackground);
        setTitle(ringtone.getTitle());
        // The file's presence on disk sets both the label and the mode the button works in.
        if(FileUtils.isExist(ringtone) == false)
        {
            tvDownOrSet.setText(getString(R.string.download));
            isDownloadState=true;
        }else
        {
            tvDownOrSet.setText(getString(R.string.set));
            isDownloadState=false;
        }
        // The spinner is shown only while a download runs, so it starts hidden.
        hideLoading();
        // Paired with the unregister in onDestroy, so a download that completes while the screen
        // is in the background still updates it.
        EventBus.getDefault().register(this);
        // Anchored to the action button; it is shown only when the button is in set mode.
        popupMenu = new PopupMenu(this, tvDownOrSet);
        popupMenu.getMenuInflater().inflate(R.menu.set_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuSetRingtone:
                        // Each item applies the file named by getDownloadFileName, reports
                        // AudioUtils' boolean result in a snackbar and logs an analytics event.
                        boolean isSet = AudioUtils.setRingtone(ringtone.getDownloadFileName(),getApplicationContext());
                        Snackbar.make(tvDownOrSet, isSet ? "Set ringtone successfully" : "Unable to set ringtone",Snackbar.LENGTH_SHORT).show();
                        RingtoneApplication.getInstance().trackEvent("Ringtone Detail ","Set ringtone","Ringtone title: "+ringtone.getTitle());

                        break;

                    case R.id.menuSetNotificaton:
                        isSet = AudioUtils.setNotificaton(ringtone.getDownloadFileName(),getApplicationContext());
                        Snackbar.make(tvDownOrSet, isSet ? "Set notification sound successfully" : "Unable to set notification sound",Snackbar.LENGTH_SHORT).show();
                        RingtoneApplication.getInstance().trackEvent("Ringtone Detail ","Set Notification sound","Ringtone title: "+ringtone.getTitle());


                        break;

                    case R.id.menuSetAlarm:
                        isSet = AudioUtils.setAlarm(ringtone.getDownloadFileName(),getApplicationContext());
                        Snackbar.make(tvDownOrSet, isSet ? "Set alarm sound successfully" : "Unable to set alarm sound",Snackbar.LENGTH_SHORT).show();
                        RingtoneApplication.getInstance().trackEvent("Ringtone Detail ","Set Alarm sound","Ringtone title: "+ringtone.getTitle());

                        break;
                }
                // Returning true marks every click as handled, including ids that match no case.
                return true;
            }
        });
        // This counter goes up here and again in onStop, so each visit adds two; if only this
        // screen changes it, starting from 0, the third visit's onStop brings it to 6 and shows an
        // ad.
        Contanst.FULL_ADD_COUNT++;

        // The listener below is the only place the player's progress and state reach playView.
        mediaController = new MediaController(getApplicationContext());
        mediaController.setOnMediaControllerListener(new MediaController.OnMediaControllerListener() {
            @Override
            public void onStartLoad() {
                playView.showPlayState();
            }

            @Override
            public void onMediaLoading() {
                playView.showLoading();
            }

            @Override
            public void onMediaLoadCompleted() {

            }

            @Override
            public void onMediaPlayCompleted() {
                // Resetting statePlay here means the next tap plays again instead of stopping.
                playView.showStopState();
                statePlay=false;
            }

            @Override
            public void onMediaError() {

            }

            @Override
            public void onMediaStartPlay(int totalDuration) {

            }

            @Override
            public void onPlaying(int index, int totalDuration) {
                playView.updateProcess(index, totalDuration);
            }

            @Override
            public void onMediaStop() {
                // statePlay is not reset here; the click path that calls stopAllMedia resets it
                // itself.
                playView.showStopState();
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap loads the ringtone's source and plays it; the next tap stops all
                // media controlled by this controller.
                if(statePlay==false)
                {
                    statePlay=true;
                    mediaController.loadMedia(ringtone.getSource());
                    mediaController.playMedia();
                }else
                {
                    mediaController.stopAllMedia();
                    statePlay=false;
                }
            }
        });


    }

    void showLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    @Override
    public void onStart(){
        super.onStart();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the item is still passed on to the superclass.
        if(item.getItemId()==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Subscribe
    public void OnDownloadFileComplete(OnDownloadFileComplete onDownloadFileComplete){
        // Only this screen's ringtone counts. A success switches to set mode, a failure keeps the
        // download mode; either way the white, clickable button returns and the spinner hides.
        if(!ringtone.equals(onDownloadFileComplete.ringtone)) {
            return;
        }
        // For example, a success sets the label to set and isDownloadState to false, so the next
        // tap opens the menu.
        tvDownOrSet.setText(getString(onDownloadFileComplete.isSuccess ? R.string.set : R.string.download));
        isDownloadState=!onDownloadFileComplete.isSuccess;
        tvDownOrSet.setTextColor(Color.WHITE);
        tvDownOrSet.setClickable(true);
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in onCreate, so a late download event no longer
        // reaches this destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any playing preview and clears the controller's waiting-to-play flag as the screen
        // goes away.
        MediaSingle.stopAll();
        mediaController.setIsWaitingPlay(false);
    }

    private StartAppAd startAppAd;
    @Override
    public void onStop(){
        super.onStop();
        // Leaving the screen also counts toward the interstitial, with the same preference for the
        // admob ad over StartApp.
        Contanst.FULL_ADD_COUNT++;
        if(Contanst.FULL_ADD_COUNT%3==0)
        {
            if(mInterstitialAd!=null){
                mInterstitialAd.show();
            }else if(startAppAd!=null)
            {
                startAppAd.showAd();
            }
        }
    }
    @Override
    public void onPause() {

        super.onPause();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
