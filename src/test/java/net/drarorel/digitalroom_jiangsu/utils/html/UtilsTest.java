/*
 * Checks HTML stripping, strict date comparison, stepping back three calendar months, and the MD5
 * hex digest.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text, date and digest helpers on given inputs. */
public class UtilsTest {
    @Test
    public void stripHtmlDropsTagsAndKeepsLineBreaks() {
        // Closing </p> and <br/> each become a line break, other tags drop out and &nbsp; becomes
        // a plain space, while a null input gives "".
        assertEquals("新版本：\n修复闪退;\n优化 阅读", Util.stripHtml("<p>新版本：</p><b>修复闪退</b>;<br/>优化&nbsp;阅读"));
        assertEquals("", Util.stripHtml(null));
    }

    @Test
    public void dateUtilComparesAndCountsBackInCalendarMonths() {
        assertTrue(DateUtil.isDateOneBigger("2024-03-02", "2024-03-01"));
        assertFalse(DateUtil.isDateOneBigger("2024-03-01", "2024-03-01"));
        // Going back three months from 31 May lands on 29 February 2024, the last day of the
        // shorter month, instead of overflowing; the next line crosses into the previous year.
        assertEquals("2024-02-29", DateUtil.getThreeMonthAgo("2024-05-31"));
        assertEquals("2023-11-15", DateUtil.getThreeMonthAgo("2024-02-15"));
        assertTrue(DateUtil.isDateOneBigger(DateUtil.getToday(), DateUtil.getLastLastMonth()));
    }

    @Test
    public void md5OfAKnownString() {
        // The digest comes back as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes()));
    }
}
