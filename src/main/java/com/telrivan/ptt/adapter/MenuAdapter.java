/*
 * Fills menu rows from parallel title, icon and count lists, showing a count badge only where a
 * count is given. The row whose title equals the full name stored in preferences is drawn in
 * white; all other rows are drawn in the light-blue label colour. A click reports the row's title,
 * so the listener tells rows apart by label text alone.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;

import java.util.ArrayList;

/**
 * Three parallel lists share one index: mTitles sets the item count, so mResId must be at
 * least as long. A row past the end of mNumber (the guest menu has no counts) shows no badge.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private ArrayList<String> mTitles;
    /**
     * May be shorter than mTitles, but every entry it has must be non-null.
     */
    private ArrayList<String> mNumber;
    /**
     * Drawable resource ids, one per title.
     */
    ArrayList<Integer> mResId;
    public Context mContext;

    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> resId,ArrayList<String> number) {
        this.mContext = context;
        this.mTitles = titles;
        this.mResId = resId;
        this.mNumber = number;
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i){
        // The font is loaded from assets on every bind, not once for each holder.
        final Typeface font_th_bold = Typeface.createFromAsset(mContext.getAssets(),"fonts/ThaiSansNeue-Bold.ttf");
        viewHolder.mName.setTypeface(font_th_bold);
        viewHolder.mName.setText(mTitles.get(i));
        // setImageResource takes the drawable id at the same index as the title.
        viewHolder.mIcon.setImageResource(mResId.get(i));

        // A count entry present must be non-null; "" or none hides the badge.
        if (i >= mNumber.size() || mNumber.get(i).equals("")){
            viewHolder.mNumber.setVisibility(View.GONE);
        }else{
            viewHolder.mNumber.setVisibility(View.VISIBLE);
            viewHolder.mNumber.setText(mNumber.get(i));
        }

        // Preferences are read on every bind, so a changed name takes effect the next time the row
        // is bound.
        MySharedPreferences prefs = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        // First and last names are joined with one space; when both are absent this is " ", which
        // matches only a title of exactly " ".
        String user = prefs.getString("first_name", "")+" "+prefs.getString("last_name", "");
        // The row whose label equals the user's full name gets a white label and icon; every
        // other row gets the layout's label colour and an unfiltered icon back.
        if(mTitles.get(i).equals(user)){
            viewHolder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            viewHolder.mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite));
        }else{
            viewHolder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.colorbg_light_blue));
            viewHolder.mIcon.clearColorFilter();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // Passing viewGroup with attach set to false applies the row's layout_ attributes against
        // the list and leaves adding the row to RecyclerView.
        View itemView = LayoutInflater.
                from(mContext).
                inflate(R.layout.list_menu, viewGroup, false);

        return new ViewHolder(itemView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName,mNumber;
        public ImageView mIcon;
        public LinearLayout linear_text,bg;
        public String title;

        public ViewHolder(final View itemView) {

            super(itemView);

            mName = itemView.findViewById(R.id.txttitle);
            mIcon = itemView.findViewById(R.id.imgicon);
            mNumber = itemView.findViewById(R.id.txtnumber);
            bg = itemView.findViewById(R.id.bg);
            linear_text = itemView.findViewById(R.id.linear_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The title, not the position, is what the listener receives, so two rows
                        // with the same title look the same to it.
                        onItemClickListener.onPositiveViewClick(mTitles.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onPositiveViewClick(String title);
    }

    /**
     * Replaces any earlier listener; null turns row clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


}
