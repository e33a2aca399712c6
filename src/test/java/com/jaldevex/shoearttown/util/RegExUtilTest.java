/*
 * Checks RegExUtil's mobile number and identity number rules against valid and invalid samples,
 * and the value isSex derives from an identity number.
 */
package com.jaldevex.shoearttown.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegExUtilTest {

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        assertTrue(RegExUtil.checkPhoneNum("13800000001"));
        // A second digit of 2 fails, so the rule is more than a leading 1 and eleven digits.
        assertFalse(RegExUtil.checkPhoneNum("12800000001"));
        assertFalse(RegExUtil.checkPhoneNum("1380000000a"));
        assertFalse(RegExUtil.checkPhoneNum("138000000011"));
    }

    @Test
    public void idNumbersNeedABirthDateAndTheirCheckCharacter() {
        assertTrue(RegExUtil.checkIDNumber("330302199001011235"));
        assertTrue(RegExUtil.checkIDNumber("11010519491231002x"));
        // This differs from the valid number above only in its last character, so the check
        // character is verified.
        assertFalse(RegExUtil.checkIDNumber("330302199001011234"));
        // The date 19900230 is February 30, so the birth date must be a real date.
        assertFalse(RegExUtil.checkIDNumber("330302199002301230"));
        assertFalse(RegExUtil.checkIDNumber("33030219900101123"));
        // The 17th digits of these samples are 3, which is odd and gives 1, and 4, which is even
        // and gives 2.
        assertEquals(1, RegExUtil.isSex("330302199001011235"));
        assertEquals(2, RegExUtil.isSex("330302198505052348"));
    }
}
