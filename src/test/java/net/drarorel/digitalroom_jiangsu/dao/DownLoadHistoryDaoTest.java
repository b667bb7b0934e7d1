/*
 * Stores two downloads through the `DownLoadHistoryDao` singleton and looks them up by book id
 * under Robolectric. A lookup should return only the matching record, with its name and save path,
 * and an unknown id should return an empty list.
 */
package net.drarorel.digitalroom_jiangsu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.DownLoadHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadHistoryDaoTest {
    @Test
    public void aSavedDownloadIsFoundByItsBookIdOnly() {
        DownLoadHistoryDao.getInstance().save("12", "三农读本", "/sdcard/zhinong/12.epub");
        DownLoadHistoryDao.getInstance().save("13", "果树栽培", "/sdcard/zhinong/13.pdf");

        // Only the record for "13" comes back, even though "12" was saved first.
        List<DownLoadHistory> found = DownLoadHistoryDao.getInstance().selectById("13");
        assertEquals(1, found.size());
        assertEquals("果树栽培", found.get(0).getBookname());
        assertEquals("/sdcard/zhinong/13.pdf", found.get(0).getSavepath());
        // An unsaved id yields an empty list, not null.
        assertTrue(DownLoadHistoryDao.getInstance().selectById("99").isEmpty());
    }
}
