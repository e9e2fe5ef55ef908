package com.telrivan.ptt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrivan.ptt.adapter.HistoryAdapter;
import com.telrivan.ptt.json.History;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one kind the user has returned (history rows with status "return"), chosen by
 * check: Book, Magazine, eBook or eMagazine, with borrowed and returned dates. A row opens its
 * detail.
 */
public class ReturnedListFragment extends ItemListFragment implements HistoryAdapter.OnItemClickListener {
    /** Refilled in place; the adapter holds this same list. */
    private List<History.ResultBean> returnedList = new ArrayList<>();
    private HistoryAdapter mDataAdapter;

    /**
     * node_id, which the tab adapters pass, is not used by the page.
     */
    public static ReturnedListFragment newInstance(String json, String check, String node_id) {
        ReturnedListFragment fragment = new ReturnedListFragment();
        fragment.setArguments(args(json, check));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataAdapter = new HistoryAdapter(getActivity(), returnedList);
        mDataAdapter.setOnItemClickListener(this);
        View view = createList(inflater, container, mDataAdapter);
        setList(mJson);
        return view;
    }

    /**
     * Shows this tab's returned items from a history answer; "" shows none.
     */
    void setList(String json) {
        returnedList.clear();
        if (json != null && !json.isEmpty()) {
            for (History.ResultBean item : gson.fromJson(json, History.class).getResult()) {
                if ("return".equals(item.getStatus()) && mCheck.equals(kind(item.getType(), "1".equals(item.getCopy_is_ebook())))) {
                    returnedList.add(item);
                }
            }
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * The tab of an item: "Book", "Magazine", "eBook" or "eMagazine" from its type and whether it
     * is electronic.
     */
    static String kind(String type, boolean ebook) {
        return (ebook ? "e" : "") + Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    @Override
    void load() {
        request(api().getHistory("android", Token), new OnSuccess() {
            @Override
            public void call(JsonObject object) {
                setList(object.toString());
            }
        });
    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> value) {
        openDetail(value.get(position).getType(), value.get(position).getParent_aid());
    }

    /** Returned rows have no action button. */
    @Override
    public void onViewButtonClickAction(int position, List<History.ResultBean> value, String notify_status, Button btn, String type, TextView txtAuthor, TextView txtNotify) {
    }
}
