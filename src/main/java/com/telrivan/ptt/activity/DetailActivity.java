/*
 * Builds the item's detail rows once in onCreate and reacts to taps on them. createItems picks the
 * rows from the parsed Detail, the type and parent_aid extras, and the preview cache;
 * DetailAdapter shows them and calls back here through OnItemClickListener. The action button is
 * dispatched by its visible label: log in, download, open the shelf, reserve or cancel through the
 * adapter, or open an external link. download streams the first copy's file to disk off the main
 * thread, records it with MyDbHelper and relabels the button. onDestroy releases the adapter's
 * player and its request.
 */
package com.telrivan.ptt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.Helper;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.adapter.DetailAdapter;
import com.telrivan.ptt.helper.MyDbHelper;
import com.telrivan.ptt.json.Detail;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.model.DetailCopyBookListItem;
import com.telrivan.ptt.model.DetailDownloadItem;
import com.telrivan.ptt.model.DetailItem;
import com.telrivan.ptt.model.DetailPlaylistItem;
import com.telrivan.ptt.model.DetailPreviewItem;
import com.telrivan.ptt.model.DetailTitleItem;
import com.telrivan.ptt.model.DetailTitleVdoItem;
import com.telrivan.ptt.model.DetailWriteCommentItem;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One item of the catalogue, from the getDetail answer a list passes in "Detail" (with "type" and
 * "parent_aid"). The rows follow the item: title (or the video's cover), description, preview
 * pages when the cache holds some, copies, the action button, rating and reviews, and the audio
 * player of an audio book with its bar at the bottom.
 */
public class DetailActivity extends BaseActivity implements DetailAdapter.OnItemClickListener {

    private DetailAdapter adapter;
    private Detail detail;
    private String type;
    private String parent_aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Bundle extras = getIntent().getExtras();
        // The whole screen rests on this parse, so the extras must carry "Detail". type and
        // parent_aid are used as given and are null when absent.
        detail = gson.fromJson(extras.getString("Detail"), Detail.class);
        type = extras.getString("type");
        parent_aid = extras.getString("parent_aid");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The user's store and the server client are made here first; the adapter's rows read
        // both.
        MySharedPreferences.getInstance(this, "my_user_prefs");
        ApiClient.getClient(this);

        // The bottom audio bar's views sit outside the list and are handed to the adapter along
        // with it: container, file name, seek bar, previous, next and play.
        adapter = new DetailAdapter(this, findViewById(R.id.linear_audio_buttom), findViewById(R.id.selectedfile_buttom),
                findViewById(R.id.seekbar_buttom), findViewById(R.id.bt_prev_buttom), findViewById(R.id.bt_next_buttom),
                findViewById(R.id.bt_play_buttom));
        adapter.setOrderItemList(createItems(), type);
        adapter.setOnItemClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The rows in screen order. Copies, preview and playlist come from the first copy; the
     * preview row shows only when its cache folder holds pages.
     */
    private List<BaseElibraryItem> createItems() {
        Detail.ResultBean result = detail.getResult();
        List<Detail.ResultBean.CopyListBean> copies = result.getCopy_list();
        List<BaseElibraryItem> items = new ArrayList<>();

        // A "vdo" item opens with its cover and video link in place of the regular title row.
        if ("vdo".equals(type)) {
            items.add(new DetailTitleVdoItem(result.getCover_image(), result.getVideo_url()));
        } else {
            items.add(new DetailTitleItem(detail));
        }
        items.add(new DetailItem(result.getTitle(), result.getAuthor(), result.getDescription()));
        // With no copies there is no barcode to look up, so the preview and copy-list rows are
        // both skipped; the button and review rows follow either way.
        if (!copies.isEmpty()) {
            String barcode = copies.get(0).getCopy_barcode();
            // Cached preview pages sit in covers/<parent_aid>_<barcode>, so parent_aid "12" and
            // barcode "B001" give covers/12_B001. list() returns null when that path is not a
            // readable folder, and the next check treats null like an empty folder.
            String[] pages = StorageUtils.getCacheSubDirectory(this, "covers/" + parent_aid + "_" + barcode).list();
            if (pages != null && pages.length > 0) {
                items.add(new DetailPreviewItem(parent_aid, barcode));
            }
            items.add(new DetailCopyBookListItem(copies));
        }
        items.add(new DetailDownloadItem(detail));
        items.add(new DetailWriteCommentItem(detail));
        // The playlist row needs the first copy to have a playlist that is neither null nor empty.
        if (!copies.isEmpty() && copies.get(0).getPlaylist() != null && !copies.get(0).getPlaylist().isEmpty()) {
            items.add(new DetailPlaylistItem(detail));
        }
        return items;
    }

    /**
     * Does what the button's label says.
     */
    @Override
    public void onDownloadButtonClick(Button btnAction, Detail detail) {
        // Labels are compared with string resources in the current language, and a label that
        // matches none of the branches does nothing.
        String label = btnAction.getText().toString();
        if (label.equals(getString(R.string.btn_login))) {
            startActivity(new Intent(activity, LoginActivity.class));
        } else if (label.equals(getString(R.string.btn_download))) {
            download(btnAction, detail);
        } else if (label.equals(getString(R.string.btn_open_shelf))) {
            // The flags drop the current task, so MainActivity starts fresh with Position 1 as the
            // page to open, and this screen closes.
            startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("Position", 1));
            finish();
        } else if (label.equals(getString(R.string.btn_reserve)) || label.equals(getString(R.string.btn_cancel_reserve))) {
            // The label was picked from the first copy, so the first copy's button does the work.
            adapter.onViewButtonClick(0, detail.getResult().getCopy_list(), label, btnAction, type);
        } else if (label.equals(getString(R.string.btn_access))) {
            String url = "";
            // When several fields are "ext-source", the last one wins; when there are none, url
            // stays empty.
            for (Detail.ResultBean.BiblioFieldResultBean field : detail.getResult().getBiblio_field_result()) {
                if ("ext-source".equals(field.getProduct_main_field_cid())) {
                    url = field.getField_data();
                }
            }
            openCustomTabs(url);
        }
    }

    /**
     * Fetches the first copy's e-book into the books folder, puts it on the device's shelf, and
     * turns the button into "open shelf".
     */
    private void download(final Button btnAction, Detail detail) {
        final Detail.ResultBean result = detail.getResult();
        // An item with no copies, or whose first copy has an empty file URL, gets the no-file
        // message and sends no request.
        if (result.getCopy_list().isEmpty() || result.getCopy_list().get(0).getFile_url().isEmpty()) {
            showDialog(getString(R.string.no_file), getString(R.string.app_ok));
            return;
        }
        String url = result.getCopy_list().get(0).getFile_url();
        String token = MySharedPreferences.getInstance(this, "my_user_prefs").getString("token", "");
        // The saved name joins parent_aid and the URL's last path segment: parent_aid "12" and a
        // URL ending in /files/book.epub give 12_book.epub in the books folder.
        final File file = new File(Helper.getBookDirectoryAll(), parent_aid + "_" + Uri.parse(url).getLastPathSegment());

        showProgressDialog();
        // Kept in the inherited subscription, so BaseActivity.onDestroy can cancel a download that
        // is still running.
        subscription = ApiClient.getClient(this).create(ApiInterface.class).getDownload(url, token)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<Response<ResponseBody>, Boolean>() {
                    @Override
                    public Boolean call(Response<ResponseBody> response) {
                        // map comes before observeOn, so the file is written on the request
                        // thread, not the main one. The && skips the write when the code is not
                        // 200, and that case also yields false.
                        return response.code() == 200 && save(response.body(), file);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        showConnectionError();
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        // false covers both a non-200 answer and a failed write, and both show the
                        // server message.
                        hideProgressDialog();
                        if (saved) {
                            // The shelf entry records the local path of the file just written,
                            // together with the title, author and cover.
                            new MyDbHelper(activity).insertShelf(parent_aid, type, result.getTitle(), result.getAuthor(),
                                    result.getCover_image(), file.getPath());
                            btnAction.setText(R.string.btn_open_shelf);
                        } else {
                            showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                });
    }

    /**
     * Runs on the request's thread; a failed write leaves no file behind.
     */
    private static boolean save(ResponseBody body, File file) {
        // try-with-resources closes both streams on every path, and does so before the catch block
        // deletes the file.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the stream; n can be smaller than the buffer, so
            // only n bytes are written each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Also reached when the file cannot be opened at all, in which case there is nothing
            // to delete.
            file.delete();
            return false;
        }
    }

    /**
     * The e-mail, Facebook and Twitter icons all fall back to the same chooser share.
     */
    @Override
    public void onEmailImageViewClick() {
        onShareImageViewClick();
    }

    @Override
    public void onFacebookImageViewClick() {
        onShareImageViewClick();
    }

    @Override
    public void onTwitterImageViewClick() {
        onShareImageViewClick();
    }

    /**
     * A plain text share of the title and author; the user picks the app.
     */
    @Override
    public void onShareImageViewClick() {
        // Html.fromHtml strips any markup from the title. The text reads "Title - Author", or just
        // the title when the author is null or empty.
        String title = Html.fromHtml(detail.getResult().getTitle()).toString();
        String author = detail.getResult().getAuthor();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, author == null || author.isEmpty() ? title : title + " - " + Html.fromHtml(author));
        startActivity(Intent.createChooser(intent, getString(R.string.txt_share)));
    }

    @Override
    public void onVdoImageViewClick(String URL_vdo) {
        // The video opens in another app through ACTION_VIEW, not in this screen.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_vdo)));
    }

    /**
     * Stops the audio for good and drops the adapter's request; with no player left, the
     * position updates stop too.
     */
    @Override
    protected void onDestroy() {
        // Order matters here: stop playback, release the player, then null it so no player is
        // left, and cancel the adapter's own request. super then cancels this screen's download
        // and hides the progress dialog.
        if (adapter != null) {
            adapter.stopMedia();
            if (adapter.player != null) {
                adapter.player.release();
                adapter.player = null;
            }
            if (adapter.subscription != null && !adapter.subscription.isUnsubscribed()) {
                adapter.subscription.unsubscribe();
            }
        }
        super.onDestroy();
    }
}
