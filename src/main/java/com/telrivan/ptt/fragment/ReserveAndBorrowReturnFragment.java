package com.telrivan.ptt.fragment;

import com.google.gson.JsonObject;
import com.telrivan.ptt.json.ReserveAndBorrowReturn;

/**
 * A Book Status page: kind "reserve" lists all the user's reservations, kind "BorrowReturn" the
 * items the user has out (no returning date). Rows act as on the reservation list.
 */
public class ReserveAndBorrowReturnFragment extends ReservingListFragment {

    public static ReserveAndBorrowReturnFragment newInstance(String json, String kind) {
        ReserveAndBorrowReturnFragment fragment = new ReserveAndBorrowReturnFragment();
        fragment.setArguments(args(json, kind));
        return fragment;
    }

    @Override
    boolean keep(ReserveAndBorrowReturn.ResultBean item) {
        return mCheck.equals("reserve") || item.getReturning_date() == null || item.getReturning_date().isEmpty();
    }

    @Override
    void load() {
        request(mCheck.equals("reserve") ? api().getReserveListCheck("android", Token) : api().getBorrow_Return("android", Token), new OnSuccess() {
            @Override
            public void call(JsonObject object) {
                setList(object.toString());
            }
        });
    }
}
