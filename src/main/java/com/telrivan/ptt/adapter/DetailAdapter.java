/*
 * Renders an item detail screen as a RecyclerView of typed rows: cover and facts, description,
 * previews, copies, download button, reviews and an audio playlist. Each row type is built by its
 * own setup method from the model stored in baseDetailItems. The playlist row also drives a
 * MediaPlayer owned by this adapter, together with a bottom control bar supplied by the host.
 * playSong, addPlayMediaList and initial share position_list, trackIndex, the voice flags and the
 * per-voice track lists, and they depend on setupPlaylist having stored the playlist holder first.
 * Copy-row buttons reach onViewButtonClick, which builds reservation, cancellation and renewal
 * requests as RxJava observables; FeedData consumes them and relabels the button on success. Rows
 * must be supplied through setOrderItemList before binding, and onCreateViewHolder loads the token
 * and language that the setup methods read.
 */
package com.telrivan.ptt.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.CopyLnformationActivity;
import com.telrivan.ptt.activity.PreviewActivity;
import com.telrivan.ptt.activity.ProgressDialogBase;
import com.telrivan.ptt.activity.WriteCommentActivity;
import com.telrivan.ptt.click.ClickListenerPreview;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.holder.DetaiPlaylistViewHolder;
import com.telrivan.ptt.holder.DetailCopyBookViewHolder;
import com.telrivan.ptt.holder.DetailDownloadViewHolder;
import com.telrivan.ptt.holder.DetailPreviewViewHolder;
import com.telrivan.ptt.holder.DetailTitleVdoViewHolder;
import com.telrivan.ptt.holder.DetailTitleViewHolder;
import com.telrivan.ptt.holder.DetailViewHolder;
import com.telrivan.ptt.holder.WriteCommentDownloadViewHolder;
import com.telrivan.ptt.json.Detail;
import com.telrivan.ptt.json.ErrorRequest;
import com.telrivan.ptt.json.WriteComment;
import com.telrivan.ptt.model.Audio;
import com.telrivan.ptt.model.BaseElibraryItem;
import com.telrivan.ptt.model.Bookfile;
import com.telrivan.ptt.model.DetailCopyBookItem;
import com.telrivan.ptt.model.DetailCopyBookListItem;
import com.telrivan.ptt.model.DetailDownloadItem;
import com.telrivan.ptt.model.DetailItem;
import com.telrivan.ptt.model.DetailPlaylistItem;
import com.telrivan.ptt.model.DetailPreviewItem;
import com.telrivan.ptt.model.DetailTitleItem;
import com.telrivan.ptt.model.DetailTitleVdoItem;
import com.telrivan.ptt.model.DetailWriteCommentItem;
import com.telrivan.ptt.model.Utilities;
import com.telrivan.ptt.rest.ApiClient;
import com.telrivan.ptt.rest.ApiInterface;
import com.telrivan.ptt.utility.ElibraryConverter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Besides binding rows, it receives clicks from nested adapters. Preview thumbnails arrive in
 * itemClicked, copy-list buttons in onViewButtonClick and onViewButtonMoreClick, and playlist rows
 * in itemClickedAudioList.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickListenerPreview, CopyBookAdapter.OnItemClickListener, AudioListAdapter.ClickListenerAudioList {

    /**
     * Skip distance in milliseconds for the bottom bar's forward and back buttons, because
     * getCurrentPosition and seekTo both work in milliseconds. The value 4000 moves four seconds.
     */
    private static final int STEP_VALUE = 4000;
    /**
     * Delay in milliseconds before updatePosition runs again, so the seek bars and time text
     * refresh twice a second while a track plays.
     */
    private static final int UPDATE_FREQUENCY = 500;
    /**
     * Holds the request last subscribed by FeedData. Review fetches made in FeedReviewList are not
     * stored here.
     */
    public Subscription subscription;
    /**
     * Interface language loaded from shared preferences in onCreateViewHolder. The value th makes
     * setupTitle and FeedData pick the Thai texts; any other value picks the English ones.
     */
    String language;
    /**
     * Token loaded in onCreateViewHolder and sent with every request. An empty token makes
     * setupDownload show the login label.
     */
    String Token;
    /**
     * Item type given to setOrderItemList. It is passed to the copy list adapter and to the renew
     * request.
     */
    String type;
    /**
     * Title of the item, set by setupDetail when the description row binds. onViewButtonMoreClick
     * puts it in front of the copy title.
     */
    String Title;
    String jsPoint;
    /**
     * Set only by setupPlaylist. playSong, initial, addPlayMediaList, updatePosition, stopPlay and
     * itemClickedAudioList all dereference it, so the playlist row must be bound before any of
     * them runs.
     */
    DetaiPlaylistViewHolder playlistViewHolder;
    /**
     * Bottom player bar views supplied by the host through the constructor. setupPlaylist makes
     * the bar visible and wires its buttons to the same player as the in-list controls.
     */
    LinearLayout linear_audio_buttom;
    TextView selectedfile_buttom;
    SeekBar seekbar_buttom;
    ImageButton bt_prev_buttom;
    ImageButton bt_next_buttom;
    ImageButton bt_play_buttom;
    /**
     * Voice selection. The voice buttons keep exactly one of the two flags true, and male is true
     * at the start. The flags choose which per-voice list playback uses, and because they are
     * fields they survive a rebind of the playlist row.
     */
    boolean voice_male = true;
    boolean voice_female = false;
    /**
     * Number of reviews from the last successful review fetch, kept as text for the rating label.
     */
    String num_comment = "0";
    /**
     * trackIndex is the index of the next track within the current voice list. position_list is the
     * index into playlistArr and also the child index of the highlighted row in the playlist view.
     */
    int trackIndex = 0;
    int position_list = 0;
    /**
     * Replaced for every prepared track by playSong and initial, and each of them releases the old
     * player first. MediaPlayer.create returns null on failure, so this field can become null. In
     * that case the play and forward buttons rebuild the track lists through addPlayMediaList.
     */
    public MediaPlayer player = new MediaPlayer();
    /**
     * Every audio file of every playlist of the first copy, filled by setupPlaylist. Each Audio
     * carries its playlist aid, so the per-voice lists can be cut out of this list.
     */
    ArrayList<Audio> audioList = new ArrayList<>();
    /**
     * Tracks of playlist position_list, split by voice. Entries typed f go to the female list and
     * every other type goes to the male list. Both lists are rebuilt together by addPlayMediaList
     * and initial.
     */
    ArrayList<Audio> playMediaList_female = new ArrayList<>();
    ArrayList<Audio> playMediaList_male = new ArrayList<>();
    /**
     * One entry per playlist, in the order the server sends them. This is also the order of the
     * rows in the playlist view, so an index here doubles as a child index there.
     */
    ArrayList<Bookfile> playlistArr = new ArrayList<>();
    /**
     * Rows of the screen. Each element's getType() is the view type used to create its holder.
     */
    private List<BaseElibraryItem> baseDetailItems = new ArrayList<>();
    private DetailCopyBookItem mDetail;
    private String check = "";
    /**
     * Link taken from the ext-source bibliographic field, filled by setupDownload. When it is not
     * empty, the download button shows the access label. It is assigned only inside that loop.
     */
    private String url_access = "";
    private FragmentActivity mActivity;
    private Context mContext;
    /**
     * Host callbacks for actions the adapter does not handle itself. Every call site checks it for
     * null, so the adapter also works without a listener.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Time formatter used by updatePosition, created when the playlist row binds.
     */
    private Utilities utils;
    /**
     * True from a successful playSong until stopPlay. While it is true, the play buttons resume
     * the existing player; while it is false, they start a fresh track. updatePosition shows the
     * default time text while it is false.
     */
    private boolean isStarted = false;


    /**
     * Stores the context and the bottom bar views. No listeners are attached until a playlist row
     * is bound.
     */
    public DetailAdapter(Context mContext, LinearLayout linear_audio_buttom, TextView selectedfile_buttom, SeekBar seekbar_buttom,
                         ImageButton bt_prev_buttom, ImageButton bt_next_buttom, ImageButton bt_play_buttom) {
        this.mContext = mContext;
        this.linear_audio_buttom = linear_audio_buttom;
        this.selectedfile_buttom = selectedfile_buttom;
        this.seekbar_buttom = seekbar_buttom;
        this.bt_prev_buttom = bt_prev_buttom;
        this.bt_next_buttom = bt_next_buttom;
        this.bt_play_buttom = bt_play_buttom;
    }

    /**
     * Seeks to the bar's progress, which is in milliseconds because each bar's max is the track
     * duration. Touch listeners run before the SeekBar handles the event, so each touch seeks to
     * the progress left by the previous event. While the player is paused, nothing is seeked.
     */
    private void UpdateseekChange(View v) {

        if (player != null && player.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            player.seekTo(sb.getProgress());
        }
    }

    /**
     * Collects the path of each entry in the directory, in the order listFiles returns them. File
     * does not define that order.
     */
    private ArrayList<String> getListFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            inFiles.add(file.getPath());
        }
        return inFiles;
    }

    /**
     * Binds the volume seek bar to the music stream's range and current level, the stream the
     * player plays on.
     */
    private void initControls() {

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The bar's range matches the music stream's volume steps, so a progress value is a volume
        // index. A stream with 15 steps gives a bar from 0 to 15.
        playlistViewHolder.volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        playlistViewHolder.volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The listener is attached after the initial progress is set, so loading the current level
        // does not write it back to the stream.
        playlistViewHolder.volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // From API 23, changing a stream volume can throw when notification policy access
                // is missing. In that case the system settings page for granting that access is
                // opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // Flag 0 changes the volume without showing the system volume panel or
                        // playing a feedback sound.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    } catch (Exception e) {
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (!notificationManager.isNotificationPolicyAccessGranted()) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    /**
     * Returns null when time is null or cannot be parsed. With the formats in setupTitle,
     * yyyy-MM-dd text is turned into MMM dd, yyyy in US month names.
     */
    public static String parseDate(String time, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        String str = null;

        try {
            // The ternary keeps a null time away from parse, which would throw on null. Only
            // ParseException is caught here.
            str = time == null ? null : outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Plays track number trackIndex from the given voice list and highlights playlist row position_list
     * in both the in-list player and the bottom bar. The caller must make sure trackIndex is below the
     * list size and that row position_list is a current child of the list view.
     */
    private void playSong(ArrayList<Audio> playMediaList) {

        // Re-enables both play buttons. addPlayMediaList disables them after it runs past the last
        // playlist.
        playlistViewHolder.playButton.setClickable(true);

        bt_play_buttom.setClickable(true);

        // Clears every visible row first, so only the playing playlist stays highlighted. The
        // list's children are the row views that are currently laid out, not adapter positions.
        for (int i = 0; i < playlistViewHolder.list.getChildCount(); i++) {
            if (playlistViewHolder.list.getChildAt(i) != null) {
                playlistViewHolder.list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                playlistViewHolder.list.invalidate();
            }
        }
        playlistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));


        // The headings show the playlist name, not the track name, so every track of one playlist
        // shows the same title.
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + playlistArr.get(position_list).getmTitle());
        playlistViewHolder.selectedfile.setText(playlistArr.get(position_list).getmTitle());
        selectedfile_buttom.setText(playlistArr.get(position_list).getmTitle());
        Uri path = Uri.parse(playMediaList.get(trackIndex).getmUrl());
        // The duration text comes from the track's metadata, not from the player, so it can be
        // shown before the file is prepared.
        playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + playMediaList.get(trackIndex).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));

        // Both bars go back to zero before the new track loads, so a failed load leaves them at
        // zero instead of at the old position.
        playlistViewHolder.seekbar.setProgress(0);
        seekbar_buttom.setProgress(0);
        // MediaPlayer.create prepares synchronously and returns null on failure. In that case
        // nothing starts, the spinner stays visible and trackIndex is not advanced. The previous player
        // is released first.
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(mContext, path);

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            player.start();

            playlistViewHolder.spinner.setVisibility(View.GONE);
            playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + playMediaList.get(trackIndex).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));
            // The max is the duration in milliseconds, so progress values and seekTo targets share
            // one unit.
            playlistViewHolder.seekbar.setMax(player.getDuration());
            playlistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);

            seekbar_buttom.setMax(player.getDuration());
            bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
            // Starts the refresh loop that moves both bars while the track plays.
            updatePosition();
            isStarted = true;
            // trackIndex is advanced only after a successful start, so the completion handler below sees
            // the index of the next track. For example, with three tracks, trackIndex is 3 after the
            // third one starts, so completion moves on to the next playlist.
            trackIndex++;

            // After calling playSong, the play buttons install their own completion listener over
            // this one. Theirs re-reads the voice flags when a track ends, while this one keeps
            // using the list passed in here.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Once the voice list is exhausted, playback moves to the next playlist. After
                    // the last playlist it stops and the first playlist is prepared as on opening,
                    // so play starts it again.
                    if (trackIndex >= playMediaList.size()) {
                        position_list += 1;
                        if (position_list >= playlistArr.size()) {
                            stopPlay();
                            position_list = 0;
                            trackIndex = 0;
                            initial();
                        } else {
                            // addPlayMediaList rebuilds both voice lists for the new position_list
                            // and starts its first track. If the selected voice has no tracks
                            // there, it moves on further.
                            addPlayMediaList();
                        }
                    } else {
                        // Plays the next track of the same voice list. trackIndex was already
                        // advanced when the current track started.
                        playSong(playMediaList);
                    }
                }
            });

        }

    }

    /**
     * Fills the copies row with a nested adapter over the item's copy list and registers this
     * adapter as its listener. Copy buttons therefore arrive in onViewButtonClick and
     * onViewButtonMoreClick.
     */
    private void setupCopyBook(DetailCopyBookViewHolder holder, final DetailCopyBookListItem item) {

        List<Detail.ResultBean.CopyListBean> LisCopy = new ArrayList<>();
        final CopyBookAdapter copyBookAdapter = new CopyBookAdapter(mContext, LisCopy, type);
        holder.recyclerView.setAdapter(copyBookAdapter);
        // The list is filled after the adapter is attached, and notifyDataSetChanged then makes
        // the adapter redraw.
        LisCopy.addAll(item.getCopyListBean());
        copyBookAdapter.setOnItemClickListener(this);
        copyBookAdapter.notifyDataSetChanged();

    }

    /**
     * Also records the title in Title, which onViewButtonMoreClick reads later. That click
     * therefore depends on the description row having been bound.
     */
    private void setupDetail(DetailViewHolder holder, final DetailItem item) {

        Title = item.getTitle();
        // The bold font is loaded from assets on every bind of this row.
        Typeface fontS = Typeface.createFromAsset(mContext.getAssets(), "fonts/CSPraJad-bold.otf");
        holder.txtTitle.setTypeface(fontS);
        // Title, author and description can hold HTML markup, which Html.fromHtml turns into
        // styled text.
        holder.txtTitle.setText(Html.fromHtml(item.getTitle()));

        // The text null is treated the same as a missing or empty author, and any of the three
        // hides the line.
        if (item.getAuthor() == null || item.getAuthor().isEmpty() || item.getAuthor().equals("null")) {
            holder.txtAuthor.setVisibility(View.GONE);
        } else {
            holder.txtAuthor.setVisibility(View.VISIBLE);
            holder.txtAuthor.setText(Html.fromHtml(item.getAuthor()));
        }

        // Unlike the author line, a missing description keeps the view visible and shows the
        // no-description text.
        if (item.getDescription() == null || item.getDescription().isEmpty() || item.getDescription().equals("null")) {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.txtDetail.setText(R.string.txt_no_des);
        } else {
            holder.txtDetail.setVisibility(View.VISIBLE);
            holder.txtDetail.setText(Html.fromHtml(item.getDescription()));

        }


    }

    /**
     * Picks the download button's label from the login state and from the first copy's shelf
     * state. The click itself is handed to the host in every case.
     */
    private void setupDownload(final DetailDownloadViewHolder detailDownloadViewHolder, final DetailDownloadItem detailDownloadItem) {
        // An empty token gets the login label without the item being examined.
        if (Token.equals("")) {
            detailDownloadViewHolder.btnDownload.setText(R.string.btn_login);
        } else {
            // Without copies, the item-level is_on_myshelf flag decides. The value 1 gets the
            // open-shelf label; any other value offers a download.
            if (detailDownloadItem.getDetail().getResult().getCopy_list().isEmpty()) {
                if (detailDownloadItem.getDetail().getResult().getIs_on_myshelf() != 1) {
                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_download);
                } else {
                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_open_shelf);
                }
            } else {

                // With copies, only the first copy's shelf state is read. A copy that is already
                // on the shelf gets the open-shelf label.
                if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() != 1) {

                    // copy_is_ebook is text. The value 1 leads to the lending checks below, 0
                    // hides the button, and any other value leaves the button as it was.
                    if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("1")) {

                        // When the shelf description equals this exact English sentence, the
                        // sentence itself becomes the label and the button is made not clickable.
                        if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription().equals("Your circulating book shelf is max.")) {
                            detailDownloadViewHolder.btnDownload.setText(detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription());
                            detailDownloadViewHolder.btnDownload.setClickable(false);
                        } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("0.0") && detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 0) {
                            detailDownloadViewHolder.btnDownload.setText(R.string.btn_reserve);
                        } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getMy_queue() > 0) {
                            if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 1 && detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_available() == 1) {
                                if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("1.0")) {
                                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_download);
                                }
                            } else {
                                detailDownloadViewHolder.btnDownload.setText(R.string.btn_cancel_reserve);
                            }
                        } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 0) {
                            // Scans every bibliographic field for the ext-source id. Fields
                            // without an id are skipped, and if several fields match, the data of
                            // the last one is kept.
                            for (int a = 0; a < detailDownloadItem.getDetail().getResult().getBiblio_field_result().size(); a++) {

                                if (detailDownloadItem.getDetail().getResult().getBiblio_field_result().get(a).getProduct_main_field_cid() != null) {
                                    if (detailDownloadItem.getDetail().getResult().getBiblio_field_result().get(a).getProduct_main_field_cid().equals("ext-source")) {
                                        url_access = detailDownloadItem.getDetail().getResult().getBiblio_field_result().get(a).getField_data();
                                    }
                                }

                            }
                            if (!url_access.equals("")) {


                                // The access label is shown with no compound drawables, which
                                // removes any icon the layout set.
                                detailDownloadViewHolder.btnDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                detailDownloadViewHolder.btnDownload.setText(R.string.btn_access);
                            } else {
                                detailDownloadViewHolder.btnDownload.setText(R.string.btn_download);

                            }
                        }

                    } else if (detailDownloadItem.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {

                        detailDownloadViewHolder.btnDownload.setVisibility(View.GONE);


                    }
                } else {

                    detailDownloadViewHolder.btnDownload.setText(R.string.btn_open_shelf);
                }

            }

        }


        // The adapter does not act on the label itself. The host receives the button and the whole
        // Detail and chooses the action.
        detailDownloadViewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDownloadButtonClick(detailDownloadViewHolder.btnDownload, detailDownloadItem.getDetail());
                }
            }
        });

    }

    /**
     * Builds the playlist model from the first copy only. playlistArr gets one Bookfile per
     * playlist, holding its name, aid and number of book files. audioList gets one Audio per audio
     * file. Both lists are cleared and rebuilt on each bind.
     */
    private void setupPlaylist(DetaiPlaylistViewHolder detaiPlaylistViewHolder, final DetailPlaylistItem item) {
        // Stored for the playback methods that run later from clicks and completion callbacks.
        playlistViewHolder = detaiPlaylistViewHolder;
        linear_audio_buttom.setVisibility(View.VISIBLE);

        utils = new Utilities();
        selectedfile_buttom.setSelected(true);

        // Both lists are rebuilt from scratch, so rebinding the row does not append duplicates.
        playlistArr.clear();
        audioList.clear();
        // Only the first copy is read, so the copy list must not be empty for this row.
        int playListSize = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().size();
        for (int j = 0; j < playListSize; j++) {
            int bookFileSize = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().size();
            String mTitle = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getName();
            String mAide = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getAid();
            // The count stored here is the number of book files in the playlist, not the number of
            // audio files.
            playlistArr.add(new Bookfile(mTitle, mAide, bookFileSize));

            for (int m = 0; m < bookFileSize; m++) {
                int bookFileAudioSize = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().size();

                for (int k = 0; k < bookFileAudioSize; k++) {

                    // The track URL is the root_url preference followed by upload_path, aid, a dot
                    // and file_type. With root R, path P/, aid A and type mp3 it becomes RP/A.mp3.
                    // A missing preference gives an empty prefix.
                    String url = MyApplication.prefs(mContext).getString("root_url", "") + item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getUpload_path() + item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getAid() + "." + item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getFile_type();
                    String mTitle_file = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getName();
                    String mTimeAudio = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getTime();
                    String mType = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getType();
                    String mBook_file_aid = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getBook_file_aid();
                    String mAidPlaylist = item.getDetail().getResult().getCopy_list().get(0).getPlaylist().get(j).getBook_file().get(m).getBook_file_audio().get(k).getPlaylist_aid();

                    // Each Audio keeps its playlist aid, so addPlayMediaList and initial can pick
                    // out the tracks of one playlist.
                    audioList.add(new Audio(url, mAidPlaylist, mTitle_file, mTimeAudio, mType, mBook_file_aid));

                }
            }
        }


        // The voice images are restored from the flags on every bind.
        if (voice_male) {
            detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_active);
        } else {
            detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_normal);
        }

        if (voice_female) {
            detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_active);
        } else {
            detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_normal);
        }

        // Switching voice restarts the current playlist from its first track in the new voice.
        // Clicking the voice that is already active does nothing.
        detaiPlaylistViewHolder.img_voice_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!voice_male) {
                    detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_active);
                    voice_male = true;
                    voice_female = false;
                    detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_normal);

                    // With no player, only the flags and images change, and the next play press
                    // uses the new voice.
                    if (player != null) {

                        if (player.isPlaying()) {
                            player.stop();
                            player.reset();
                        }

                        // position_list can equal the playlist count after addPlayMediaList ran
                        // past the end, so it is set back to the first playlist.
                        if (position_list >= playlistArr.size()) {
                            position_list = 0;
                        }
                        trackIndex = 0;

                        // Both voice lists are built together for one playlist, so a non-empty
                        // male list already belongs to position_list. An empty one is rebuilt, and
                        // the rebuild moves on to the next playlist if this one has no male
                        // tracks.
                        if (!playMediaList_male.isEmpty()) {
                            playSong(playMediaList_male);
                        } else {
                            addPlayMediaList();
                        }

                    }

                }
            }
        });
        // Mirrors the male handler for the female voice, using the female list.
        detaiPlaylistViewHolder.img_voice_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!voice_female) {
                    detaiPlaylistViewHolder.img_voice_female.setImageResource(R.drawable.voice_female_button_active);
                    voice_female = true;
                    voice_male = false;
                    detaiPlaylistViewHolder.img_voice_male.setImageResource(R.drawable.voice_male_button_normal);
                    if (player != null) {

                        if (player.isPlaying()) {
                            player.stop();
                            player.reset();
                        }

                        if (position_list >= playlistArr.size()) {
                            position_list = 0;
                        }
                        trackIndex = 0;

                        if (!playMediaList_female.isEmpty()) {
                            playSong(playMediaList_female);
                        } else {
                            addPlayMediaList();
                        }

                    }

                }
            }
        });


        detaiPlaylistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_duration));
        // The in-list play button is a three-way toggle. A playing track pauses, a started but
        // paused track resumes, and otherwise the first track of the selected voice starts. With
        // no player at all, the track lists are rebuilt and playback starts from position_list.
        detaiPlaylistViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        // Removing the pending refresh stops the bars from being redrawn while
                        // paused. updatePosition restarts the loop on resume.
                        handler.removeCallbacks(updatePositionRunnable);
                        player.pause();
                        detaiPlaylistViewHolder.playButton.setImageResource(R.drawable.ic_play_button);

                        bt_play_buttom.setImageResource(R.drawable.ic_play_button_black);
                    } else if (isStarted) {

                        player.start();
                        detaiPlaylistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);
                        bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);

                        detaiPlaylistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                        isStarted = true;
                        updatePosition();

                    } else {
                        // If the selected voice has no tracks, the press does nothing.
                        if (voice_male && !playMediaList_male.isEmpty()) {
                            playSong(playMediaList_male);
                        } else if (voice_female && !playMediaList_female.isEmpty()) {
                            playSong(playMediaList_female);
                        }

                    }

                } else {
                    addPlayMediaList();

                }

                // The completion handler reads the voice flags when a track ends, so a voice
                // switch made mid-track applies to the next track. A track that failed to load
                // leaves no player to listen to.
                if (player != null) player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (voice_male) {
                            if (trackIndex >= playMediaList_male.size()) {
                                position_list += 1;
                                if (position_list >= playlistArr.size()) {
                                    stopPlay();
                                    position_list = 0;
                                    trackIndex = 0;
                                    initial();
                                } else {
                                    addPlayMediaList();

                                }
                            } else {
                                playSong(playMediaList_male);
                            }
                        } else {
                            if (trackIndex >= playMediaList_female.size()) {
                                position_list += 1;
                                if (position_list >= playlistArr.size()) {
                                    stopPlay();
                                    position_list = 0;
                                    trackIndex = 0;
                                    initial();
                                } else {
                                    addPlayMediaList();

                                }
                            } else {
                                playSong(playMediaList_female);
                            }
                        }

                    }
                });
            }
        });


        // The bottom bar's play button goes through the same states as the in-list one and updates
        // the icons of both, so the two control sets stay in step.
        bt_play_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (player != null) {
                    if (player.isPlaying()) {
                        handler.removeCallbacks(updatePositionRunnable);
                        player.pause();
                        bt_play_buttom.setImageResource(R.drawable.ic_play_button_black);
                        detaiPlaylistViewHolder.playButton.setImageResource(R.drawable.ic_play_button);

                    } else if (isStarted) {
                        player.start();
                        bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                        detaiPlaylistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);

                        detaiPlaylistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));
                        isStarted = true;
                        updatePosition();

                    } else {
                        if (voice_male && !playMediaList_male.isEmpty()) {
                            playSong(playMediaList_male);
                        } else if (voice_female && !playMediaList_female.isEmpty()) {
                            playSong(playMediaList_female);
                        }

                    }

                } else {
                    addPlayMediaList();


                }

                if (player != null) player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (voice_male) {
                            if (trackIndex >= playMediaList_male.size()) {
                                position_list += 1;
                                if (position_list >= playlistArr.size()) {
                                    stopPlay();
                                    position_list = 0;
                                    trackIndex = 0;
                                    initial();
                                } else {
                                    addPlayMediaList();

                                }
                            } else {
                                playSong(playMediaList_male);
                            }
                        } else {
                            if (trackIndex >= playMediaList_female.size()) {
                                position_list += 1;
                                if (position_list >= playlistArr.size()) {
                                    stopPlay();
                                    position_list = 0;
                                    trackIndex = 0;
                                    initial();
                                } else {
                                    addPlayMediaList();

                                }
                            } else {
                                playSong(playMediaList_female);
                            }
                        }
                    }
                });
            }
        });

        // Skips forward four seconds and resumes playback, even from a pause. At 58,500 ms of a
        // 60,000 ms track, the target 62,500 is clamped to 60,000.
        bt_next_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    int currentPosition = player.getCurrentPosition();
                    int duration = player.getDuration();
                    int forWard = currentPosition + STEP_VALUE;
                    if (forWard > duration) {
                        forWard = duration;
                    }
                    player.pause();
                    player.seekTo(forWard);
                    player.start();

                    // The icons switch to pause because playback was resumed above.
                    bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                    detaiPlaylistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);

                } else {
                    // With no player, the press starts playback the same way the play buttons do.
                    addPlayMediaList();
                }
            }
        });

        // Skips back four seconds and resumes playback. At 2,500 ms the target of -1,500 is
        // clamped to 0. With no player, the press does nothing.
        bt_prev_buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    int currentPosition = player.getCurrentPosition();
                    int backward = currentPosition - STEP_VALUE;
                    if (backward < 0) {
                        backward = 0;
                    }
                    player.pause();
                    player.seekTo(backward);
                    player.start();

                    bt_play_buttom.setImageResource(R.drawable.ic_pause_button_black);
                    detaiPlaylistViewHolder.playButton.setImageResource(R.drawable.ic_pause_button);

                }
            }
        });


        // The playlist view's rows come from playlistArr, and a row tap comes back as
        // itemClickedAudioList.
        AudioListAdapter audioListAdapter = new AudioListAdapter(mContext, playlistArr);
        detaiPlaylistViewHolder.list.setAdapter(audioListAdapter);
        audioListAdapter.setClickListenerAudio(this);
        audioListAdapter.notifyDataSetChanged();


        // Returning false lets the SeekBar still process the touch and move its thumb.
        detaiPlaylistViewHolder.seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UpdateseekChange(v);
                return false;
            }
        });


        seekbar_buttom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UpdateseekChange(v);
                return false;
            }
        });

        // The first track is prepared and the volume bar is bound only when there is at least one
        // audio file. Otherwise the player keeps its previous state.
        if (!audioList.isEmpty()) {
            initial();
            initControls();
        }

    }

    /**
     * Lists whatever files are already in the cover cache folder covers/ followed by parentAid, an
     * underscore and the barcode; this method does not download them. Thumbnail clicks come back
     * to itemClicked with the list of paths.
     */
    private void setupPreview(DetailPreviewViewHolder holder, DetailPreviewItem item) {


        PreviewAdapter previewAdapter = new PreviewAdapter(mContext, getListFiles(new File(StorageUtils.getCacheSubDirectory(mContext, "covers/" + item.getParentAid() + "_" + item.getCopy_barcode()).getPath())));
        holder.recyclerView.setAdapter(previewAdapter);
        previewAdapter.setClickListener(this);


    }

    private void setupTitle(DetailTitleViewHolder holder, final DetailTitleItem item) {
        // Glide shows the book icon while the cover loads and when loading fails.
        Glide.with(mContext).load(item.getCover_image()).asBitmap()
                .placeholder(R.drawable.ic_book)
                .error(R.drawable.ic_book)
                .into(holder.imgThumb);

        // The formatted date is only logged. The view shows the publish date text unchanged.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

        Log.i("output_string", String.valueOf(parseDate(item.getPublish_date(), input, output)));

        holder.txtIssued.setText(item.getPublish_date());

        // A missing publisher, including the text null, shows the = sign.
        if (item.getPublisher_name() == null || item.getPublisher_name().isEmpty() || item.getPublisher_name().equals("null")) {
            holder.txtPublisher.setText("=");
        } else {
            holder.txtPublisher.setText(item.getPublisher_name());
        }


        // The brackets are stripped from the list's toString, so a list that prints as [A, B]
        // shows as A, B.
        holder.txtCategory.setText(item.getCategory_list().toString().replaceAll("\\[|\\]", ""));


        // Product aid 1 or 2 hides the copy-count group; any other value shows it.
        String aid = item.detail.getResult().getProduct_main_aid();
        if (aid.equals("1") || aid.equals("2")) {

            holder.linear_groupNumber.setVisibility(View.GONE);
        } else {

            holder.linear_groupNumber.setVisibility(View.VISIBLE);
            if (!item.detail.getResult().getCopy_list().isEmpty()) {
                // An empty or 0 concurrence shows the unlimited text; otherwise the number is
                // shown as sent.
                if (item.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence().equals("") || item.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence().equals("0")) {

                    holder.txtNumber_copy.setText(R.string.txt_unlimited);
                } else {
                    holder.txtNumber_copy.setText(item.detail.getResult().getCopy_list().get(0).getCopy_ebook_concurrence());

                }

                // Removing .0 turns 3.0 into 3. The remain text only decides whether the localized
                // shelf description or the unlimited text is shown.
                String msg_remain = item.detail.getResult().getCopy_list().get(0).getShelf_available().getRemain().replace(".0", "");
                String msg_en = item.detail.getResult().getCopy_list().get(0).getShelf_available().getDescription();
                String msg_th = item.detail.getResult().getCopy_list().get(0).getShelf_available().getDescription_th();
                if (!msg_remain.equals("")) {
                    if (language.equals("th")) {
                        holder.txtNumber_available.setText(msg_th);
                    } else {
                        holder.txtNumber_available.setText(msg_en);
                    }
                } else {
                    holder.txtNumber_available.setText(R.string.txt_unlimited);
                }

            } else {
                holder.txtNumber_copy.setText("");
                holder.txtNumber_available.setText("");

                // An item without copies blanks both counts and shows the no-file dialog, again on
                // every bind of this row.
                ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.no_file), mContext.getString(R.string.app_ok));

            }
        }

        // The page count comes from the bibliographic field with tag 300 and id total_page. A
        // field with empty data shows a dash.
        for (int a = 0; a < item.getBiblioFieldResultBeen().size(); a++) {

            if (item.getBiblioFieldResultBeen().get(a).getProduct_main_field_cid() != null) {

                if (item.getBiblioFieldResultBeen().get(a).getTag().equals("300") && item.getBiblioFieldResultBeen().get(a).getProduct_main_field_cid().equals("total_page")) {
                    if (!item.getBiblioFieldResultBeen().get(a).getField_data().equals("")) {
                        holder.txtPages.setText(item.getBiblioFieldResultBeen().get(a).getField_data() + " " + mContext.getString(R.string.txt_unit_page));
                    } else {
                        holder.txtPages.setText(" - ");

                    }

                }


            }

        }

    }

    /**
     * Shows the video cover. Tapping it passes the video URL to the host.
     */
    private void setupTitleVdo(DetailTitleVdoViewHolder holder, final DetailTitleVdoItem item) {
        Glide.with(mContext).load(item.getCover_image()).asBitmap()
                .placeholder(R.drawable.ic_vdo)
                .into(holder.imgThumb);
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onVdoImageViewClick(item.getVideo_url());
                }
            }
        });
    }

    /**
     * Each bind sends a review-list request for the item, newest first with a limit of 20, and
     * writes the count it returns into the rating label.
     */
    private void setupWriteComment(final WriteCommentDownloadViewHolder holder, final DetailWriteCommentItem detailWriteCommentItem) {

        String platform = "android";
        String device_id = "";
        String token = Token;
        String res_limit = "20";
        String res_sort = "review_date_desc";

        FeedReviewList(platform, device_id, token, detailWriteCommentItem.getDetail().getResult().getType(), detailWriteCommentItem.getDetail().getResult().getParent_aid(), res_sort, res_limit, holder.txt_rating);
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onShareImageViewClick();
                }
            }
        });
        // The comment screen receives the item type and parent aid, the same pair the review list
        // is fetched by.
        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WriteCommentActivity.class);
                intent.putExtra("type", detailWriteCommentItem.getDetail().getResult().getType());
                intent.putExtra("parent_aid", detailWriteCommentItem.getDetail().getResult().getParent_aid());
                mContext.startActivity(intent);

            }
        });

        // review_point is text and must be a number that Float.valueOf accepts. For example, 3.5
        // becomes a rating of 3.5.
        holder.ratingBar.setRating(Float.valueOf(detailWriteCommentItem.getDetail().getResult().getReview_point()));

    }

    // Handler to update UI timer, progress bar etc,.
    private final Handler handler = new Handler();
    // The one refresh that is posted and removed, so a pause or stop ends it and a start does not
    // add a second one.
    private final Runnable updatePositionRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls updatePosition, which posts this same runnable again and so forms the refresh
            // loop.
            updatePosition();
        }
    };

    /**
     * Redraws the time text and both seek bars from the player's position, then reposts itself
     * every UPDATE_FREQUENCY ms for as long as a player exists, until a pause or stopPlay removes
     * it. When the player is null it falls through to stopPlay instead.
     */
    private void updatePosition() {
        if (player != null) {
            // Both values are in milliseconds.
            long totalDuration = player.getDuration();
            long currentDuration = player.getCurrentPosition();


            if (isStarted) {
                // Shows the total first, then the elapsed time, separated by a slash.
                playlistViewHolder.txt_showtime.setText(utils.milliSecondsToTimer(totalDuration) + "/" + utils.milliSecondsToTimer(currentDuration));

            } else {
                playlistViewHolder.txt_showtime.setText(mContext.getString(R.string.default_txt_duration));
                playlistViewHolder.seekbar.setProgress(0);
                seekbar_buttom.setProgress(0);
            }

            // Removing before posting keeps a single pending refresh, even when updatePosition is
            // called directly while one is already queued.
            handler.removeCallbacks(updatePositionRunnable);
            // Progress is set in milliseconds, which matches the max the bars got from the
            // duration.
            playlistViewHolder.seekbar.setProgress(player.getCurrentPosition());
            seekbar_buttom.setProgress(player.getCurrentPosition());

            handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);

        } else {
            // Without a player, the loop ends through stopPlay, which also resets the controls.
            stopPlay();

        }

    }


    /**
     * Builds the cancel request without sending it; the call happens when FeedData subscribes. The
     * work runs on a new thread and results arrive on the main thread, so the observer can update
     * views.
     */
    public Observable<Response<Object>> CancelReserveBook(String platform, String device_id, String token, String type, String copy_aid) {

        return ApiClient.getClient(mContext).create(ApiInterface.class)
                .getCancelReserveBook(platform, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Sends the request and reacts according to title, which must equal the label string of the
     * action that built the request: reserve, cancel reserve or renew. btnAction is the copy row
     * button that gets relabelled on success.
     */
    public void FeedData(Observable<Response<Object>> request, final String title, final Button btnAction) {

        subscription = request.subscribe(new Observer<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure hides the progress dialog. It reports a connection problem when the
                // device is offline and a server problem otherwise.
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(mContext)) {
                    ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                }


            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                // Only HTTP 200 bodies are parsed. The body is turned into a Gson tree so its
                // status field can be read by name.
                if (objectResponse.code() == 200) {

                    Gson gson = new Gson();
                    JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    String status = object.get(mContext.getString(R.string.check_status)).getAsString();
                    if (status.equals(mContext.getString(R.string.check_success))) {

                        // A successful reservation turns the button into a cancel button with the
                        // cancel background.
                        if (title.equals(mContext.getString(R.string.btn_reserve))) {
                            btnAction.setText(R.string.btn_cancel_reserve);
                            Drawable my_img = mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel);
                            btnAction.setBackground(my_img);


                        } else if (title.equals(mContext.getString(R.string.btn_cancel_reserve))) {
                            // A successful cancellation shows a dialog and turns the button back
                            // into a reserve button.
                            MaterialDialog.Builder dialog = new MaterialDialog.Builder(mContext);
                            dialog.typeface(MyApplication.font(mContext), MyApplication.font(mContext));
                            dialog.title(R.string.txt_cancel_reserv);
                            dialog.cancelable(false);
                            dialog.positiveText(R.string.app_ok);
                            dialog.theme(Theme.LIGHT);
                            dialog.show();
                            btnAction.setText(R.string.btn_reserve);
                            Drawable my_img = mContext.getResources().getDrawable(R.drawable.bg_reserve);
                            btnAction.setBackground(my_img);

                        } else if (title.equals(mContext.getString(R.string.btn_renew))) {

                            // For a renewal, the due date shown comes from the last element of the
                            // result array. With two elements, the second element's due_date is
                            // used.
                            String header = "Renew success";
                            JsonArray array = object.getAsJsonArray("result");
                            String duedate = "";

                            for (int i = 0; i < array.size(); i++) {
                                JsonObject jsonObject = array.get(i).getAsJsonObject();

                                duedate = jsonObject.get("due_date").getAsString();

                            }
                            String message = "Due date has been renewed to " + duedate;

                            showDialog(header, message, "OK");
                            btnAction.setText("Don't Renew");
                            Drawable my_img = mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel);
                            btnAction.setBackground(my_img);

                        }


                    } else {
                        // A non-success status is read as an ErrorRequest, and its Thai or English
                        // message is shown according to language.
                        ErrorRequest error = gson.fromJson(object, ErrorRequest.class);

                        if (language.equals("th")) {
                            ProgressDialogBase.showDialog(mContext, error.getMsg_th(), mContext.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mContext, error.getMsg(), mContext.getString(R.string.app_ok));
                        }


                    }

                } else {
                    // Non-200 responses get the same offline or server message as transport
                    // errors.
                    if (!MyApplication.isInternetAvailable(mContext)) {
                        ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                    }
                }
            }
        });

    }

    /**
     * Shows the progress dialog for the request and hides it in both onNext and onError.
     */
    public void FeedReviewList(String platform, String device_id, String token, String type, String parent_aid, String res_sort, String res_limit, final TextView txt_rating) {

        ProgressDialogBase.showProgressDialog(mContext);

        Observable<Response<Object>> reviewList = ApiClient.getClient(mContext).create(ApiInterface.class)
                .getReviewList(platform, token, type, parent_aid, res_sort, res_limit);

        reviewList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();

                        if (!MyApplication.isInternetAvailable(mContext)) {
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                        }


                    }

                    @Override
                    public void onNext(Response<Object> objectResponse) {

                        ProgressDialogBase.hideProgressDialog();
                        if (objectResponse.code() == 200) {

                            Gson gson = new Gson();
                            JsonObject object = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                            String status = object.get(mContext.getString(R.string.check_status)).getAsString();
                            if (status.equals(mContext.getString(R.string.check_success))) {
                                // The count shown is the number of items ElibraryConverter builds
                                // from this response, which was requested with res_limit.
                                WriteComment writeComment = gson.fromJson(object, WriteComment.class);
                                List<BaseElibraryItem> reviews = ElibraryConverter.createReviewWrite(writeComment);
                                num_comment = String.valueOf(reviews.size());

                                txt_rating.setText("(" + num_comment + ")");

                            } else {
                                // A non-success status shows zero reviews without an error dialog.
                                txt_rating.setText("(0)");
                            }


                        } else if (!MyApplication.isInternetAvailable(mContext)) {
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_your), mContext.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mContext, mContext.getString(R.string.app_internet_server), mContext.getString(R.string.app_ok));
                        }

                    }
                });
    }

    /**
     * Same pattern as CancelReserveBook: the renew request is sent when FeedData subscribes.
     */
    public Observable<Response<Object>> Renew(String platform, String device_id, String token, String type, String copy_aid) {

        return ApiClient.getClient(mContext).create(ApiInterface.class)
                .getRenew(platform, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Same pattern as CancelReserveBook: the reserve request is sent when FeedData subscribes.
     */
    public Observable<Response<Object>> ReserveBook(String platform, String device_id, String token, String type, String copy_aid) {

        return ApiClient.getClient(mContext).create(ApiInterface.class)
                .getReserveBook(platform, token, type, copy_aid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Starts playlist position_list in the selected voice from its first track. If that playlist
     * has no track in this voice, the method moves on by calling itself. It ends either playing
     * the first playlist at or after position_list that has such tracks, or in the stopped state.
     */
    public void addPlayMediaList() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
        }

        playMediaList_female.clear();
        playMediaList_male.clear();

        // Both bounds must hold, because position_list is compared with the number of audio files
        // as well as with the number of playlists.
        if (position_list < audioList.size() && position_list < playlistArr.size()) {

            for (int i = 0; i < audioList.size(); i++) {
                // A track belongs to the playlist when its playlist aid equals the playlist's aid.
                if (playlistArr.get(position_list).getmAide().equals(audioList.get(i).getmAidPlaylist())) {
                    String url = audioList.get(i).getmUrl();
                    String mAidPlaylist = audioList.get(i).getmAidPlaylist();
                    String mTitle = audioList.get(i).getmTitle();
                    String mTimeAudio = audioList.get(i).getmTimeAudio();
                    String mType = audioList.get(i).getmType();
                    String mBookFileAid = audioList.get(i).getmBookFileAid();
                    if (mType.equals("f")) {
                        playMediaList_female.add(new Audio(url, mAidPlaylist, mTitle, mTimeAudio, mType, mBookFileAid));
                    } else {
                        playMediaList_male.add(new Audio(url, mAidPlaylist, mTitle, mTimeAudio, mType, mBookFileAid));
                    }

                }
            }
            // A new playlist starts from its first track.
            trackIndex = 0;
            playlistViewHolder.spinner.setVisibility(View.GONE);
            if (voice_male) {
                if (!playMediaList_male.isEmpty() && playMediaList_male.size() != 0) {
                    playSong(playMediaList_male);
                } else {
                    // For example, with male selected, playlist A without male tracks and playlist
                    // B with some: position 0 yields an empty male list, position moves to 1, and
                    // B starts. The recursion goes one level deeper for each skipped playlist.
                    position_list += 1;
                    addPlayMediaList();
                }
            } else {
                if (!playMediaList_female.isEmpty() && playMediaList_female.size() != 0) {
                    playSong(playMediaList_female);
                } else {
                    position_list += 1;
                    addPlayMediaList();
                }
            }


        } else {
            // Past the end, playback stops and both play buttons are disabled until a later
            // playSong enables them. The row before position_list is greyed: with three playlists,
            // position_list is 3 and the third row turns grey.
            stopPlay();

            playlistViewHolder.playButton.setClickable(false);

            bt_play_buttom.setClickable(false);

            for (int i = 0; i < playlistViewHolder.list.getChildCount(); i++) {
                if (playlistViewHolder.list.getChildAt(i) != null) {
                    playlistViewHolder.list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    playlistViewHolder.list.invalidate();
                }
            }
            playlistViewHolder.list.getChildAt(position_list - 1).setBackgroundColor(mContext.getResources().getColor(R.color.colorGrey_7));
        }
    }

    public void showRenewDialog(final String copy_aid, final Button btnAction) {
        // Asks for confirmation. Only the positive button sends the renewal, through FeedData with
        // the renew label so that its success branch updates btnAction.
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("Confirm Renew ")
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .theme(Theme.LIGHT)
                .content("Do you want to renew this item?")
                .positiveText("Confirm")
                .negativeText(R.string.txt_cancle)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        String platform = "android";
                        String device_id = MyApplication.findDeviceID(mContext);
                        String token = Token;
                        FeedData(Renew(platform, device_id, token, type, copy_aid), mContext.getString(R.string.btn_renew), btnAction);

                    }
                })
                .build();

        // Text sizes are applied to the built dialog's views before it is shown, in pixels read
        // from dimension resources.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();


    }

    @Override
    public int getItemCount() {
        // One holder is created for each row in baseDetailItems.
        return baseDetailItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code becomes the view type, so it must be one of the codes
        // onCreateViewHolder handles.
        return baseDetailItems.get(position).getType();
    }

    /**
     * Builds the voice lists for playlist position_list and prepares track trackIndex without starting
     * it, so the seek bars get the right max before the first press of play. If the selected voice
     * has no tracks, it shows the stopped state instead.
     */
    public void initial() {
        // Splits tracks the same way addPlayMediaList does, but nothing starts and an empty voice
        // list does not move on to another playlist.
        playMediaList_female.clear();
        playMediaList_male.clear();

        if (position_list < audioList.size()) {

            for (int i = 0; i < audioList.size(); i++) {
                if (playlistArr.get(position_list).getmAide().equals(audioList.get(i).getmAidPlaylist())) {
                    String url = audioList.get(i).getmUrl();
                    String mAidPlaylist = audioList.get(i).getmAidPlaylist();
                    String mTitle = audioList.get(i).getmTitle();
                    String mTimeAudio = audioList.get(i).getmTimeAudio();
                    String mType = audioList.get(i).getmType();
                    String mBookFileAid = audioList.get(i).getmBookFileAid();
                    if (mType.equals("f")) {
                        playMediaList_female.add(new Audio(url, mAidPlaylist, mTitle, mTimeAudio, mType, mBookFileAid));
                    } else {
                        playMediaList_male.add(new Audio(url, mAidPlaylist, mTitle, mTimeAudio, mType, mBookFileAid));

                    }

                }
            }
        }
        // path stays null when the selected voice has no tracks. The current player is then kept,
        // and only its duration is applied to the bars.
        Uri path = null;
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + playlistArr.get(position_list).getmTitle());
        playlistViewHolder.selectedfile.setText(playlistArr.get(position_list).getmTitle());

        playlistViewHolder.seekbar.setProgress(0);
        selectedfile_buttom.setText(playlistArr.get(position_list).getmTitle());
        seekbar_buttom.setProgress(0);


        if (voice_male) {
            if (playMediaList_male.size() == 0 || playMediaList_male.isEmpty()) {
                stopPlay();
            } else {
                // Uses trackIndex as it stands. The end-of-playlists path in the completion
                // handlers sets it to 0 before calling this method.
                path = Uri.parse(playMediaList_male.get(trackIndex).getmUrl());
                playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + playMediaList_male.get(trackIndex).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));

            }
        } else {
            if (playMediaList_female.size() == 0 || playMediaList_female.isEmpty()) {
                stopPlay();
            } else {
                path = Uri.parse(playMediaList_female.get(trackIndex).getmUrl());
                playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_title_duration) + " " + playMediaList_female.get(trackIndex).getmTimeAudio() + " " + mContext.getString(R.string.txt_minute));

            }
        }

        playlistViewHolder.seekbar.setProgress(0);
        seekbar_buttom.setProgress(0);

        if (path != null) {
            if (player != null) {
                player.release();
            }
            // create prepares the track without starting it, and isStarted is not changed here.
            // The first play press then goes through playSong, which releases this player and
            // creates its own.
            player = MediaPlayer.create(mContext, path);
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            // The bars get the prepared track's length as their max before any play press.
            playlistViewHolder.seekbar.setMax(player.getDuration());
            seekbar_buttom.setMax(player.getDuration());
        }


    }

    @Override
    public void itemClicked(View view, int position, ArrayList<String> arrayList) {
        // Opens the preview screen with all the cached cover paths. A null list does nothing.
        if (arrayList != null) {
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("covers", arrayList);
            mContext.startActivity(intent);
        }

    }

    @Override
    public void itemClickedAudioList(View view, int recentPosition, ArrayList<Bookfile> arrPlayList) {
        // A row tap jumps to that playlist's first track. recentPosition is used both as the
        // playlistArr index and as the child index to highlight, and addPlayMediaList then starts
        // the playlist or moves on if it has no track in the selected voice.
        trackIndex = 0;
        this.position_list = recentPosition;

        for (int i = 0; i < playlistViewHolder.list.getChildCount(); i++) {
            if (playlistViewHolder.list.getChildAt(i) != null) {
                playlistViewHolder.list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                playlistViewHolder.list.invalidate();
            }
        }

        playlistViewHolder.list.getChildAt(position_list).setBackgroundColor(mContext.getResources().getColor(R.color.colorMainDark));

        addPlayMediaList();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class and casts the row to the matching item type. A row's
        // getType must therefore agree with the model class stored at that position.
        Object object = baseDetailItems.get(position);
        if (holder instanceof DetailTitleViewHolder) {
            setupTitle((DetailTitleViewHolder) holder, (DetailTitleItem) object);

        } else if (holder instanceof DetailTitleVdoViewHolder) {
            setupTitleVdo((DetailTitleVdoViewHolder) holder, (DetailTitleVdoItem) object);

        } else if (holder instanceof DetailViewHolder) {
            setupDetail((DetailViewHolder) holder, (DetailItem) object);
        } else if (holder instanceof DetailPreviewViewHolder) {
            setupPreview((DetailPreviewViewHolder) holder, (DetailPreviewItem) object);
        } else if (holder instanceof DetailCopyBookViewHolder) {
            setupCopyBook((DetailCopyBookViewHolder) holder, (DetailCopyBookListItem) object);
        } else if (holder instanceof DetailDownloadViewHolder) {
            setupDownload((DetailDownloadViewHolder) holder, (DetailDownloadItem) object);
        } else if (holder instanceof WriteCommentDownloadViewHolder) {
            setupWriteComment((WriteCommentDownloadViewHolder) holder, (DetailWriteCommentItem) object);
        } else if (holder instanceof DetaiPlaylistViewHolder) {
            setupPlaylist((DetaiPlaylistViewHolder) holder, (DetailPlaylistItem) object);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reloads the token and language on every holder creation, so binds see the values from
        // the most recent creation.
        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");
        View view;
        // View type codes map to layouts: 12 copies, 4 cover and facts, 9 video cover, 7 previews,
        // 5 description, 14 playlist, 6 download button, 13 reviews. Any other code throws.
        if (viewType == 12) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_copybook, parent, false);
            return new DetailCopyBookViewHolder(view);

        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title, parent, false);
            return new DetailTitleViewHolder(view);
        } else if (viewType == 9) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title_vdo, parent, false);
            return new DetailTitleVdoViewHolder(view);
        } else if (viewType == 7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_preview, parent, false);
            return new DetailPreviewViewHolder(view);

        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail, parent, false);
            return new DetailViewHolder(view);

        } else if (viewType == 14) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_playlist, parent, false);
            return new DetaiPlaylistViewHolder(view);

        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_download, parent, false);
            return new DetailDownloadViewHolder(view);

        } else if (viewType == 13) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_writecomment, parent, false);
            return new WriteCommentDownloadViewHolder(view);

        } else {
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }


    }

    /**
     * The check label picks the action. A reservation shows its completion dialog before the
     * request is sent. Cancelling a reservation asks for confirmation first, and renew is handed
     * to showRenewDialog.
     */
    @Override
    public void onViewButtonClick(int position, List<Detail.ResultBean.CopyListBean> lisCopy, String check, Button btnAction, String type) {

        String platform = "android";
        String token = Token;
        // The copy_aid of the tapped copy. Platform and token are sent with every request.
        String copy_aid = lisCopy.get(position).getCopy_aid();
        if (check.equals(mContext.getString(R.string.btn_reserve))) {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(mContext);
            dialog.typeface(MyApplication.font(mContext), MyApplication.font(mContext));
            dialog.title(R.string.txt_title_reservation_completed);
            dialog.cancelable(false);
            dialog.content(R.string.txt_content_reserve);
            dialog.positiveText(R.string.app_ok);
            dialog.theme(Theme.LIGHT);
            dialog.show();

            // The request is sent right after the dialog appears. FeedData then relabels btnAction
            // on success or shows the error.
            FeedData(ReserveBook(platform, MyApplication.findDeviceID(mContext), token, type, copy_aid), mContext.getString(R.string.btn_reserve), btnAction);
        } else if (check.equals(mContext.getString(R.string.btn_cancel_reserve))) {

            new MaterialDialog.Builder(mContext)
                    .title(R.string.txt_confirm_cancel_reservation)
                    .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                    .theme(Theme.LIGHT)
                    .content(mContext.getString(R.string.txt_content_cancel_resver))
                    .positiveText(R.string.txt_confirm)
                    .negativeText(R.string.txt_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Reads Token when the dialog is confirmed, not when it was opened.
                            FeedData(CancelReserveBook(platform, MyApplication.findDeviceID(mContext), Token, type, copy_aid), mContext.getString(R.string.btn_cancel_reserve), btnAction);

                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    })
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    })
                    .cancelable(false)
                    .build()
                    .show();

        } else if (check.equals(mContext.getString(R.string.btn_renew))) {

            showRenewDialog(copy_aid, btnAction);
        }

    }

    @Override
    public void onViewButtonMoreClick(int position, List<Detail.ResultBean.CopyListBean> lisCopy, LinearLayout expandableLayout) {

        // Opens the copy information screen. Its title is Title followed directly by the copy
        // title with no separator, and it also receives the shelf location, queue number and
        // transaction text of that copy.
        Intent intent = new Intent(mContext, CopyLnformationActivity.class);
        intent.putExtra("TitleCopy", Title + lisCopy.get(position).getCopy_title());
        intent.putExtra("Location", lisCopy.get(position).getCopy_shelf_location_name());
        intent.putExtra("Queue", lisCopy.get(position).getShelf_available().getMy_queue());
        intent.putExtra("TextQueue", lisCopy.get(position).getShelf_available().getMy_transaction_txt());
        mContext.startActivity(intent);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        this.onItemClickListener = onItemClickListener;
    }

    public void setOrderItemList(List<BaseElibraryItem> orderDetailItems, String type) {
        // Replaces the rows and type without notifying the RecyclerView, so the caller must
        // refresh the view after this call.
        this.baseDetailItems = orderDetailItems;
        this.type = type;
    }

    public void showDialog(String header, String msg, String textBt) {

        // Shows a dialog with a single button. Text sizes are set on the built views before it is
        // shown.
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title(header)
                .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                .theme(Theme.LIGHT)
                .content(msg)
                .positiveText(textBt)
                .build();

        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    public void stopMedia() {
        // Stops a playing track without a reset and leaves the controls and the refresh loop as
        // they are. An exception from stop is printed and swallowed.
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void stopPlay() {

        // Stops and resets the player only when it is playing. It then puts both control sets into
        // the empty state: play icons, zero progress, no-file titles and default times. Clearing
        // isStarted makes the next play press start a fresh track through playSong.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
        }
        playlistViewHolder.playButton.setImageResource(R.drawable.ic_play_button);
        handler.removeCallbacks(updatePositionRunnable);
        playlistViewHolder.seekbar.setProgress(0);
        playlistViewHolder.txt_showtime.setText(mContext.getString(R.string.default_txt_duration));

        bt_play_buttom.setImageResource(R.drawable.ic_play_button_black);
        seekbar_buttom.setProgress(0);

        playlistViewHolder.selectedfile.setText(mContext.getString(R.string.no_file_audio));
        playlistViewHolder.txtDuration.setText(mContext.getString(R.string.txt_duration));

        selectedfile_buttom.setText(mContext.getString(R.string.no_file_audio));
        playlistViewHolder.txtTitleAudio.setText(mContext.getString(R.string.txt_audio) + " " + mContext.getString(R.string.no_file_audio));
        isStarted = false;

    }


    /**
     * Callbacks the host implements. The adapter forwards download, share and video taps through
     * it.
     */
    public interface OnItemClickListener {

        void onDownloadButtonClick(Button btnAction, Detail detail);

        void onEmailImageViewClick();

        void onFacebookImageViewClick();

        void onTwitterImageViewClick();

        void onShareImageViewClick();

        void onVdoImageViewClick(String URL_vdo);
    }


}
