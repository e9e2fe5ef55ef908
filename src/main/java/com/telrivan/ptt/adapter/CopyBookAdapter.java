/*
 * Turns each copy's shelf state into a row whose single action button is chosen at bind time by a
 * fixed order of checks. Taps on the button and on "more" go to a listener set from outside, along
 * with the current position, the shared list and the views the receiver needs to act on or expand.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.json.Detail;

import java.util.List;

/**
 * One row per copy: its title, shelf location, state, an action button and "more". The button's
 * label says what a tap does: renew a copy on loan to the user (not yet renewed), cancel the
 * user's reservation, or reserve a copy that is out; an available copy, an e-book on the user's
 * shelf and a loan renewed already have no button. The list is kept by reference.
 */
public class CopyBookAdapter extends RecyclerView.Adapter<CopyBookAdapter.ViewHolder> {

    private List<Detail.ResultBean.CopyListBean> mList;
    private String type;
    private String language;
    private OnItemClickListener onItemClickListener;

    /**
     * The language is read once here, so a later change in preferences shows only in a new
     * adapter.
     */
    public CopyBookAdapter(Context mContext, List<Detail.ResultBean.CopyListBean> list, String type) {
        this.mList = list;
        this.type = type;
        this.language = MySharedPreferences.getInstance(mContext, "my_user_prefs").getString("language", "");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_copybook, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Detail.ResultBean.CopyListBean copy = mList.get(position);
        Detail.ResultBean.CopyListBean.ShelfAvailableBean shelf = copy.getShelf_available();

        holder.txtCopyTitle.setText(copy.getCopy_title());
        holder.txtLocation.setText(copy.getCopy_shelf_location_name());
        // Only "th" picks the Thai description; any other language, empty included, shows the
        // default one.
        holder.txtStatus.setText(language.equals("th") ? shelf.getDescription_th() : shelf.getDescription());

        // Rows are reused, so visibility is reset on each bind; otherwise a button hidden for one
        // copy would stay hidden for the next copy shown in that row.
        holder.btnAction.setVisibility(View.VISIBLE);
        // The first check that matches wins: a copy with my_transaction 1 and my_queue 2 shows
        // renew, not cancel.
        if (shelf.getIs_on_myshelf() == 1 || shelf.getMy_transaction() == 2) {
            holder.btnAction.setVisibility(View.GONE);
        } else if (shelf.getMy_transaction() == 1) {
            holder.btnAction.setText(R.string.btn_renew);
            holder.btnAction.setBackgroundResource(R.drawable.bg_reserve);
        } else if (copy.getMy_queue() > 0) {
            holder.btnAction.setText(R.string.btn_cancel_reserve);
            holder.btnAction.setBackgroundResource(R.drawable.bg_reserve_cancel);
        } else if (shelf.getIs_available() == 0) {
            holder.btnAction.setText(R.string.btn_reserve);
            holder.btnAction.setBackgroundResource(R.drawable.bg_reserve);
        } else {
            holder.btnAction.setVisibility(View.GONE);
        }

        // The listeners read the holder's position at tap time, not the position bound here, so a
        // row that has moved still reports its own copy.
        holder.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The receiver learns which action is meant only from the label text, so
                    // changing these strings changes how a tap is read.
                    onItemClickListener.onViewButtonClick(holder.getAdapterPosition(), mList, holder.btnAction.getText().toString(), holder.btnAction, type);
                }
            }
        });
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The row's root is passed as the expandable layout.
                    onItemClickListener.onViewButtonMoreClick(holder.getAdapterPosition(), mList, holder.expandableLayout);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {

        /**
         * check is the button's current label (btn_reserve, btn_cancel_reserve or btn_renew).
         */
        void onViewButtonClick(int position, List<Detail.ResultBean.CopyListBean> list, String check, Button btnAction, String type);

        void onViewButtonMoreClick(int position, List<Detail.ResultBean.CopyListBean> list, LinearLayout expandableLayout);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout expandableLayout;
        TextView txtCopyTitle;
        TextView txtLocation;
        TextView txtStatus;
        Button btnAction;
        ImageView imgMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row's root view must be a LinearLayout, or this cast throws ClassCastException.
            expandableLayout = (LinearLayout) itemView;
            txtCopyTitle = itemView.findViewById(R.id.txtCopyTitle);
            txtLocation = itemView.findViewById(R.id.txtLocation);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            btnAction = itemView.findViewById(R.id.btnAction);
            imgMore = itemView.findViewById(R.id.imgMore);
        }
    }
}
