/*
 * Checks the shelf list that MyShelfFragment shows from the shelf table. Three rows are inserted
 * with chosen creation dates. The list must come out newest first, switch to title order and back
 * with the two radio buttons, and start a PDF viewer intent when a row is tapped. A second case
 * checks that an empty table shows the empty-state text.
 */
package com.telrivan.ptt.shelf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.Helper;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.R;
import com.telrivan.ptt.fragment.MyShelfFragment;
import com.telrivan.ptt.helper.MyDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shelf tab: MyShelfFragment in a plain host, over rows put on the shelf with insertShelf.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShelfFragmentTest extends AppTestBase {

    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once. The looper idle then runs any work the fragment
        // posted, so its list is filled before the caller reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyShelfFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static List<String> titles(FragmentActivity activity) {
        // Idling first lets a reload posted by a radio click reach the adapter. Only attached
        // child views are read, which is enough because three rows fit on screen.
        shadowOf(getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.recycler_shelf);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsTheShelfNewestFirstOrByTitleAndOpensAFile() {
        MyDbHelper db = new MyDbHelper(RuntimeEnvironment.getApplication());
        // The dates are chosen so that date order (Botany March, Cooking February, Astronomy
        // January) differs from both title order and insertion order. A sort that fell back to
        // either of those would then fail.
        String[][] rows = {{"Cooking", "2024-02-01 10:00:00"}, {"Astronomy", "2024-01-01 10:00:00"}, {"Botany", "2024-03-01 10:00:00"}};
        for (String[] row : rows) {
            long id = db.insertShelf("1", "book", row[0], "A", "", Helper.getBookDirectoryAll() + "/" + row[0] + ".pdf");
            // The update runs after the insert and overwrites shelf_created_date by the _id that
            // insertShelf returned, so each row gets a known, distinct date.
            db.getWritableDatabase().execSQL("UPDATE shelf SET shelf_created_date = ? WHERE _id = ?", new Object[]{row[1], id});
        }
        db.close();

        FragmentActivity activity = host();
        assertEquals(Arrays.asList("Botany", "Cooking", "Astronomy"), titles(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_empty).getVisibility());

        activity.findViewById(R.id.radio_title).performClick();
        assertEquals(Arrays.asList("Astronomy", "Botany", "Cooking"), titles(activity));
        activity.findViewById(R.id.radio_date).performClick();
        assertEquals(Arrays.asList("Botany", "Cooking", "Astronomy"), titles(activity));

        ((RecyclerView) activity.findViewById(R.id.recycler_shelf)).getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.telrivan.ptt.provider", view.getData().getAuthority());
        // Masking tests only the read-grant bit, so any other flags set on the intent don't
        // matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void anEmptyShelfSaysSo() {
        FragmentActivity activity = host();
        // No rows were inserted in this case.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(0, titles(activity).size());
    }
}
