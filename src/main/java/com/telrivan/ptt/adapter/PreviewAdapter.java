/*
 * Shows a list of image thumbnails in a RecyclerView, one per string in the list, and loads each
 * image with Glide from an address built out of the text before the entry's first "-".
 * onCreateViewHolder inflates a row and onBindViewHolder fills its thumbnail. A tap sends the row
 * position and the whole backing list to the listener given to setClickListener.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.click.ClickListenerPreview;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.SingleItemRowHolder> {

    private Context mContext;
    /**
     * The backing list is held by reference. Each entry must contain "-", because binding cuts it
     * at indexOf("-") and substring(0, -1) throws.
     */
    private ArrayList<String> mResultBeen;
    private ClickListenerPreview clicklistener = null;


    public PreviewAdapter(Context context, ArrayList<String> feedItemList) {
        this.mContext = context;
        mResultBeen = feedItemList;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_preview, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        Log.e("Preview - ", "" + mResultBeen.get(i).substring(0, mResultBeen.get(i).indexOf("-")));
        // Only positions 0 to 9 load an image; rows from position 10 on drop any load a recycled
        // holder had and show ic_book.
        for (int j = 0; j < 10; j++) {
            if (i == j) {
                // Keeps the text before the first "-" and appends the 1-based position, so entry
                // "cover-a" at position 2 loads "cover-3.png".
                String mURL = mResultBeen.get(i).substring(0, mResultBeen.get(i).indexOf("-")) + "-" + (i + 1) + ".png";
                Glide.with(mContext).load(mURL)
                        .asBitmap()
                        .error(R.drawable.ic_book)
                        .placeholder(R.drawable.ic_book)
                        .into(holder.imgThumb);
            }

        }
        if (i >= 10) {
            Glide.clear(holder.imgThumb);
            holder.imgThumb.setImageResource(R.drawable.ic_book);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    public void setClickListener(ClickListenerPreview clicklistener) {

        this.clicklistener = clicklistener;
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView imgThumb;


        public SingleItemRowHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            this.imgThumb = view.findViewById(R.id.imgThumb);

        }

        @Override
        public void onClick(View v) {
            if (clicklistener != null) {
                // getAdapterPosition gives the row's current position, which is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                clicklistener.itemClicked(v, getAdapterPosition(), mResultBeen);
            }

        }
    }

}
