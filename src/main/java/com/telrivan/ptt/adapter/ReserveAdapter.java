/*
 * Lists the user's reservations, showing each entry's title parsed as HTML, a queue message and a
 * cover image loaded by Glide. A reservation whose queue number and status are both 1 gets a
 * Borrow button and a visible second button, while every other reservation gets a Cancel reserve
 * button. Clicks on the row and on either button go to one OnItemClickListener, which receives the
 * row position and the whole list so it can look up the entry itself.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.json.Reserve;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ViewHolder> {

    /**
     * Kept by reference, and getItemCount reads its size directly, so it must not be null.
     */
    private List<Reserve.ResultBean> mPosts;

    public Context mContext;

    private OnItemClickListener onItemClickListener;

    public ReserveAdapter(Context mContext, List<Reserve.ResultBean> mPosts) {

        this.mContext = mContext;
        this.mPosts = mPosts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_reserve, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {


        //Setting text view title
        viewHolder.itemTitle.setText(Html.fromHtml(mPosts.get(i).getTitle()));
        //Setting text view author
        if (mPosts.get(i).getMy_queue() == 1 && mPosts.get(i).getStatus() == 1) {

            // Queue number 1 with status 1 means the item is ready for this user. Both branches
            // set the text, the button label and the visibility, because a recycled holder keeps
            // whatever the last bound row left.
            viewHolder.itemAuthor.setText("Available now? Confirm borrow?");
            viewHolder.btnok.setText("Borrow");
            viewHolder.btncancel.setVisibility(View.VISIBLE);

        } else {

            // For example, queue number 3 shows "Your queue number is 3" with only the Cancel
            // reserve button.
            viewHolder.itemAuthor.setText("Your queue number is " + mPosts.get(i).getMy_queue());
            viewHolder.btnok.setText("Cancel reserve");
            viewHolder.btncancel.setVisibility(View.GONE);
        }

        //Render image using Glide library
        Glide.with(mContext).load(mPosts.get(i).getCover_image())
                .asBitmap()
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(viewHolder.itemImg);


    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected TextView itemAuthor;
        protected ImageView itemImg;
        protected Button btnok, btncancel;


        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.booknameText);
            itemAuthor = itemView.findViewById(R.id.detailText);
            itemImg = itemView.findViewById(R.id.coverImage);
            btnok = itemView.findViewById(R.id.btnok);
            btncancel = itemView.findViewById(R.id.btncancel);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener field is read at click time, so a listener set after
                        // binding still receives clicks.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The button itself is passed so the listener can change its label or
                        // state directly.
                        onItemClickListener.onOkButtonClick(getAdapterPosition(), mPosts,btnok);
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCancelButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

        }
    }

    /**
     * Callbacks for a tap on the row, on btnok (labelled Borrow or Cancel reserve by the binding)
     * and on btncancel (visible only in the Borrow case).
     */
    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Reserve.ResultBean> model);

        void onOkButtonClick(int position, List<Reserve.ResultBean> model, Button mButton);

        void onCancelButtonClick(int position, List<Reserve.ResultBean> model);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
