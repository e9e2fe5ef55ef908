/*
 * Shows product categories as cells with an image and a name, and reports a click by the
 * category's name and aid. Unlike the product adapter, images are cached on disk and the app logo
 * fills the cell while loading and after a failure. The name uses a font loaded from assets once
 * per holder.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.json.Categories;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImageAdapter_new_Categories extends  RecyclerView.Adapter<ImageAdapter_new_Categories.SingleItemRowHolder>{

    /**
     * The caller's list, kept by reference; null is allowed and gives zero cells.
     */
    private List<Categories.ResultBean> mResultBeen;
    private OnItemClickListenerCategories onItemClickListenerCategories;
    private Context mContext;

    public ImageAdapter_new_Categories(Context context, List<Categories.ResultBean> categories) {
        this.mContext = context;
        this.mResultBeen = categories;
    }

    @Override
    public int getItemCount() {
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(ImageAdapter_new_Categories.SingleItemRowHolder holder, int position) {
        holder.txtTitle.setText(mResultBeen.get(position).getProduct_main_name());
        // DiskCacheStrategy.ALL keeps both the fetched source and the resized bitmap on disk, so
        // rebinding the same URL can skip the network.
        Glide.with(mContext).load(mResultBeen.get(position).getProduct_main_image())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_logo_ptt)
                .error(R.drawable.ic_logo_ptt)
                .into(holder.imgThumb);
    }

    @Override
    public ImageAdapter_new_Categories.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the layout's own layout_ attributes are not applied; the layout
        // manager's default params are used instead.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_new_categories, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView imgThumb;
        protected TextView txtTitle;

        public SingleItemRowHolder(View view) {
            super(view);

            this.imgThumb = view.findViewById(R.id.imgThumb);
            this.txtTitle = view.findViewById(R.id.txtTitle);

            // Loaded from assets once for each holder rather than on every bind.
            Typeface font_th = Typeface.createFromAsset(mContext.getAssets(),"fonts/CSPraJad.otf");
            txtTitle.setTypeface(font_th);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenerCategories != null) {
                        // Name and aid come from the entry at the holder's current position when
                        // clicked.
                        onItemClickListenerCategories.onCategoriesClick(mResultBeen.get(getAdapterPosition()).getProduct_main_name(),mResultBeen.get(getAdapterPosition()).getProduct_main_aid());
                    }
                }
            });
        }
    }



    public interface OnItemClickListenerCategories {
        void onCategoriesClick(String name,String aid);
    }

    /**
     * Replaces any earlier listener; null turns clicks off.
     */
    public void setOnItemClickListenerCategories(OnItemClickListenerCategories listener) {
        onItemClickListenerCategories = listener;
    }
}
