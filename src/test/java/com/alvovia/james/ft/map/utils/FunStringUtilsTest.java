/*
 * Checks that getContractionString keeps the first n characters and appends three dots only when
 * the text is longer than n.
 */
package com.alvovia.james.ft.map.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FunStringUtilsTest {

    @Test
    public void longTextIsCutWithDots() {
        assertEquals("abc...", FunStringUtils.getContractionString("abcdef", 3));
        assertEquals("abc", FunStringUtils.getContractionString("abc", 3));
    }
}
