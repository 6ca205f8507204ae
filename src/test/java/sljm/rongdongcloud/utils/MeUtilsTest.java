/*
 * Pins the helper rules of MeUtils and HttpUtils: the sorted, salted sign string and its MD5,
 * whole months between two dates, and two-decimal money.
 */
package sljm.rongdongcloud.utils;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every request and the age bands rest on. */
@RunWith(RobolectricTestRunner.class)
public class MeUtilsTest {

    @Test
    public void signStringIsSortedPairsAndItsHashIsLowercaseMd5() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("purchaseDel", "1");
        treeMap.put("puId", "7");
        treeMap.put("currentTime", "20190102030405");
        // The TreeMap yields the pairs in key order, and the salt follows the last value with no
        // separator.
        String plain = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT";
        // upper case sorts before lower case, as the hand-built sign strings of the app expect
        assertEquals("currentTime=20190102030405&puId=7&purchaseDel=1SIGN_SALT", plain);
        // abc is the standard MD5 test input, and the hash must come back as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MeUtils.getJiaMi("abc"));
    }

    @Test
    public void monthsBetweenDatesCountOnlyWholeMonthsAtTheBandEdges() {
        assertEquals("70", MeUtils.getDifference("2010-01-15", "2015-11-15"));
        // One day short of the fifteenth leaves the 70th month incomplete; the same drop, from 216
        // to 215, follows below when the start moves a day later.
        assertEquals("69", MeUtils.getDifference("2010-01-15", "2015-11-14"));
        assertEquals("216", MeUtils.getDifference("2000-03-01", "2018-03-01"));
        assertEquals("215", MeUtils.getDifference("2000-03-02", "2018-03-01"));
        // An end date before the start gives a negative count.
        assertEquals("-1", MeUtils.getDifference("2019-02-01", "2019-01-01"));
    }

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUp() {
        assertEquals("10.50", MeUtils.toTwo("10.5"));
        // 0.125 rounds half up to 0.13, not to the even 0.12.
        assertEquals("0.13", MeUtils.toTwo("0.125"));
        // Empty input formats as zero.
        assertEquals("0.00", MeUtils.toTwo(""));
    }
}
