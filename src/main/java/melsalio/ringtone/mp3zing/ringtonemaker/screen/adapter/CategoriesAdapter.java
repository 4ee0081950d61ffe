/*
 * Shows Category titles as rows and passes a tapped row's position, its Category and the row view
 * to a CategoryListener. The caller installs the listener with setCategoryListener. Until then a
 * built-in no-op listener receives the taps, so clicks before that call do nothing rather than
 * dereference null.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.model.Category;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesViewHolder> {

    Context mContext;
    List<Category> categories;

    /**
     * The default listener ignores every click, so the click handler can call it without a null
     * check.
     */
    CategoryListener categoryListener = new CategoryListener() {
        @Override
        public void onCategoryItemClick(int postion, Category category, View view) {

        }
    };

    public CategoriesAdapter(Context mContext, List<Category> categories) {
        this.mContext = mContext;
        this.categories = categories;
    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    public CategoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoriesViewHolder cvh = new CategoriesViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.category_item,parent, false));
        return  cvh;
    }

    @Override
    public void onBindViewHolder(CategoriesViewHolder holder, int position) {

        holder.tvCategories.setText(categories.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoriesViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategories;
        public CategoriesViewHolder(View itemView) {
            super(itemView);
            tvCategories = itemView.findViewById(R.id.tvCategories);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            // The same click-time position indexes the list, so the Category handed over matches
            // the row's current place.
            categoryListener.onCategoryItemClick(getAdapterPosition(),categories.get( getAdapterPosition()) , itemView );
                }
            });
        }
    }

    /**
     * A single callback receives the row position, the Category at that position and the tapped
     * item view.
     */
    public interface CategoryListener {
        void onCategoryItemClick(int postion, Category category, View view);
    }
}
