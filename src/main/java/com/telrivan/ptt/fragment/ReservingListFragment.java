package com.telrivan.ptt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.adapter.ReserveAndBorrowReturnAdapter;
import com.telrivan.ptt.json.ReserveAndBorrowReturn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's reservations of one kind, chosen by check: Book, Magazine, eBook or eMagazine, with
 * queue and state. A row opens its detail, and its buttons cancel the reservation or, when the
 * item waits for the user, borrow it.
 */
public class ReservingListFragment extends ItemListFragment implements ReserveAndBorrowReturnAdapter.OnItemClickListener {
    /** Refilled in place; the adapter holds this same list. */
    List<ReserveAndBorrowReturn.ResultBean> reserveList = new ArrayList<>();
    ReserveAndBorrowReturnAdapter mDataAdapter;

    /**
     * node_id, which the tab adapters pass, is not used by the page.
     */
    public static ReservingListFragment newInstance(String json, String check, String node_id) {
        ReservingListFragment fragment = new ReservingListFragment();
        fragment.setArguments(args(json, check));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDataAdapter = new ReserveAndBorrowReturnAdapter(getActivity(), reserveList, mCheck);
        mDataAdapter.setOnItemClickListener(this);
        View view = createList(inflater, container, mDataAdapter);
        setList(mJson);
        return view;
    }

    /**
     * Shows the rows this page keeps from a list answer; "" shows none.
     */
    void setList(String json) {
        reserveList.clear();
        if (json != null && !json.isEmpty()) {
            for (ReserveAndBorrowReturn.ResultBean item : gson.fromJson(json, ReserveAndBorrowReturn.class).getResult()) {
                if (keep(item)) {
                    reserveList.add(item);
                }
            }
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * A reservation's product_type_aid is its main group: 1 Book, 2 Magazine, 3 eBook, 4 eMagazine.
     */
    boolean keep(ReserveAndBorrowReturn.ResultBean item) {
        return String.valueOf(Arrays.asList("Book", "Magazine", "eBook", "eMagazine").indexOf(mCheck) + 1).equals(item.getProduct_type_aid());
    }

    @Override
    void load() {
        request(api().getReserveListCheck("android", Token), new OnSuccess() {
            @Override
            public void call(JsonObject object) {
                setList(object.toString());
            }
        });
    }

    @Override
    public void onViewButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> model) {
        openDetail(model.get(position).getType(), model.get(position).getParent_aid());
    }

    /**
     * The button says what it does: borrow when the adapter offers it, otherwise cancel.
     */
    @Override
    public void onOkButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> model, Button mButton, String check) {
        if (mButton.getText().toString().equals(getString(R.string.txt_borrow))) {
            borrow(model.get(position));
        } else {
            cancel(model.get(position));
        }
    }

    @Override
    public void onCancelButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> model, String check) {
        cancel(model.get(position));
    }

    void cancel(final ReserveAndBorrowReturn.ResultBean item) {
        confirm(getString(R.string.txt_confirm_cancel_reservation), getString(R.string.txt_content_cancel_resver), new Runnable() {
            @Override
            public void run() {
                request(api().getCancelReserveBook("android", Token, item.getType(), item.getCopy_aid()), new OnSuccess() {
                    @Override
                    public void call(JsonObject object) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.txt_cancel_reserv), getString(R.string.app_ok));
                        load();
                    }
                });
            }
        });
    }

    /**
     * Borrows the copy held for the user by its confirm code, as a confirmed scan-borrow.
     */
    void borrow(final ReserveAndBorrowReturn.ResultBean item) {
        confirm(getString(R.string.txt_borrow), getString(R.string.confirm_borrow_book) + " " + item.getTitle() + " ?", new Runnable() {
            @Override
            public void run() {
                request(api().getScanBorrow("android", Token, item.getType(), item.getConfirm_code(), "1", "1"), new OnSuccess() {
                    @Override
                    public void call(JsonObject object) {
                        load();
                    }
                });
            }
        });
    }
}
