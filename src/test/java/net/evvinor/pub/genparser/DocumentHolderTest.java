/*
 * Exercises DocumentHolder and Branch as a parse, edit and print round trip. Each test either
 * parses XML from a string, bytes, a file or a gzip file, or builds a tree by hand, then compares
 * the toString output. The expected text fixes the printed format: one tab per nesting level, a
 * newline after each element, empty elements written as <e />, and whitespace between elements
 * dropped. A TemporaryFolder rule supplies the input files, and parsed() wraps the
 * parse-then-print step for one-off documents.
 */
package net.evvinor.pub.genparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.evvinor.widgets.textstuff.ZipUp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentHolderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh holder per call keeps each result free of any earlier document.
     */
    private static String parsed(String xml) throws Exception {
        DocumentHolder dh = new DocumentHolder();
        dh.parseXML(xml);
        return dh.toString();
    }

    @Test
    public void eachParseCallGivesItsOwnDocument() throws Exception {
        File c = tmp.newFile("c.xml");
        Files.writeString(c.toPath(), "<c><n>3</n></c>");
        File d = tmp.newFile("d.xml.gz");
        // Written through ZipUp so parseGZXMLFile gets compressed UTF-8 bytes; the é checks that
        // the decoded text keeps a non-ASCII character.
        new ZipUp().write("<d><n>4\u00e9</n></d>".getBytes(StandardCharsets.UTF_8), d);

        // The same holder is reused, so each assertion shows that the new parse replaced the prior
        // document rather than adding to it.
        DocumentHolder dh = new DocumentHolder();
        dh.parseXML("<a><n>1</n></a>");
        assertEquals("<a>\n\t<n>1</n>\n</a>\n", dh.toString());
        dh.parseXML("<b><n>2</n></b>".getBytes());
        assertEquals("<b>\n\t<n>2</n>\n</b>\n", dh.toString());
        dh.parseXMLFile(c.getPath());
        assertEquals("<c>\n\t<n>3</n>\n</c>\n", dh.toString());
        dh.parseGZXMLFile(d);
        assertEquals("<d>\n\t<n>4\u00e9</n>\n</d>\n", dh.toString());
        dh.parseXML("<e><n>5</n></e>");
        // getInfo returns the text of the named child of the root, here 5 from the last parse.
        assertEquals("5", dh.getInfo("n"));
    }

    @Test
    public void whitespaceAfterAnEmptyElementIsIgnored() throws Exception {
        // The newlines after <a>1</a> and after <e/> vanish from the output, and <e/> comes back
        // as <e />.
        assertEquals("<doc>\n\t<a>1</a>\n\t<e />\n</doc>\n", parsed("<doc>\n<a>1</a>\n<e/>\n</doc>"));
        assertEquals("<doc>\n\t<b>\n\t\t<e />\n\t</b>\n</doc>\n", parsed("<doc>\n<b><e/>\n</b>\n</doc>"));
    }

    @Test
    public void oneElementDocuments() throws Exception {
        assertEquals("<note>hi</note>\n", parsed("<note>hi</note>"));
        assertEquals("<empty a=\"1\" />\n", parsed("<empty a=\"1\"/>"));
    }

    @Test
    public void markupInTextAndAttributesIsWrittenAsEntities() throws Exception {
        // Single-quoted attributes come out double-quoted. &, <, > and a double quote are written
        // as &amp;, &lt;, &gt; and &quot;, both in attribute values and in text, whether the input
        // had them as entities or raw.
        assertEquals("<r a=\"&amp;\">\n\t<b c=\"&lt;\">\n\t\t<l d=\"&gt;\">&lt;&quot;</l>\n\t</b>\n"
            + "\t<e f=\"&quot;\" />\n</r>\n", parsed("<r a='&amp;'><b c='&lt;'><l d='>'>&lt;\"</l></b><e f='\"'/></r>"));
    }

    @Test
    public void parseErrorsReachTheCaller() throws Exception {
        DocumentHolder dh = new DocumentHolder();
        try {
            dh.parseXML("<a><b></a>");
            fail("malformed XML");
        } catch (GenParserException expected) {
        }
        try {
            dh.parseXMLFile(new File(tmp.getRoot(), "missing.xml").getPath());
            fail("missing file");
        } catch (GenParserException expected) {
        }
        // A failed parse throws GenParserException yet leaves the holder usable for the next
        // parse.
        dh.parseXML("<ok>yes</ok>");
        assertEquals("<ok>yes</ok>\n", dh.toString());

        try {
            // The second constructor argument names a parser class, and a name that cannot be
            // found also surfaces as GenParserException.
            new DocumentHolder("d", "no.such.ParserClass").parseXML("<d/>");
            fail("unknown parser class");
        } catch (GenParserException expected) {
        }
    }

    @Test
    public void buildADocumentFromNothing() {
        DocumentHolder dh = new DocumentHolder("catalog");
        // setInfo returns the previous text of the child, or an empty string when there was none,
        // so the second call returns a.
        assertEquals("", dh.setInfo("title", "a"));
        assertEquals("a", dh.setInfo("title", "b"));
        dh.setAttribute("lang", "en");

        Branch box = new Branch();
        box.setInfo("x", "1");
        box.setInfo("cut", "-");
        box.setInfo("y", "2");
        // Removing cut keeps the order of the rest, so the box prints x, y, z.
        assertTrue(box.removeBranch("cut"));
        box.setInfo("z", "3");
        box.setAttribute("id", "7");
        assertTrue(dh.addBranch("box", box));
        // gone is added and then removed, so it must not appear in the output.
        dh.addBranch("gone", new GenLeafMaker("gone", "x").getLeaf());
        assertTrue(dh.addBranch("note", new GenLeafMaker("note", "hello").getLeaf()));
        assertTrue(dh.removeBranch("gone"));
        dh.setInfo("end", "e");

        // The root name comes from the constructor, and attributes print on the start tag.
        assertEquals("<catalog lang=\"en\">\n\t<title>b</title>\n\t<box id=\"7\">\n\t\t<x>1</x>\n"
            + "\t\t<y>2</y>\n\t\t<z>3</z>\n\t</box>\n\t<note>hello</note>\n\t<end>e</end>\n</catalog>\n", dh.toString());
    }

    @Test
    public void readAParsedDocumentAndMoveABranch() throws Exception {
        DocumentHolder dh = new DocumentHolder();
        dh.parseXML("<cat v=\"2\"><item id=\"a\">one</item><item>two</item><box><name>n</name></box></cat>");
        assertEquals("2", dh.getAttribute("v"));
        assertEquals("one", dh.getInfo("item"));
        Branch[] items = dh.getBranches("item");
        assertEquals(2, items.length);
        // getAttribute gives an empty string for a missing attribute, so a plus the second item's
        // absent id is just a.
        assertEquals("a", items[0].getAttribute("id") + items[1].getAttribute("id"));
        Branch box = dh.getBranch("box");
        assertEquals("n", box.getInfo("name"));
        box.setInfo("size", "2");

        DocumentHolder other = new DocumentHolder("other");
        // box came from the parsed holder and was edited afterwards; the expected output shows the
        // edit travels with it into the other holder.
        assertTrue(other.addBranch("box", box));
        assertEquals("<other>\n\t<box>\n\t\t<name>n</name>\n\t\t<size>2</size>\n\t</box>\n</other>\n", other.toString());
    }

    @Test
    public void mergeAddsTheOtherRootsChildren() throws Exception {
        DocumentHolder dh = new DocumentHolder();
        dh.parseXML("<cat><item>a</item></cat>");
        DocumentHolder more = new DocumentHolder();
        more.parseXML("<cat><item>c</item><box><item>d</item></box></cat>");
        String expected = "<cat>\n\t<item>a</item>\n\t<item>c</item>\n\t<box>\n\t\t<item>d</item>\n\t</box>\n</cat>\n";

        // merge appends the other root's children after the existing ones and keeps nested
        // children such as box whole.
        assertTrue(dh.merge(more));
        assertEquals(expected, dh.toString());
        // Merging a holder that has parsed nothing still returns true and changes nothing.
        assertTrue(dh.merge(new DocumentHolder()));
        assertEquals(expected, dh.toString());
    }

    @Test
    public void missingNamesAndTheLastChildRemoved() {
        DocumentHolder dh = new DocumentHolder("d");
        // Missing names give empty strings and a false removal, both on the holder and on a bare
        // Branch.
        assertEquals("", dh.getInfo("none"));
        assertEquals("", dh.getAttribute("none"));
        assertFalse(dh.removeBranch("none"));

        Branch b = new Branch();
        assertEquals("", b.getInfo("none"));
        assertEquals("", b.getAttribute("none"));
        assertFalse(b.removeBranch("none"));
        b.setInfo("x", "1");
        // TYPE in the data map switches from BRANCH to EMPTY_BRANCH once the last child is
        // removed, and an empty branch prints as <b />.
        assertEquals(Branch.BRANCH, b.getData().get(Branch.TYPE));
        assertTrue(b.removeBranch("x"));
        assertEquals(Branch.EMPTY_BRANCH, b.getData().get(Branch.TYPE));
        dh.addBranch("b", b);
        assertEquals("<d>\n\t<b />\n</d>\n", dh.toString());
    }
}
