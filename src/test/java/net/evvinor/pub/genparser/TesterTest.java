/*
 * Checks the tester's command-line modes end to end by writing input files into the working folder
 * and reading what the process prints or writes. With one argument it writes the reformatted
 * document to test-out.xml. With several it prints each document, then a blank line, then the text
 * of its file child. -gz reads gzip inputs, and with no arguments it reads a gzip catalog.dam.
 */
package net.evvinor.pub.genparser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import net.evvinor.widgets.textstuff.ZipUp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the tester program as its own process, in a temporary working folder.
 */
public class TesterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A and B are the inputs; OUT_A and OUT_B are the expected printouts: the reformatted tree, a
     * blank line, then the text of the file child.
     */
    private static final String A = "<a><file>one.txt</file></a>";
    private static final String B = "<b>\n<file>two.txt</file>\n<c/>\n</b>";
    private static final String OUT_A = "<a>\n\t<file>one.txt</file>\n</a>\n\none.txt\n";
    private static final String OUT_B = "<b>\n\t<file>two.txt</file>\n\t<c />\n</b>\n\ntwo.txt\n";

    /**
     * Builds the command as java -cp with the test JVM's own java.home and class path, then the
     * main class, then the arguments, so the child runs the same compiled classes.
     */
    private String run(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = "net.evvinor.pub.genparser.test";
        System.arraycopy(args, 0, command, 4, args.length);
        Process p = new ProcessBuilder(command).directory(tmp.getRoot()).start();
        // Standard output is read to the end before waitFor, so a full output pipe cannot stall
        // the child before it exits.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    private void write(String name, String text) throws Exception {
        Files.writeString(new File(tmp.getRoot(), name).toPath(), text);
    }

    @Test
    public void oneFileIsWrittenToTestOut() throws Exception {
        write("in.xml", "<catalog>\n  <item id=\"1\">one</item>\n  <item>two</item>\n</catalog>\n");
        run("in.xml");
        assertEquals("<catalog>\n\t<item id=\"1\">one</item>\n\t<item>two</item>\n</catalog>\n",
            Files.readString(new File(tmp.getRoot(), "test-out.xml").toPath()));
    }

    @Test
    public void severalFilesArePrintedEachWithItsFileLeaf() throws Exception {
        write("a.xml", A);
        write("b.xml", B);
        assertEquals(OUT_A + OUT_B, run("a.xml", "b.xml"));
    }

    @Test
    public void gzFilesArePrintedEachWithItsFileLeaf() throws Exception {
        ZipUp z = new ZipUp();
        z.write(A, new File(tmp.getRoot(), "a.xml.gz"));
        z.write(B, new File(tmp.getRoot(), "b.xml.gz"));
        assertEquals(OUT_A + OUT_B, run("-gz", "a.xml.gz", "b.xml.gz"));
    }

    @Test
    public void noArgumentsReadsCatalogDam() throws Exception {
        new ZipUp().write(B, new File(tmp.getRoot(), "catalog.dam"));
        assertEquals(OUT_B, run());
    }
}
