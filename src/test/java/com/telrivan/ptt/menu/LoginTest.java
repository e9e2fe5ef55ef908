/*
 * Drives the side menu's Login, Logout and Help rows through Robolectric and checks where each one
 * leads and what it leaves in storage. loginWith opens a guest menu and taps Login. It builds the
 * login screen from the intent the menu started, fills the form and submits it. The tests then
 * follow the next started activity, a dialog or the stored preferences. Login state, polling and
 * dialog reading come from AppTestBase, and opening and reading the menu come from MenuTest's
 * static helpers.
 */
package com.telrivan.ptt.menu;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;

import com.telrivan.ptt.AppTestBase;
import com.telrivan.ptt.MySharedPreferences;
import com.telrivan.ptt.R;
import com.telrivan.ptt.activity.HelpActivity;
import com.telrivan.ptt.activity.LoginActivity;
import com.telrivan.ptt.activity.MainActivity;
import com.telrivan.ptt.activity.MenuActivity;
import com.telrivan.ptt.activity.SplashScreenActivity;
import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.helper.MyDbHelper;
import com.telrivan.ptt.json.Constant;

import com.artifex.mupdflib.Helper;
import com.artifex.mupdflib.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.telrivan.ptt.menu.MenuTest.MEMBER;
import static com.telrivan.ptt.menu.MenuTest.MEMBER_NAME;
import static com.telrivan.ptt.menu.MenuTest.PASSWORD;
import static com.telrivan.ptt.menu.MenuTest.confirm;
import static com.telrivan.ptt.menu.MenuTest.openMenu;
import static com.telrivan.ptt.menu.MenuTest.rows;
import static com.telrivan.ptt.menu.MenuTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in and out from the side menu, and its Help row.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /** The login screen as the menu's Login row opens it, with the form filled in. */
    private LoginActivity loginWith(String username, String password) {
        // Empty reserve and borrow counts give the guest menu, the only one of the two row sets in
        // MenuTest that has a Login row.
        MenuActivity menu = openMenu("", "");
        tapRow(menu, "Login");
        // getNextStartedActivity takes the intent off the queue, so later checks on this menu see
        // only activities started after it.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the captured intent, so it runs with exactly the extras
        // the menu passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edt_username)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // The click only sends the form; each caller waits on the login screen for the answer, a
        // started activity or a dialog.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginFromTheMenuGivesTheMemberMenu() throws Exception {
        LoginActivity login = loginWith(MEMBER, PASSWORD);
        // peek leaves the intent queued, so the get on the next line still returns it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing Position extra apart from the first tab, 0.
        assertEquals(0, next.getIntExtra("Position", -1));
        // The department name is read from the application preferences, a store separate from
        // my_user_prefs, which holds the token.
        assertEquals("Pipeline Engineering", MyApplication.prefs(context).getString(Constant.TAG_DEPARTMENT_NAME, ""));
        // With the member now logged in, the menu's first row is the member's name instead of
        // Login.
        assertEquals(MEMBER_NAME, rows(openMenu("", "1")).get(0));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        // The expected refusal text is in Thai, so the language must be committed before the login
        // screen is built.
        MySharedPreferences prefs = MySharedPreferences.getInstance(context, "my_user_prefs");
        prefs.putString("language", "th");
        prefs.commit();
        loginWith(MEMBER, "wrong");
        assertEquals("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง", waitForDialog());
        // A refused login leaves no token. Because of the empty default, a missing key and an
        // empty stored value both pass.
        assertEquals("", MySharedPreferences.getInstance(context, "my_user_prefs").getString("token", ""));
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
        LoginActivity login = loginWith(MEMBER, "");
        // Idling runs the work posted by the click, so its dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.txt_login_empty), waitForDialog());
        // No activity started: an empty password is stopped on the screen before any navigation.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutWipesTheStoresAndRestartsAsGuest() throws Exception {
        // AppTestBase's login puts the app into the member state directly, without going through
        // the form.
        login(MEMBER, PASSWORD);
        MyDbHelper db = new MyDbHelper(context);
        // A shelf row, a book file and a cached cover are seeded so that logout's clearing of the
        // database, book directory and cover cache can each be seen.
        db.insertShelf("1", "book", "T", "A", "", "");
        File book = new File(Helper.getBookDirectoryAll(), "1.pdf");
        File cover = new File(StorageUtils.getCacheSubDirectory(context, "covers"), "1_B1");
        // createNewFile returns false for a file that already exists, so leftovers from an earlier
        // run would fail here instead of hiding the cleanup.
        assertTrue(book.createNewFile() && cover.createNewFile());
        MenuActivity menu = openMenu("", "");
        tapRow(menu, "Logout");
        // Logout asks for confirmation. confirm presses the positive button and idles the looper
        // before the intent is read.
        confirm();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", MySharedPreferences.getInstance(context, "my_user_prefs").getString("token", ""));
        // The whole application preference store must be empty, not just the token gone.
        assertTrue(MyApplication.prefs(context).getAll().isEmpty());
        // After logout, the shelf query with an empty argument returns no rows.
        assertEquals(0, db.getShelf("").getCount());
        // Both the book and its cover must be deleted; either one left fails the check.
        assertFalse(book.exists() || cover.exists());
    }

    @Test
    public void helpRowOpensHelpWithTheServersHelp() throws Exception {
        // Help is one of the guest rows, so empty counts are enough.
        MenuActivity menu = openMenu("", "");
        tapRow(menu, "Help");
        // The help screen starts only after its text arrives, so the test polls for the intent
        // before taking it.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
        // The Help extra carries the fetched text; only a known heading is checked, not the whole
        // text.
        assertTrue(next.getStringExtra("Help").contains("How to borrow a book"));
    }
}
