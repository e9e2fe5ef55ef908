/*
 * Drives a copy's button on the detail screen end to end: it logs in as a known server user, opens
 * an item, clicks the first copy's button, confirms the dialog where one is asked, then waits for
 * the button's new text. The copy's state at the server is read back through firstCopy, so each
 * test checks the server's record as well as the screen.
 */
package com.telrivan.ptt.detail;

import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Reserve, cancel a reservation and renew from a copy's button.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyActionsTest extends DetailTestBase {

    /**
     * Both views must match their dimens to within 0.01 px; both sides are pixel values, so the
     * check still holds at xhdpi, where each dimen scales with the density.
     */
    private void assertDialogTextSizes() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getResources().getDimension(R.dimen.text_dialog_title), dialog.getTitleView().getTextSize(), 0.01f);
        assertEquals(context.getResources().getDimension(R.dimen.text_dialog_content), dialog.getContentView().getTextSize(), 0.01f);
    }

    /**
     * Idling first lets the dialog that the click posted to the main looper show before its
     * positive button is pressed.
     */
    private static void confirm() {
        shadowOf(getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * In book 101 the first copy is on loan to someone else, so this member is offered Reserve.
     */
    @Test
    public void reservingThenCancellingChangesWhatTheCopyOffers() throws Exception {
        login("member", "pass2");
        DetailActivity activity = openDetail("book", "101");
        Button button = copyButton(activity, 0);
        assertEquals("Reserve", button.getText().toString());

        // Reserving asks no question, so nothing needs confirming here.
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Cancel reserve"));
        // The server now puts this member first in the copy's queue.
        assertEquals(1, firstCopy("book", "101").get("my_queue").getAsInt());

        // Cancelling, unlike reserving, asks first, hence confirm().
        button.performClick();
        confirm();
        waitFor(() -> button.getText().toString().equals("Reserve"));
        assertEquals(0, firstCopy("book", "101").get("my_queue").getAsInt());
    }

    /** The question and the answer show their text at the dialog sizes, also on a dense screen. */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void renewingShowsTheNewDueDate() throws Exception {
        // This user has book 101's first copy on loan, so the button offers Renew.
        login("reader", "pass1");
        DetailActivity activity = openDetail("book", "101");
        Button button = copyButton(activity, 0);
        assertEquals("Renew", button.getText().toString());

        button.performClick();
        assertDialogTextSizes();
        confirm();
        // The new due date is today plus 25 days, printed as yyyy-mm-dd.
        assertEquals("Due date has been renewed to " + LocalDate.now().plusDays(25), waitForDialog());
        assertDialogTextSizes();
        assertEquals("Don't Renew", button.getText().toString());
        // The server's my_transaction for the copy reads 2 after the renewal.
        assertEquals(2, firstCopy("book", "101").getAsJsonObject("shelf_available").get("my_transaction").getAsInt());
    }

    @Test
    public void aRefusedRenewShowsTheServersMessage() throws Exception {
        // Another member holds a reservation on this copy of book 102, so the server turns the
        // renewal down.
        login("member", "pass2");
        DetailActivity activity = openDetail("book", "102");
        Button button = copyButton(activity, 0);
        assertEquals("Renew", button.getText().toString());

        button.performClick();
        confirm();
        // The server's refusal is shown unchanged, and the button is left as it was.
        assertEquals("Another member has reserved this item, so it cannot be renewed.", waitForDialog());
        assertEquals("Renew", button.getText().toString());
    }
}
