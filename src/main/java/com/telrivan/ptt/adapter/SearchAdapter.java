/*
 * Binds search results into a RecyclerView and drives paging through a shared isLoading flag. The
 * host's onScrolled calls scrollFunction, which sets the flag and asks the OnLoadMoreListener for
 * the next page. The host then changes the list and calls setLoaded so that a later scroll can ask
 * again. getItemViewType chooses a layout per element, and onBindViewHolder fills only item rows.
 * Taps reach the OnItemClickListener with the row's current position and the list itself.
 */
package com.telrivan.ptt.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrivan.ptt.R;
import com.telrivan.ptt.click.OnLoadMoreListener;
import com.telrivan.ptt.json.Product;

import java.util.List;

/**
 * Rows of a search answer: cover, title and author. A null element is the loading row shown while
 * the next page comes. The caller's list is kept, so its clear/addAll and notify calls show here.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; only their
     * being different matters.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_LOADING = 1;
    /** Rows left below the last visible one when the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 1;

    private final Context mContext;
    private final List<Product.ResultBean> list;
    private OnItemClickListener mListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set by scrollFunction and cleared only by setLoaded, so at most one page request is pending
     * at a time.
     */
    private boolean isLoading;

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Product.ResultBean> list);
    }

    public SearchAdapter(Context context, List<Product.ResultBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    /**
     * Called from the list's onScrolled: near the end, and not already loading, asks for the next
     * page.
     */
    public void scrollFunction(LinearLayoutManager lm) {
        // Worked example with 20 rows: if the last visible position is 19, then 20 <= 19 + 1 and
        // the next page is asked for; at 18, 20 <= 19 is false. The flag is set even when no
        // listener is attached, so later scrolls stay silent until setLoaded.
        if (!isLoading && lm.getItemCount() <= lm.findLastVisibleItemPosition() + VISIBLE_THRESHOLD) {
            isLoading = true;
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the one case that gets the loading layout, so callers append null to
        // show the spinner row.
        return list.get(position) == null ? VIEW_LOADING : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.list_loading, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.list_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have no views to fill.
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        ItemHolder h = (ItemHolder) holder;
        Product.ResultBean item = list.get(position);
        // A null title becomes an empty string before HTML parsing, so the row shows blank text.
        h.booknameText.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        // A null author is shown as plain empty text and is not passed to the HTML parser.
        h.detailText.setText(item.getAuthor() == null ? "" : Html.fromHtml(item.getAuthor()));
        // The book icon covers both the time while the image loads and a failed or null URL.
        Glide.with(mContext).load(item.getCover_image()).placeholder(R.drawable.ic_book).error(R.drawable.ic_book).into(h.coverImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView booknameText, detailText;

        ItemHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.coverImage);
            booknameText = itemView.findViewById(R.id.booknameText);
            detailText = itemView.findViewById(R.id.detailText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or laid
                    // out, so a tap in that window is ignored.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The whole list is passed so the listener can read the tapped element
                        // directly.
                        mListener.onViewButtonClick(getAdapterPosition(), list);
                    }
                }
            });
        }
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
