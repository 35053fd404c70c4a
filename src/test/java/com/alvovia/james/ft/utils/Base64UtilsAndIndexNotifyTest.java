/*
 * Round-trips a file through Base64Utils, encoding it to text and decoding that into a new file
 * that must hold the same bytes, and checks that a missing file encodes to an empty string. It
 * also checks how IndexNotify.listToString joins the contents of a list.
 */
package com.alvovia.james.ft.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilsAndIndexNotifyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileToBase64AndBack() throws Exception {
        // Because 7 and 256 have no common factor, the first 256 values of i * 7 wrap onto every
        // byte value; for example i = 37 gives 259, which becomes 3.
        byte[] bytes = new byte[300];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        File in = tmp.newFile("in.bin");
        Files.write(in.toPath(), bytes);
        // The output file does not exist beforehand, so decoding has to create it.
        File out = new File(tmp.getRoot(), "out.bin");
        Base64Utils.decoderBase64File(Base64Utils.encodeBase64File(in.getPath()), out.getPath());
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        // A missing file yields an empty string rather than an exception.
        assertEquals("", Base64Utils.encodeBase64File(new File(tmp.getRoot(), "missing").getPath()));
    }

    @Test
    public void listToStringPadsEachContent() {
        IndexNotify a = new IndexNotify();
        a.content = "a";
        IndexNotify b = new IndexNotify();
        b.content = "b";
        // Each content is followed by ten blanks here, so two one-letter contents give a
        // 22-character string.
        assertEquals("a          b          ", IndexNotify.listToString(Arrays.asList(a, b)));
        assertEquals("", IndexNotify.listToString(Collections.emptyList()));
    }
}
