/*
 * Exercises the detail screen's download row and its audio playlist by opening DetailActivity
 * through DetailTestBase on items 302 or 303, clicking rows and bottom controls, and checking the
 * DetailAdapter's shared player through Robolectric's ShadowMediaPlayer. A track can load only
 * after playable has registered its URL under the server root with a 10-second length, so every
 * playback test first calls playable or openChapters. Time moves only when the main looper is
 * idled, so track ends, seeks and seek-bar updates run as scheduled tasks during idle and idleFor.
 * openChapters rewrites item 303's getDetail answer into three chapters of three tracks each
 * before opening the screen.
 */
package com.telrivan.ptt.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.Helper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;
import com.telrivan.ptt.activity.MainActivity;
import com.telrivan.ptt.adapter.DetailAdapter;
import com.telrivan.ptt.helper.MyDbHelper;
import com.telrivan.ptt.holder.DetaiPlaylistViewHolder;
import com.telrivan.ptt.holder.DetailDownloadViewHolder;
import com.telrivan.ptt.json.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloading an e-book to the shelf, playing an audio book's playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfAndAudioTest extends DetailTestBase {

    /**
     * One button does two jobs: the first click downloads and relabels it "Open shelf", and the
     * second click leaves for the shelf tab. The download is checked in three places: the file on
     * disk, the local shelf table and the server's is_on_myshelf flag.
     */
    @Test
    public void downloadPutsTheBookOnTheShelf() throws Exception {
        login("reader", "pass1");
        DetailActivity activity = openDetail("book", "302");
        Button button = row(activity, DetailDownloadViewHolder.class).btnDownload;
        assertEquals("Download", button.getText().toString());

        button.performClick();
        waitFor(() -> button.getText().toString().equals("Open shelf"));
        // The expected name joins the item aid and a form of the title, for example
        // "302_mindful-leadership.pdf". A length above zero shows that bytes were written, so an
        // empty file fails.
        File book = new File(Helper.getBookDirectoryAll(), "302_mindful-leadership.pdf");
        assertTrue(book.length() > 0);
        // The shelf is read in date order, and try-with-resources closes the cursor. moveToFirst
        // returns false on an empty shelf, which fails the test before any column is read.
        try (Cursor shelf = new MyDbHelper(context).getShelf(Constant.TAG_ORDER_DATE)) {
            assertTrue(shelf.moveToFirst());
            assertEquals("Mindful Leadership", shelf.getString(shelf.getColumnIndexOrThrow("title")));
            assertEquals(book.getPath(), shelf.getString(shelf.getColumnIndexOrThrow("file_path")));
        }
        // A fresh getDetail call must now report the item as shelved, so the download has to be
        // recorded on the server as well as on the device.
        assertEquals(1, getDetail("book", "302").getAsJsonObject("result").get("is_on_myshelf").getAsInt());

        // The same button, now labelled "Open shelf", starts MainActivity instead of downloading
        // again.
        button.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 is passed so that a missing extra fails here, because the shelf tab is
        // position 1.
        assertEquals(1, intent.getIntExtra("Position", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the shelf list's posted load and layout, without which the list has no child
        // to read.
        shadowOf(getMainLooper()).idle();
        RecyclerView shelfList = main.findViewById(R.id.recycler_shelf);
        assertEquals("Mindful Leadership", ((TextView) shelfList.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }

    /**
     * Book 303 has one chapter whose two registered tracks are 90001 and 90002. A click on the
     * playlist row starts 90001, and the bottom bar then shows the chapter's name.
     */
    @Test
    public void aPlaylistTrackPlaysAndSkips() throws Exception {
        playable("90001", "90002");
        DetailActivity activity = openDetail("book", "303");
        DetailAdapter adapter = adapter(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_audio_buttom).getVisibility());

        row(activity, DetaiPlaylistViewHolder.class).list.getChildAt(0).performClick();
        assertTrue(adapter.player.isPlaying());
        assertEquals(track("90001"), shadowOf(adapter.player).getDataSource());
        assertEquals("Chapter 1: The Harbour", ((TextView) activity.findViewById(R.id.selectedfile_buttom)).getText().toString());

        // Next and previous skip 4 seconds forward and back.
        int start = adapter.player.getCurrentPosition();
        // Each press posts its seek, so the looper is idled before the position is read. The 500
        // ms tolerance allows for the shadow clock. For example, a start of 0 expects 4000, and
        // then 0 again after prev.
        activity.findViewById(R.id.bt_next_buttom).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(start + 4000, adapter.player.getCurrentPosition(), 500);
        activity.findViewById(R.id.bt_prev_buttom).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(start, adapter.player.getCurrentPosition(), 500);
        // Play toggles, so pressing it while the track plays pauses it.
        activity.findViewById(R.id.bt_play_buttom).performClick();
        assertFalse(adapter.player.isPlaying());
    }

    @Test
    public void pauseEndsThePositionUpdatesAndResumeKeepsTheTrackOrder() throws Exception {
        // In openChapters' layout, the first row is chapter 1 and the default voice is male, so
        // the first track is 910.
        DetailActivity activity = openChapters();
        DetailAdapter adapter = adapter(activity);
        View play = activity.findViewById(R.id.bt_play_buttom);
        row(activity, DetaiPlaylistViewHolder.class).list.getChildAt(0).performClick();
        assertEquals(track("910"), shadowOf(adapter.player).getDataSource());

        // The first press pauses. After one second of looper time no task may be left scheduled,
        // so getNextScheduledTaskTime is zero, which shows that the repeating position updates
        // stopped with the pause.
        play.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        SeekBar seekbar = activity.findViewById(R.id.seekbar_buttom);
        int paused = seekbar.getProgress();
        // The second press resumes. One more second of looper time must move the seek bar past the
        // value it held while paused.
        play.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seekbar.getProgress() > paused);

        // The resumed track ends and the chapter's second male track follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds outlast the rest of the 10-second track 910. Playback then goes on with
        // 912, the copy of the male track, and skips the female track 911. The label still names
        // chapter 1.
        assertTrue(adapter.player.isPlaying());
        assertEquals(track("912"), shadowOf(adapter.player).getDataSource());
        assertEquals("Chapter 1", ((TextView) activity.findViewById(R.id.selectedfile_buttom)).getText().toString());
    }

    @Test
    public void aFinishedBookPlaysAgainFromTheStart() throws Exception {
        // Both tracks of book 303 are registered. Eleven seconds of looper time outlast a
        // 10-second track, and the player is expected to have stopped by then.
        playable("90001", "90002");
        DetailActivity activity = openDetail("book", "303");
        DetailAdapter adapter = adapter(activity);
        row(activity, DetaiPlaylistViewHolder.class).list.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(adapter.player.isPlaying());

        // Play on a finished book starts over from the first track, 90001, and shows that
        // chapter's name again.
        activity.findViewById(R.id.bt_play_buttom).performClick();
        assertTrue(adapter.player.isPlaying());
        assertEquals(track("90001"), shadowOf(adapter.player).getDataSource());
        assertEquals("Chapter 1: The Harbour", ((TextView) activity.findViewById(R.id.selectedfile_buttom)).getText().toString());
    }

    @Test
    public void switchingVoiceKeepsTheChapterAndReleasesTheOldPlayer() throws Exception {
        DetailActivity activity = openChapters();
        DetailAdapter adapter = adapter(activity);
        DetaiPlaylistViewHolder playlist = row(activity, DetaiPlaylistViewHolder.class);
        // The third playlist row is chapter 3 on the default male voice, which is track 930. The
        // player is kept so its state can be checked after the switch.
        playlist.list.getChildAt(2).performClick();
        MediaPlayer male = adapter.player;

        playlist.img_voice_female.performClick();
        // The old player must have been released, which ShadowMediaPlayer reports as State.END.
        // The new player loads 931, the female track of the same chapter 3.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(male).getState());
        assertEquals(track("931"), shadowOf(adapter.player).getDataSource());
        assertEquals("Chapter 3", ((TextView) activity.findViewById(R.id.selectedfile_buttom)).getText().toString());
    }

    @Test
    public void playDoesNothingWhenTheTrackCannotLoad() throws Exception {
        // No track is registered here, so neither the bottom play button nor the playlist row's
        // own play button may leave a player on the adapter.
        DetailActivity activity = openDetail("book", "303");
        activity.findViewById(R.id.bt_play_buttom).performClick();
        row(activity, DetaiPlaylistViewHolder.class).playButton.performClick();
        assertNull(adapter(activity).player);
    }

    @Test
    public void theVolumeBarSetsTheMusicVolume() throws Exception {
        playable("90001", "90002");
        DetailActivity activity = openDetail("book", "303");
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = row(activity, DetaiPlaylistViewHolder.class).volumeSeekbar;
        // The bar's range is the music stream's full range, so a progress of 3 maps directly to
        // stream volume 3 through AudioManager.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aRowBoundAgainListsEachChapterOnce() throws Exception {
        playable("90001", "90002");
        DetailActivity activity = openDetail("book", "303");
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged rebinds every row, and idling lets the rebind run. Book 303 has one
        // chapter, so the list must still hold exactly one child and must not repeat the chapters.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, row(activity, DetaiPlaylistViewHolder.class).list.getChildCount());
    }

    /**
     * The detail list's adapter is the DetailAdapter that owns the player these tests inspect.
     */
    private static DetailAdapter adapter(DetailActivity activity) {
        return (DetailAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Builds the URI that the adapter is expected to play, which is root, then "files/audio/",
     * then aid, then ".mp3". For example, aid 910 gives rootUrl plus "files/audio/910.mp3". Tests
     * compare it with the shadow player's data source.
     */
    private DataSource track(String aid) {
        return DataSource.toDataSource(context, Uri.parse(server.rootUrl() + "files/audio/" + aid + ".mp3"));
    }

    /** Lets the player load these tracks, 10 seconds each. */
    private void playable(String... aids) {
        for (String aid : aids) {
            // In MediaInfo(10000, 0), 10000 is the duration in milliseconds and 0 is the
            // preparation delay, so registered tracks prepare at once and end after 10 seconds of
            // looper time.
            ShadowMediaPlayer.addMediaInfo(track(aid), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    /**
     * Opens the audio book with its chapter made into "Chapter 1" to "Chapter 3" (aids 71-73), each
     * read by a male, a female and a second male track (aids 9c0, 9c1, 9c2), all playable.
     */
    private DetailActivity openChapters() throws Exception {
        // Changes made to copy and chapters change this same detail object, and the changed object
        // is what is handed to openDetail at the end.
        JsonObject detail = getDetail("book", "303");
        JsonObject copy = detail.getAsJsonObject("result").getAsJsonArray("copy_list").get(0).getAsJsonObject();
        JsonArray chapters = new JsonArray();
        for (int c = 1; c <= 3; c++) {
            // Each chapter is a deep copy of the original first chapter, so setting aids and names
            // on one chapter leaves the template and the other chapters unchanged.
            JsonObject chapter = copy.getAsJsonArray("playlist").get(0).getAsJsonObject().deepCopy();
            chapter.addProperty("aid", "7" + c);
            chapter.addProperty("name", "Chapter " + c);
            JsonArray tracks = chapter.getAsJsonArray("book_file").get(0).getAsJsonObject().getAsJsonArray("book_file_audio");
            // Appending a copy of track 0, the male track, makes index 2 the second male track.
            // The loop below needs indexes 0 to 2 to exist.
            tracks.add(tracks.get(0).deepCopy());
            for (int t = 0; t < 3; t++) {
                // The aid is "9", then the chapter, then the track index. For example, chapter 2
                // track 1 is "921". playlist_aid ties the track back to its chapter aid, such as
                // "72", and each track is registered as playable.
                tracks.get(t).getAsJsonObject().addProperty("aid", "9" + c + t);
                tracks.get(t).getAsJsonObject().addProperty("playlist_aid", "7" + c);
                playable("9" + c + t);
            }
            chapters.add(chapter);
        }
        // Replacing the playlist inside the copy also replaces it in detail, which is what gets
        // opened.
        copy.add("playlist", chapters);
        return openDetail(detail, "book", "303");
    }
}
