/*
 * Shows the ad list held in GlobalStorage.RSP_AD in a vertical RecyclerView that uses an
 * AdViewAdatper.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter.AdViewAdatper;

public class AdActivity extends AppCompatActivity {

    @Bind(R.id.rcvAd)
    RecyclerView rcvAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate.
        setTitle("Hot Application");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Must come after setContentView so that rcvAd can be found in the inflated layout.
        ButterKnife.bind(this);
        rcvAd.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcvAd.setLayoutManager(layoutManager);
        // GlobalStorage.RSP_AD must already be set before this activity starts, because getData()
        // is called on it directly to fill the adapter.
        AdViewAdatper adViewAdatper = new AdViewAdatper(this, GlobalStorage.RSP_AD.getData());
        rcvAd.setAdapter(adViewAdatper);
    }
}
