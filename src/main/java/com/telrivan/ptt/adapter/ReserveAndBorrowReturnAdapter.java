/*
 * Lists reservation entries for one tab, and mCheck decides how each row is laid out. "Book" rows
 * always show the reservation date, status and queue number with a Cancel reserve button, while
 * any other value lets an entry that is first in the queue with status 1 be borrowed. Each bind
 * sets every text, label and visibility, so a recycled holder never keeps another row's state, and
 * then loads the cover with Glide. Clicks on the row and on both buttons go to a single
 * OnItemClickListener with the position and the whole list, and the button taps also pass mCheck,
 * so one listener can serve several tabs.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.R;
import com.telrivan.ptt.json.ReserveAndBorrowReturn;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReserveAndBorrowReturnAdapter extends RecyclerView.Adapter<ReserveAndBorrowReturnAdapter.ViewHolder> {

    private List<ReserveAndBorrowReturn.ResultBean> mPosts;
    public Context mContext;
    /**
     * Compared with equals on every bind, so it must not be null. Only the exact value "Book"
     * selects the book layout.
     */
    public String mCheck;
    private OnItemClickListener onItemClickListener;

    public ReserveAndBorrowReturnAdapter(Context mContext, List<ReserveAndBorrowReturn.ResultBean> mPosts, String mCheck) {

        this.mContext = mContext;
        this.mPosts = mPosts;
        this.mCheck = mCheck;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_bookstatus, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        //Setting text view title
        viewHolder.itemTitle.setText("Title : " + mPosts.get(i).getTitle());
        //Setting text view author
        if (mCheck.equals("Book")) {
            // The two branches differ only in the separator before the queue number: queue 1 shows
            // the text followed by " 1", while queue 4 shows it followed by " : 4".
            if (mPosts.get(i).getMy_queue() == 1) {

                viewHolder.txtReservedDate.setText("Reserved Date : " + mPosts.get(i).getReserve_date());
                viewHolder.txtReservedStatus.setText("Reserved Status : " + mPosts.get(i).getReserve_status());
                viewHolder.itemAuthor.setText(mContext.getString(R.string.waiting_in_queue_number_is) + " " + mPosts.get(i).getMy_queue());
            } else {
                viewHolder.txtReservedDate.setText("Reserved Date : " + mPosts.get(i).getReserve_date());
                viewHolder.txtReservedStatus.setText("Reserved Status : " + mPosts.get(i).getReserve_status());
                viewHolder.itemAuthor.setText(mContext.getString(R.string.waiting_in_queue_number_is) + " : " + mPosts.get(i).getMy_queue());
            }

            // In the "Book" case the status is not checked, so even a first-in-queue entry with
            // status 1 is only offered cancellation.
            viewHolder.btnok.setText(R.string.btn_cancel_reserve);
            viewHolder.btncancel.setVisibility(View.GONE);

        } else {
            // Outside "Book", borrowing is offered only when the user is first in the queue and
            // the status is 1. That branch shows the second button and empties the date and status
            // texts.
            if (mPosts.get(i).getMy_queue() == 1 && mPosts.get(i).getStatus() == 1) {

                viewHolder.txtReservedDate.setText("");
                viewHolder.txtReservedStatus.setText("");
                viewHolder.itemAuthor.setText(R.string.available_now_confirm_borrow);
                viewHolder.btnok.setText(R.string.txt_borrow);
                viewHolder.btncancel.setVisibility(View.VISIBLE);

            } else {

                // Queue number 2 with status 1 lands here, and so does queue number 1 with any
                // status other than 1.
                viewHolder.txtReservedDate.setText("Reserved Date : " + mPosts.get(i).getReserve_date());
                viewHolder.txtReservedStatus.setText("Reserved Status : " + mPosts.get(i).getReserve_status());
                viewHolder.itemAuthor.setText(mContext.getString(R.string.waiting_in_queue_number_is) + " : " + mPosts.get(i).getMy_queue());
                viewHolder.btnok.setText(R.string.btn_cancel_reserve);
                viewHolder.btncancel.setVisibility(View.GONE);
            }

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
        // The list must not be null; an empty list shows no rows.
        return mPosts.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected TextView itemAuthor, txtReservedDate, txtReservedStatus;
        protected ImageView itemImg;
        protected Button btnok, btncancel;


        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.booknameText);
            itemAuthor = itemView.findViewById(R.id.detailText);
            txtReservedDate = itemView.findViewById(R.id.txtReservedDate);
            txtReservedStatus = itemView.findViewById(R.id.txtReservedStatus);
            itemImg = itemView.findViewById(R.id.coverImage);
            btnok = itemView.findViewById(R.id.btnok);
            btncancel = itemView.findViewById(R.id.btncancel);


            // The font is loaded from the app assets each time a holder is created, and it applies
            // only to the title.
            Typeface cspj = Typeface.createFromAsset(mContext.getAssets(), "fonts/CSPraJad-bold.otf");
            itemTitle.setTypeface(cspj);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // mCheck is passed with the button because btnok carries both the Borrow
                        // and the Cancel reserve label. The listener can then tell which action a
                        // tap means from the tab type.
                        onItemClickListener.onOkButtonClick(getAdapterPosition(), mPosts, btnok, mCheck);
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // btncancel is visible only in the borrow case, so this fires only for
                        // non-"Book" rows with queue number 1 and status 1.
                        onItemClickListener.onCancelButtonClick(getAdapterPosition(), mPosts, mCheck);
                    }
                }
            });

        }
    }

    /**
     * The model passed to each callback is the adapter's own list, so the listener reads the
     * tapped entry as model.get(position).
     */
    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> model);

        void onOkButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> model, Button mButton, String check);

        void onCancelButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> model, String check);
    }

    /**
     * Replaces any earlier listener. Passing null silences all clicks, because each handler checks
     * for null first.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
