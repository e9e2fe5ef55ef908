/*
 * Binds each borrowing-history entry to a list row, choosing the row's date text, renew button and
 * note from the entry's fields. onCreateViewHolder inflates a row and reads the token and language
 * from "my_user_prefs". The ViewHolder finds the row's views and wires a row click and a button
 * click to the listener given to setOnItemClickListener. onBindViewHolder fills the views and
 * loads the cover. Entries whose type is "book" and all other entries go through two parallel
 * branches that differ only in how a returning date and an overdue mark are shown.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.json.History;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * The caller's list, kept by reference; it sets the item count and is passed whole to both
     * listener callbacks, so it must be non-null.
     */
    private List<History.ResultBean> mPosts;
    /**
     * Null until setOnItemClickListener is called; both click handlers check for null and do
     * nothing without a listener.
     */
    private OnItemClickListener onItemClickListener;
    public Context mContext;
    /**
     * Overwritten on every bind, so these hold the values of the row bound most recently, not of
     * the row on screen or the one clicked.
     */
    public String type,copy_aid;

    MySharedPreferences prefs;
    /**
     * Filled in onCreateViewHolder, with "" when a key is absent.
     */
    String Token,language;

    public HistoryAdapter(Context mContext, List<History.ResultBean> posts) {
        this.mContext = mContext;
        mPosts = posts;
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Html.fromHtml followed by toString decodes entities and drops tags, so the title shows
        // as plain text, e.g. "&amp;" as "&".
        viewHolder.itemTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()).toString());
        // Only a row renewed today shows the note; a recycled holder drops the last row's.
        viewHolder.itemtxtAction.setText("");
        type=mPosts.get(position).getType();
        copy_aid=mPosts.get(position).getCopy_aid();

        // The type must be non-null; exactly "book" takes this branch, and any other value takes
        // the branch below.
        if (mPosts.get(position).getType().equals("book")) {
            // An entry with a status is read from borrow and returnX; an entry without one is read
            // from borrowing_date, returning_date and the due fields.
            if (mPosts.get(position).getStatus() != null) {
                viewHolder.btnAction.setVisibility(View.GONE);
                if (mPosts.get(position).getStatus().equals("on shelf")) {
                    // split(" ")[0] keeps the text before the first space, so "A B" shows as "A";
                    // a value with no space shows whole.
                    String[] borrowed = mPosts.get(position).getBorrow().split(" ");
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowing_date) + borrowed[0]);
                } else if (mPosts.get(position).getStatus().equals("return")) {
                    String[] returned = mPosts.get(position).getReturnX().split(" ");
                    String[] borrowed = mPosts.get(position).getBorrow().split(" ");
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowed_date) + " " + borrowed[0] + "\n" + mContext.getString(R.string.txt_returning_date) + " " + returned[0]);
                }
            } else {
                // Without a status, borrowing_date and returning_date must be non-null; a
                // non-empty returning date means the copy is back, so the button is hidden.
                String[] borrowed = mPosts.get(position).getBorrowing_date().split(" ");

                if (!mPosts.get(position).getReturning_date().isEmpty()) {
                    viewHolder.btnAction.setVisibility(View.GONE);
                    String[] returned = mPosts.get(position).getReturning_date().split(" ");
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_returning_date) + " " + returned[0]);
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowed_date) + " " + borrowed[0] + "\n" + mContext.getString(R.string.txt_returning_date) + " " + returned[0]);
                } else {
                    // An overdue value counts only when it is non-null, non-empty and not the
                    // literal text "null".
                    if (mPosts.get(position).getOverdue_date() != null && !mPosts.get(position).getOverdue_date().isEmpty() && !mPosts.get(position).getOverdue_date().equals("null")) {
                        viewHolder.btnAction.setVisibility(View.GONE);
                        // dueAndOverdue matches the due and overdue values exactly as they are
                        // joined in html below. With due "X" and overdue "3", "X3" becomes red
                        // "X (3)". replaceAll reads dueAndOverdue as a regex, so metacharacters in
                        // either value change what matches.
                        String dueAndOverdue = mPosts.get(position).getDue_date() + mPosts.get(position).getOverdue_date();
                        String html = "<body>" + mContext.getString(R.string.txt_borrowing_date) + " " + borrowed[0] + "<br>" + mContext.getString(R.string.txt_due_date) + mPosts.get(position).getDue_date() + mPosts.get(position).getOverdue_date() + "</body>";
                        html = html.replaceAll(dueAndOverdue, "<font color='red'>" + mPosts.get(position).getDue_date() + " (" + mPosts.get(position).getOverdue_date() + ")</font>");
                        viewHolder.itemAuthor.setText(Html.fromHtml(html));
                    } else {
                        // Not returned and not overdue: the due date shows and the renew button is
                        // decided below.
                        viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowing_date) + " " + borrowed[0] + "\n" + mContext.getString(R.string.txt_due_date) + mPosts.get(position).getDue_date());
                        //can renew
                        if (mPosts.get(position).getCopy_is_ebook().equals("0")) {
                            viewHolder.btnAction.setVisibility(View.VISIBLE);
                            // my_transaction 1 makes the button a clickable renew; 2 hides it and
                            // shows the renewed-today note in its place.
                            if (mPosts.get(position).getMy_transaction() == 1) {
                                viewHolder.btnAction.setText(R.string.btn_renew);
                                viewHolder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                                viewHolder.btnAction.setClickable(true);
                            } else if (mPosts.get(position).getMy_transaction() == 2) {
                                viewHolder.btnAction.setText("Don't Renew");
                                viewHolder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
                                viewHolder.btnAction.setClickable(false);
                                viewHolder.btnAction.setVisibility(View.GONE);
                                viewHolder.itemtxtAction.setText("You just renewed this book today");
                            }
                        }
                    }
                }
            }

        } else {
            // Same rules as the "book" branch above; the differences are at the returning date and
            // the overdue mark.
            if (mPosts.get(position).getStatus() != null) {
                viewHolder.btnAction.setVisibility(View.GONE);
                if (mPosts.get(position).getStatus().equals("on shelf")) {
                    String[] borrowed = mPosts.get(position).getBorrow().split(" ");
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowing_date) + borrowed[0]);
                } else if (mPosts.get(position).getStatus().equals("return")) {
                    String[] returned = mPosts.get(position).getReturnX().split(" ");
                    String[] borrowed = mPosts.get(position).getBorrow().split(" ");
                    viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowed_date) + " " + borrowed[0] + "\n" + mContext.getString(R.string.txt_returning_date) + " " + returned[0]);
                }
            } else {
                String[] borrowed = mPosts.get(position).getBorrowing_date().split(" ");

                if (!mPosts.get(position).getReturning_date().isEmpty()) {
                    viewHolder.btnAction.setVisibility(View.GONE);
                        viewHolder.btnAction.setVisibility(View.GONE);
                        // Unlike the "book" branch, the returning date is shown whole rather than
                        // cut at its first space.
                        viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowed_date) + " " + borrowed[0] + "\n" + mContext.getString(R.string.txt_returning_date) + " " + mPosts.get(position).getReturning_date());
                } else {
                    if (mPosts.get(position).getOverdue_date() != null && !mPosts.get(position).getOverdue_date().isEmpty() && !mPosts.get(position).getOverdue_date().equals("null")) {
                        viewHolder.btnAction.setVisibility(View.GONE);
                        // dueAndOverdue matches the due and overdue values exactly as they are
                        // joined in html below, so text inside the label or dates is left alone.
                        // With due "X" and overdue "3", "X3" becomes "X" plus red " (3)".
                        String dueAndOverdue = mPosts.get(position).getDue_date() + mPosts.get(position).getOverdue_date();
                        String html = "<body>" + mContext.getString(R.string.txt_borrowing_date) + " " + borrowed[0] + "<br>" + mContext.getString(R.string.txt_due_date) + mPosts.get(position).getDue_date() + mPosts.get(position).getOverdue_date() + "</body>";
                        html = html.replaceAll(dueAndOverdue, mPosts.get(position).getDue_date() + "<font color='red'> (" + mPosts.get(position).getOverdue_date() + ")</font>");
                        viewHolder.itemAuthor.setText(Html.fromHtml(html));
                    } else {
                        viewHolder.itemAuthor.setText(mContext.getString(R.string.txt_borrowing_date) + " " + borrowed[0] + "\n" + mContext.getString(R.string.txt_due_date) + mPosts.get(position).getDue_date());

                        // The same copy_is_ebook and my_transaction rules as in the "book" branch
                        // decide the button here.
                        if (mPosts.get(position).getCopy_is_ebook().equals("0")) {
                            viewHolder.btnAction.setVisibility(View.VISIBLE);
                            if (mPosts.get(position).getMy_transaction() == 1) {
                                viewHolder.btnAction.setText(R.string.btn_renew);
                                viewHolder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                                viewHolder.btnAction.setClickable(true);
                            } else if (mPosts.get(position).getMy_transaction() == 2) {
                                viewHolder.btnAction.setText("Don't Renew");
                                viewHolder.btnAction.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
                                viewHolder.btnAction.setClickable(false);
                                viewHolder.btnAction.setVisibility(View.GONE);
                                viewHolder.itemtxtAction.setText("You just renewed this book today");
                            }
                        }
                    }
                }
            }
        }

        // cover_image_cover is used when it is non-null, non-empty and not the text "null";
        // otherwise cover_image is loaded.
        String str_img = mPosts.get(position).getCover_image_cover();

        // Each of the three paths below assigns builder, so it is set before the chain after them.
        DrawableTypeRequest<String> builder = null;

        if (str_img != null){
            if (!str_img.isEmpty() && !str_img.equals("null")) {
                builder = Glide.with(mContext).load(mPosts.get(position).getCover_image_cover());
            }else {
                builder = Glide.with(mContext).load(mPosts.get(position).getCover_image());
            }
        }else{
            builder = Glide.with(mContext).load(mPosts.get(position).getCover_image());
        }

         // ic_book shows while the cover loads and stays if the load fails.
         builder.asBitmap()
                .error(R.drawable.ic_book)
                .placeholder(R.drawable.ic_book)
                .into(viewHolder.imgThumb);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Preferences are read once for each created holder, not on each bind.
        prefs = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token = prefs.getString("token", "");
        language = prefs.getString("language", "");

        // Passing viewGroup with attach set to false applies the row's layout_ attributes against
        // the list and leaves adding the row to RecyclerView.
        View itemView = LayoutInflater.
                from(mContext).
                inflate(R.layout.list_history, viewGroup, false);

        return new ViewHolder(itemView);
    }

    /**
     * Inner class: it reads the adapter's mContext, mPosts and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imgThumb;
        protected Button btnAction;
        protected TextView itemTitle, itemAuthor, itemtxtAction;
        protected RelativeLayout bg;

        public ViewHolder(final View itemView) {

            super(itemView);
            itemTitle = itemView.findViewById(R.id.booknameText);
            itemAuthor = itemView.findViewById(R.id.detailText);
            itemtxtAction = itemView.findViewById(R.id.txtAction);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            bg = itemView.findViewById(R.id.linearBg);
            btnAction = itemView.findViewById(R.id.btnAction);

            // The bold font is loaded from assets once for each holder, and it applies to the
            // title only.
            Typeface font_th_bold = Typeface.createFromAsset(mContext.getAssets(),"fonts/CSPraJad-bold.otf");
            itemTitle.setTypeface(font_th_bold);


            // A row click hands over the position and the whole list, and the listener looks up
            // the entry itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at click time, so it reflects the row's
                        // current place in the list rather than its place at creation.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener receives the button's current label and this row's views so
                        // it can update the row in place, and this row's type.
                        onItemClickListener.onViewButtonClickAction(getAdapterPosition(),mPosts,btnAction.getText().toString(),btnAction,mPosts.get(getAdapterPosition()).getType(),itemAuthor,itemtxtAction);
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onViewButtonClick(int position, List<History.ResultBean> value);

        /**
         * notify_status receives the button's label, e.g. the renew text, and txtAuthor and
         * txtNotify are the row's date and note views.
         */
        public void onViewButtonClickAction(int position, List<History.ResultBean> value,String notify_status,Button btn,String type,TextView txtAuthor,TextView txtNotify);
    }

    /**
     * Replaces any earlier listener; passing null stops both callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


}
