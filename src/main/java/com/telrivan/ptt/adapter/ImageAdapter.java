/*
 * Shows products as cells with a cover image and a plain-text title, and reports a click by the
 * product's type and parent_aid rather than by its position. Covers load with Glide's memory and
 * disk caches both skipped, so each bind fetches the image again.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.json.Product;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.SingleItemRowHolder> {

    /**
     * The caller's list, kept by reference; null is allowed and counts as empty.
     */
    private List<Product.ResultBean> mResultBeen;
    private OnItemClickListener onItemClickListener;
    private Context mContext;


    public ImageAdapter(Context context, List<Product.ResultBean> products) {
        this.mContext = context;
        this.mResultBeen = products;
    }

    /**
     * Converts dp to pixels by the screen density and adds 0.5 so the cast rounds to nearest: 10
     * dp at density 1.5 gives 15.5, cast to 15.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder viewHolder, int i) {

        // Tags and entities in the title are decoded to plain text before display.
        viewHolder.txtTitle.setText(Html.fromHtml(mResultBeen.get(i).getTitle()).toString());

        Glide.with(mContext).load(mResultBeen.get(i).getCover_image())
                        .asBitmap()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(viewHolder.imgThumb);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the layout_ attributes on list_releases are not applied; RecyclerView
        // gives the row its layout manager's default params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_releases, null);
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

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The entry is read at the holder's current position when the click
                        // happens.
                        onItemClickListener.onPositiveViewClick(mResultBeen.get(getAdapterPosition()).getType(), mResultBeen.get(getAdapterPosition()).getParent_aid());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onPositiveViewClick(String type,String aid);
    }

    /**
     * Replaces any earlier listener; null turns clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
