/*
 * Lists Ringtone entries with a title, a download count and a PlayView whose background is one of
 * eight drawables chosen by position. Taps on the row and on the PlayView go to a
 * RingToneItemListener, which defaults to a no-op. Each bind tags the PlayView with its position,
 * returns it to the stop state and records it once in the public playViews list, so outside code
 * can reach every play control built so far. Only the two-argument constructor sets ringtones,
 * playViews and generator. The one-argument constructor leaves them null, while the other methods
 * here read them.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.view.PlayView;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Ringtone;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<Ringtone> ringtones;
    public List<PlayView> playViews;
    ColorGenerator generator;

    /**
     * Eight backgrounds are cycled with position % 8; for example, position 10 gives index 2 and
     * uses ava3.
     */
    int icon[] = {
            R.drawable.ava1,
            R.drawable.ava2,
            R.drawable.ava3,
            R.drawable.ava4,
            R.drawable.ava5,
            R.drawable.ava6,
            R.drawable.ava7,
            R.drawable.bg};

    /**
     * No-op default so both click handlers can call the listener before setRingToneItemListener
     * has run.
     */
    RingToneItemListener ringToneItemListener = new RingToneItemListener() {
        @Override
        public void onRingtoneItemClick(int position, Ringtone ringtone, View v) {

        }

        @Override
        public void onRingTonePlayViewClick(int position, PlayView v) {

        }
    };


    public RingtoneAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public RingtoneAdapter(Context mContext, List<Ringtone> ringtones) {
        this.mContext = mContext;
        this.ringtones = ringtones;
        this.playViews = new ArrayList<>();
        generator = ColorGenerator.MATERIAL;
    }

    public RingToneItemListener getRingToneItemListener() {
        return ringToneItemListener;
    }

    public void setRingToneItemListener(RingToneItemListener ringToneItemListener) {
        this.ringToneItemListener = ringToneItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built as a RingtoneViewHolder.
        RingtoneViewHolder svh = new RingtoneViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.ringtone_item, parent, false));
        return svh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast is guarded because the adapter is typed on the general ViewHolder.
        if (holder instanceof RingtoneViewHolder) {
            Ringtone s = ringtones.get(position);
            ((RingtoneViewHolder) holder).tvTitle.setText(s.getTitle());
            ((RingtoneViewHolder) holder).tvDownloaded.setText(s.getDownload() + "");
            generator.getRandomColor();
            // Resizing to 100 by 100 keeps the decoded bitmap small regardless of the drawable's
            // own size.
            Picasso.with(mContext)
                    .load(icon[position % 8])
                    .resize(100, 100)
                    .into(((RingtoneViewHolder) holder).playView.getImvBackground());
            ((RingtoneViewHolder) holder).playView.setTag(position);
            // Recycled holders rebind the same PlayView, so the contains check keeps playViews
            // from growing with each bind; its size stays at the number of holders created.
            if(!playViews.contains(((RingtoneViewHolder) holder).playView)) {
                playViews.add(((RingtoneViewHolder) holder).playView);
            }
            ((RingtoneViewHolder) holder).playView.setTag(position);
            ((RingtoneViewHolder) holder).playView.showStopState();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the ringtone's id plus its position; for example, id 40 at position 2 gives
        // 42.
        return ringtones.get(position).getId() + position;
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }


    /**
     * Builds and loads a default ad request as soon as the holder is constructed, on the view with
     * id adView1.
     */
    public class AdViewHoler extends RecyclerView.ViewHolder {
        AdView adview;

        public AdViewHoler(View v) {
            super(v);
            adview = v.findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.loadAd(adRequest);
        }
    }

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvDownloaded;
        public PlayView playView;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDownloaded = itemView.findViewById(R.id.tvDownloaded);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and the Ringtone are both taken at click time from the
                    // adapter's current list.
                    ringToneItemListener.onRingtoneItemClick(getAdapterPosition(), ringtones.get(getAdapterPosition()), itemView);
                }
            });
            playView = itemView.findViewById(R.id.playView);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("", "");
                    // The PlayView itself is passed so the listener can change that row's play
                    // state directly.
                    ringToneItemListener.onRingTonePlayViewClick(getAdapterPosition(), playView);
                }
            });
        }
    }


    /**
     * Splits clicks into whole-row taps, which carry the Ringtone, and play-control taps, which
     * carry the PlayView.
     */
    public interface RingToneItemListener {
        void onRingtoneItemClick(int position, Ringtone ringtone, View view);

        void onRingTonePlayViewClick(int position, PlayView view1);
    }
}
