/*
 * Checks ZipUp gzip writing and reading, ByteArrayTool line splitting, and StringsTool list and
 * newline handling, using files in a TemporaryFolder. Each ZipUp test compares the process's open
 * descriptor count before and after, so any stream left open makes it fail.
 */
package net.evvinor.widgets.textstuff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextStuffTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int openFiles() {
        // Counts the entries under /proc/self/fd, which on Linux are the descriptors this process
        // has open.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void zipUpWritesAndReadsBack() throws Exception {
        int open = openFiles();
        ZipUp z = new ZipUp();
        File gz = new File(tmp.getRoot(), "s.gz");
        assertTrue(z.write("one\ntwo", gz));
        assertTrue(z.setCompressedFileToRead(gz.getPath()));
        assertEquals("one", z.readLine());
        assertEquals("two", z.readLine());
        assertNull(z.readLine());
        // readAll joins the lines without separators and still returns the whole content after
        // readLine has reached the end.
        assertEquals("onetwo", z.readAll());

        File text = tmp.newFile("t.txt");
        Files.writeString(text.toPath(), "alpha\r\nb\u00e9ta");
        // write with a path compresses the file beside itself as t.txt.gz, which readWrite then
        // expands into plain.txt; in the copy the CRLF becomes LF and two newlines end the text.
        assertTrue(z.write(text.getPath()));
        File plain = new File(tmp.getRoot(), "plain.txt");
        assertTrue(z.readWrite(text.getPath() + ".gz", plain));
        assertEquals("alpha\nb\u00e9ta\n\n", Files.readString(plain.toPath()));
        assertEquals(open, openFiles());
    }

    @Test
    public void zipUpErrorPaths() throws Exception {
        int open = openFiles();
        ZipUp z = new ZipUp();
        File text = tmp.newFile("t.txt");
        Files.writeString(text.toPath(), "not gzip");
        try {
            z.setCompressedFileToRead(text);
            fail("not gzip");
        } catch (Exception expected) {
        }
        // A missing parent folder makes write return false rather than throw.
        assertFalse(z.write("x", new File(tmp.getRoot(), "missing/x.gz")));
        assertEquals(open, openFiles());
    }

    @Test
    public void byteArrayToolSplitsLinesAndStopsAtBackspace() {
        // The backspace ends reading: the line before it is returned, then null, and resetLine
        // starts again from the first line.
        ByteArrayTool bat = new ByteArrayTool("a\nb\bc\nd".getBytes());
        assertEquals("a", bat.readLine());
        assertEquals("b", bat.readLine());
        assertNull(bat.readLine());
        bat.resetLine();
        assertEquals("a", bat.readLine());
    }

    @Test
    public void stringsTool() {
        StringsTool st = new StringsTool();
        st.addString("One");
        // addString returns the whole list after the addition.
        assertArrayEquals(new String[] {"One", "a\nb"}, st.addString("a\nb"));
        assertTrue(st.isIncluded("One"));
        assertFalse(st.isIncluded("one"));
        assertTrue(st.isIncludedIgnoreCase("one"));
        assertFalse(st.isIncludedIgnoreCase("two"));

        String[] cut = st.CutENDL();
        // CutENDL replaces each newline with the ESC character, and PasteENDL turns a cut array
        // back into the original strings.
        assertEquals("a\u001bb", cut[1]);
        assertArrayEquals(st.toStrings(), new StringsTool(cut).PasteENDL());
    }
}
