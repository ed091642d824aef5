/*
 * Pins the return codes of ShareUtil.check_file_name and how GetFileInfo turns one router list
 * entry into a ShareFileInfo. As the asserts show, the codes are 0 for an accepted name, 1 for an
 * empty name or one with '/' or '?', 2 for a leading space or a trailing dot, and 3 for a
 * 256-character name. Entries are maps built by entry() with LctConst keys, where the time may be
 * epoch seconds or "yyyy-MM-dd HH:mm:ss". A size or time that cannot be parsed, or a missing path,
 * gives null.
 */
package net.jalmetec.hotspottricheer.share.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;

import net.jalmetec.utility.LctConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the share screens rest on: names they may send and entries of the router's file list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUtilTest {

    @Test
    public void checkFileNameGivesTheCodeOfEachRule() {
        assertEquals(0, ShareUtil.check_file_name("My photo.jpg"));
        assertEquals(1, ShareUtil.check_file_name(""));
        assertEquals(1, ShareUtil.check_file_name("a/b"));
        assertEquals(1, ShareUtil.check_file_name("what?"));
        assertEquals(2, ShareUtil.check_file_name(" name"));
        assertEquals(2, ShareUtil.check_file_name("name."));
        char[] longName = new char[256];
        Arrays.fill(longName, 'a');
        // 256 repeated letters trip the length rule; shorter lengths are not checked here.
        assertEquals(3, ShareUtil.check_file_name(new String(longName)));
    }

    @Test
    public void getFileInfoReadsRouterListEntries() throws Exception {
        ShareFileInfo folder = ShareUtil.GetFileInfo(entry("DCIM", "folder", "", "1500000000", "/DCIM"));
        assertTrue(folder.isDir);
        assertEquals("/DCIM", folder.filePath);
        // A time of all digits is read as seconds and stored in milliseconds: 1500000000 × 1000 =
        // 1500000000000.
        assertEquals(1500000000000L, folder.modifiedDate);

        ShareFileInfo file = ShareUtil.GetFileInfo(entry("a.jpg", "file", "2048", "2017-05-01 12:30:00", "/DCIM/a.jpg"));
        assertFalse(file.isDir);
        assertEquals("a.jpg", file.fileName);
        assertEquals(2048L, file.fileSize);
        // The expected value is parsed in the JVM's default time zone, so the assert holds in
        // whatever zone the tests run.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2017-05-01 12:30:00").getTime(), file.modifiedDate);

        assertNull(ShareUtil.GetFileInfo(entry("b.jpg", "file", "big", "0", "/b.jpg")));
        assertNull(ShareUtil.GetFileInfo(entry("c.jpg", "file", "1", "yesterday", "/c.jpg")));
        assertNull(ShareUtil.GetFileInfo(entry("d.jpg", "file", "1", "0", null)));
    }

    private static HashMap<String, Object> entry(String name, String type, String size, String time, String path) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put(LctConst.kShare_Name, name);
        item.put(LctConst.kShare_Type, type);
        item.put(LctConst.kShare_Size, size);
        item.put(LctConst.kShare_Time, time);
        // A null path leaves the key out entirely instead of mapping it to null.
        if (path != null) {
            item.put(LctConst.kShare_Path, path);
        }
        return item;
    }
}
