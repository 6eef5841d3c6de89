/*
 * Calls Utils' static checks directly with accepted and rejected inputs: version comparison by
 * numeric dotted parts, which throws on a part that is not a number or on null, and the mobile
 * number, email and URL checks, each answering false for null.
 */
package com.pelvara.mcchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelvara.mcchart.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input checks of the app's login, phone, update and table screens. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void compareVersionComparesNumericPartsAndThrowsOnBadVersions() {
        assertTrue(Utils.compareVersion("2.1.0", "2.0.5") > 0);
        // Parts compare as numbers: 9 is below 10, though "9" sorts after "10" as text.
        assertTrue(Utils.compareVersion("1.9", "1.10") < 0);
        // A trailing .0 part makes no difference: 1.0 equals 1.0.0.
        assertEquals(0, Utils.compareVersion("1.0", "1.0.0"));
        // the callers catch this and treat the versions as not comparable
        assertThrows(RuntimeException.class, () -> Utils.compareVersion("1.x", "1.0"));
        assertThrows(RuntimeException.class, () -> Utils.compareVersion(null, "1.0"));
    }

    @Test
    public void mobileNumberIsElevenDigitsStartingWithOne() {
        assertTrue(Utils.isMobileNo("13812345678"));
        assertFalse(Utils.isMobileNo("1381234567"));
        assertFalse(Utils.isMobileNo("23812345678"));
        assertFalse(Utils.isMobileNo("138-1234-567"));
        assertFalse(Utils.isMobileNo(null));
    }

    @Test
    public void emailAndUrlChecksAcceptWholeAddressesOnly() {
        assertTrue(Utils.isValidEmail("li.lei@example.com"));
        // A domain without a dot is rejected.
        assertFalse(Utils.isValidEmail("li.lei@example"));
        assertFalse(Utils.isValidEmail("li.lei example.com"));
        assertFalse(Utils.isValidEmail(null));

        assertTrue(Utils.isValidURL("https://www.example.com/report?id=7"));
        // Spaces around the address are allowed, but other words before it are not.
        assertTrue(Utils.isValidURL(" www.example.com "));
        assertFalse(Utils.isValidURL("see www.example.com"));
        assertFalse(Utils.isValidURL("Revenue"));
        assertFalse(Utils.isValidURL(null));
    }
}
