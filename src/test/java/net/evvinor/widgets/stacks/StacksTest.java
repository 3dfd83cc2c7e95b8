/*
 * Checks the stack classes: last-in-first-out order, what pop gives on an empty stack, and the
 * lookup helpers of StringStack.
 */
package net.evvinor.widgets.stacks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class StacksTest {
    @Test
    public void stringStack() {
        StringStack s = new StringStack();
        // An empty StringStack pops an empty string, while the object stacks below pop null.
        assertEquals("", s.pop());
        s.push("a");
        s.push("item");
        assertEquals("item", s.peek());
        assertEquals("item", s.pop());
        assertEquals("a", s.pop());
        assertEquals("", s.pop());

        s.push("item");
        // containsNoNum matches item12 to the stored item, but items does not match.
        assertTrue(s.containsNoNum("item12"));
        assertFalse(s.containsNoNum("items"));
        // containsPrefix returns the stored entry that is a prefix of its argument. When none is,
        // it returns the argument itself and pushes it only if the flag is true, as the sizes 1,
        // 1, 2 confirm.
        assertEquals("item", s.containsPrefix("items", true));
        assertEquals(1, s.size());
        assertEquals("box", s.containsPrefix("box", false));
        assertEquals(1, s.size());
        assertEquals("box", s.containsPrefix("box", true));
        assertTrue(s.contains("box"));
        assertEquals(2, s.size());
    }

    @Test
    public void objectStacks() {
        Hashtable a = new Hashtable();
        Hashtable b = new Hashtable();
        HashStack hs = new HashStack();
        hs.push(a);
        hs.push(b);
        assertSame(b, hs.pop());
        assertSame(a, hs.pop());
        assertNull(hs.pop());

        ObjectStack os = new ObjectStack();
        os.push("a");
        os.push(b);
        assertSame(b, os.pop());
        assertEquals("a", os.pop());
        assertNull(os.pop());

        StringsStack ss = new StringsStack();
        ss.push(new String[] {"a"});
        ss.push(new String[] {"b", "c"});
        assertArrayEquals(new String[] {"b", "c"}, ss.pop());
        assertArrayEquals(new String[] {"a"}, ss.pop());
        assertNull(ss.pop());
    }
}
