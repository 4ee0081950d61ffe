/*
 * Shows a list of RSPAD.Datum entries as rows with an icon, a name and a description, and opens an
 * entry's link in an external viewer when its row is tapped. The adapter keeps the caller's list
 * reference rather than a copy, so the caller's changes show once it notifies the adapter. Text
 * comes from the Vietnamese or English fields depending on the device language at bind time.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;

public class AdViewAdatper extends RecyclerView.Adapter<AdViewAdatper.AdViewViewHolder> {

    List<RSPAD.Datum> list;
    Context mContext;

    public AdViewAdatper(Context context, List<RSPAD.Datum> data) {
        this.mContext = context;
        this.list = data;
    }


    @Override
    public AdViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView, which attaches the row itself.
        AdViewViewHolder viewHolder = new AdViewViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_adview, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdViewViewHolder holder, int position) {
        RSPAD.Datum ad = list.get(position);
        // Only the language code is compared, so every language other than "vi" falls to the *En
        // fields; the icon loads the same way in both branches.
        if(Locale.getDefault().getLanguage().equals("vi")) {
            holder.tvApName.setText(ad.getName());
            holder.tvDescript.setText(ad.getDescription());
            Picasso.with(mContext).load(ad.getIcon()).into(holder.imvIcon);
        } else {
            holder.tvApName.setText(ad.getNameEn());
            holder.tvDescript.setText(ad.getDescriptionEn());
            Picasso.with(mContext).load(ad.getIcon()).into(holder.imvIcon);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AdViewViewHolder extends RecyclerView.ViewHolder {


        ImageView imvIcon;
        TextView tvApName;
        TextView tvDescript;

        public AdViewViewHolder(View itemView) {
            super(itemView);
            imvIcon = itemView.findViewById(R.id.imvIcon);
            tvApName = itemView.findViewById(R.id.tvApName);
            tvDescript = itemView.findViewById(R.id.tvDescript);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // The position is read when the click happens, so it follows the row's current
                    // place in the list rather than the one it had when bound.
                    i.setData(Uri.parse(list.get(getAdapterPosition()).getLink()));
                    mContext.startActivity(i);
                }
            });
        }
    }
}
