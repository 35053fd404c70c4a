package com.tallavia.help.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilDTest {

    @Test
    public void gettersReadPresentValues() throws Exception {
        JSONObjectD o = new JSONObjectD("{\"b\":true,\"i\":7,\"l\":12345678901,\"d\":2.5,\"s\":\"x\","
                + "\"o\":{\"s\":\"inner\"},\"a\":[1,2,3]}");
        assertTrue(JSONUtilD.getBoolean(o, "b"));
        assertEquals(7, JSONUtilD.getInt(o, "i", -1));
        assertEquals(12345678901L, JSONUtilD.getLong(o, "l"));
        assertEquals(2.5, JSONUtilD.getDouble(o, "d"), 0);
        assertEquals("x", JSONUtilD.getString(o, "s", "def"));
        assertEquals("inner", JSONUtilD.getString(JSONUtilD.getJSONObject(o, "o"), "s"));
        assertEquals(3, JSONUtilD.getJSONArray(o, "a").length());
    }

    @Test
    public void missingOrNullKeysGiveTheDefaults() throws Exception {
        JSONObjectD o = new JSONObjectD("{\"n\":null}");
        for (String key : new String[]{"n", "missing"}) {
            assertFalse(JSONUtilD.getBoolean(o, key));
            assertTrue(JSONUtilD.getBoolean(o, key, true));
            assertEquals(0, JSONUtilD.getInt(o, key));
            assertEquals(5, JSONUtilD.getInt(o, key, 5));
            assertEquals(0L, JSONUtilD.getLong(o, key));
            assertEquals(9L, JSONUtilD.getLong(o, key, 9L));
            assertEquals(0, JSONUtilD.getDouble(o, key), 0);
            assertEquals(4, JSONUtilD.getDouble(o, key, 4L), 0);
            assertNull(JSONUtilD.getString(o, key));
            assertEquals("def", JSONUtilD.getString(o, key, "def"));
            assertNull(JSONUtilD.getJSONObject(o, key));
            assertSame(o, JSONUtilD.getJSONObject(o, key, o));
            assertNull(JSONUtilD.getJSONArray(o, key));
            JSONArrayD arr = new JSONArrayD("[]");
            assertSame(arr, JSONUtilD.getJSONArray(o, key, arr));
        }
    }
}
