/*
 * Opens the side menu the way the home toolbar does and reads its rows off the RecyclerView. Its
 * static helpers are shared with LoginTest. openMenu builds the activity with reserve and borrow
 * counts and forces a layout so the rows exist as child views. rows and tapRow walk those
 * children, and confirm presses the latest dialog's positive button. The tests cover the guest and
 * member row sets, the Thai switch that restarts MainActivity, and the Website dialog that leads
 * to a view intent.
 */
package com.telrivan.ptt.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.MainActivity;
import com.telrivan.ptt.activity.MenuActivity;
import com.telrivan.ptt.epubtest.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu as the home toolbar opens it: its rows, the language switch and the website.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    /** A user of the stand-in's data/library.json. */
    static final String MEMBER = "reader", PASSWORD = "pass1", MEMBER_NAME = "Somchai Jaidee";

    /**
     * The counts travel as string extras. In guestAndMemberRows, "2" and "1" show up as badges on
     * the Reserved and Borrowing rows.
     */
    static MenuActivity openMenu(String numberReserve, String numberBorrow) {
        Intent intent = new Intent().putExtra("numberReserve", numberReserve).putExtra("numberBorrow", numberBorrow);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // A RecyclerView creates its child views only during layout, so without measure and layout
        // rows and tapRow would find no children.
        list.measure(0, 0);
        // The 2000-pixel height holds every row at once, so no row is left unbound below the
        // visible area.
        list.layout(0, 0, 600, 2000);
        return menu;
    }

    /** Each row as "label" or "label (badge)". */
    static List<String> rows(MenuActivity menu) {
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Only bound children are read, which is why openMenu lays the list out tall.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView badge = row.findViewById(R.id.txtnumber);
            // A badge that is not VISIBLE adds nothing. For example, title "Reserved list" with a
            // visible badge "2" becomes "Reserved list (2)".
            rows.add(((TextView) row.findViewById(R.id.txttitle)).getText()
                    + (badge.getVisibility() == View.VISIBLE ? " (" + badge.getText() + ")" : ""));
        }
        return rows;
    }

    static void tapRow(MenuActivity menu, String label) {
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Labels must match the displayed title exactly, so after the Thai switch the English
            // labels are not found.
            if (((TextView) row.findViewById(R.id.txttitle)).getText().toString().equals(label)) {
                row.performClick();
                // Idling lets the click's posted work, such as starting an activity or showing a
                // dialog, finish before the caller checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing label fails the test instead of silently doing nothing.
        throw new AssertionError("no row " + label);
    }

    /**
     * Assumes the latest dialog is a MaterialDialog. The looper is idled so the positive button's
     * callback has run on return.
     */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void guestAndMemberRows() throws Exception {
        // The phone line is read from the application preferences when the menu is built, so the
        // number is committed first.
        MyApplication.prefs(context).edit().putString("tel", "+66 2 537 2000").commit();
        MenuActivity menu = openMenu("", "");
        assertEquals("[Login, Website, Help]", rows(menu).toString());
        assertEquals("Tel : +66 2 537 2000", ((TextView) menu.findViewById(R.id.txt_tel)).getText().toString());

        // After login, the same screen shows member rows, and the counts "2" and "1" become
        // badges.
        login(MEMBER, PASSWORD);
        MenuActivity member = openMenu("2", "1");
        // The profile image is set asynchronously; rows are read only once it is there.
        waitFor(() -> ((ImageView) member.findViewById(R.id.icon_phofile)).getDrawable() != null);
        assertEquals("[" + MEMBER_NAME + ", Reserved list (2), Borrowing list (1), Returned list, Logout]",
                rows(member).toString());
    }

    @Test
    public void thaiSwitchRestartsMainInThai() {
        MenuActivity menu = openMenu("", "");
        menu.findViewById(R.id.btn_th).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("Position", -1));
        // The mask checks that CLEAR_TASK is set, whatever other flags the intent also carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The switch stores the language in my_user_prefs under "language".
        assertEquals("th", MySharedPreferences.getInstance(context, "my_user_prefs").getString("language", ""));

        login(MEMBER, PASSWORD);
        // Index 4 is the fifth member row, which guestAndMemberRows shows is Logout, now with its
        // Thai label.
        assertEquals("ออกจากระบบ", rows(openMenu("", "")).get(4));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void websiteOpensTheLibrarySite() {
        MenuActivity menu = openMenu("", "");
        tapRow(menu, "Website");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // At xhdpi, pixel sizes differ from dp values, so this shows the dialog title uses the
        // dimen resource. The delta allows for float rounding.
        assertEquals(menu.getResources().getDimension(R.dimen.text_dialog_title), dialog.getTitleView().getTextSize(), 0.01);
        confirm();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The view intent opens the server's root URL.
        assertEquals(Uri.parse(server.rootUrl()), next.getData());
    }
}
