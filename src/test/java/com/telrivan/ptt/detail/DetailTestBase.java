package com.telrivan.ptt.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.holder.DetailCopyBookViewHolder;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Opens DetailActivity as the lists do: a getDetail call, then the extras "Detail", "type" and
 * "parent_aid". The screen is tall enough for every row to be laid out.
 */
@Config(qualifiers = "w400dp-h3000dp")
public abstract class DetailTestBase extends AppTestBase {

    /** The server's getDetail answer for the logged-in user (or a guest). */
    protected JsonObject getDetail(String type, String parentAid) {
        String token = MySharedPreferences.getInstance(context, "my_user_prefs").getString("token", "");
        Object body = ApiClient.getClient(context).create(ApiInterface.class).getDetail("android", token, type, parentAid)
                .toBlocking().first().body();
        return new Gson().toJsonTree(body).getAsJsonObject();
    }

    /** The item's first copy as the server now sees it for the user. */
    protected JsonObject firstCopy(String type, String parentAid) {
        return getDetail(type, parentAid).getAsJsonObject("result").getAsJsonArray("copy_list").get(0).getAsJsonObject();
    }

    protected DetailActivity openDetail(String type, String parentAid) throws Exception {
        return openDetail(getDetail(type, parentAid), type, parentAid);
    }

    /** Opens the screen on a getDetail answer that the test may have changed. */
    protected DetailActivity openDetail(JsonObject detail, String type, String parentAid) throws Exception {
        Intent intent = new Intent(context, DetailActivity.class)
                .putExtra("Detail", detail.toString())
                .putExtra("type", type)
                .putExtra("parent_aid", parentAid);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> !ProgressDialogBase.mProgressDialog.isShowing());
        return activity;
    }

    /** The detail row held by a holder of the given class. */
    protected static <T extends RecyclerView.ViewHolder> T row(DetailActivity activity, Class<T> type) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static View copyRow(DetailActivity activity, int i) {
        return row(activity, DetailCopyBookViewHolder.class).recyclerView.getChildAt(i);
    }

    protected static Button copyButton(DetailActivity activity, int i) {
        return copyRow(activity, i).findViewById(R.id.btnAction);
    }
}
