/*
 * Checks rules of classes that the screens share: MySharedPreferences keeps writes back until
 * commit, MyApplication.deleteRecursive removes a whole folder tree and leaves a missing path
 * alone, and Utils.CopyStream passes on a read error after writing what it had already read.
 */
package com.telrivan.ptt;

import com.telrivan.ptt.epubtest.MyApplication;
import com.telrivan.ptt.imageloader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the shared classes that every screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void userPreferencesHoldWritesUntilCommit() {
        // The same file name as AppTestBase.login uses, so this checks the store the app reads the
        // user from.
        MySharedPreferences prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication(), "my_user_prefs");
        prefs.putString("language", "th");
        // putString alone changes nothing that getString can see.
        assertEquals("", prefs.getString("language", ""));
        prefs.commit();
        // Asked again with a null context, getInstance still returns a store that reads the
        // committed value.
        assertEquals("th", MySharedPreferences.getInstance(null, "my_user_prefs").getString("language", ""));
        // clear is also held back until the following commit.
        prefs.clear();
        prefs.commit();
        assertEquals("", prefs.getString("language", ""));
    }

    @Test
    public void deleteRecursiveRemovesATreeAndLeavesAMissingPathAlone() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "books");
        File inner = new File(root, "a/b");
        assertTrue(inner.mkdirs());
        assertTrue(new File(inner, "book.pdf").createNewFile());
        MyApplication.deleteRecursive(root);
        assertFalse(root.exists());
        // A second call, on a path that no longer exists, must not throw.
        MyApplication.deleteRecursive(root);
        assertFalse(root.exists());
    }

    @Test
    public void copyStreamPassesOnAReadErrorPartway() {
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // The sequence yields 3000 zero bytes and then fails on the next read, so CopyStream must
        // let that IOException out.
        assertThrows(IOException.class, () -> Utils.CopyStream(new SequenceInputStream(new ByteArrayInputStream(new byte[3000]), broken), copy));
        // All 3000 bytes read before the failure have reached the output.
        assertEquals(3000, copy.size());
    }
}
