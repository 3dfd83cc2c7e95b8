/*
 * SAX handler that turns parse events into the nested Hashtable tree read by Branch and
 * DocumentHolder. startElement pushes the element name and a new table onto parallel stacks, and
 * characters gathers text for the element opened last. endElement pops the pair, marks it leaf or
 * empty_branch, and files it into its parent under a key from swhich. order[d] counts children
 * started at depth d, giving each its GENcount.
 */
package net.evvinor.pub.genparser;

import java.util.Hashtable;

import net.evvinor.widgets.stacks.HashStack;
import net.evvinor.widgets.stacks.StringStack;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

public class GenHandler extends HandlerBase {
    /**
     * Starting size of order; ensureDepth grows it as nesting deepens.
     */
    public static final int MAX_DEPTH = 20;

    /**
     * True until endDocument runs.
     */
    public boolean still;
    private boolean started, charred;
    private Hashtable document = null;
    private String cur_tag;
    private StringStack stack;
    private HashStack hstack;
    private int deep;
    private int[] order;
    private String lastStart;
    private StringBuffer _char_buffer = null;

    public GenHandler() {
        still = true;
        started = false;
        charred = false;
        stack = new StringStack();
        hstack = new HashStack();
        deep = 0;
        order = new int[MAX_DEPTH];

        for(int i = 0; i < MAX_DEPTH; i++)
        {
            order[i] = 0;
        }

        lastStart = new String("");
    }

    public void startElement(String name, AttributeList attList) throws SAXException
    {
        lastStart = new String(name);
        // A fresh buffer per start drops whitespace seen inside the parent before this child, so
        // that whitespace cannot make the parent a leaf.
        _char_buffer = new StringBuffer();

        if(!started)
        {
            started = true;

            // The first element becomes the root table, carrying its name as the document type and
            // no GENcount.
            document = new Hashtable();
            document.put("GENtype", "root");
            document.put("GENdocument_type", name);

            if(attList.getLength() > 0) {
                Hashtable tempatt = new Hashtable();

                for(int i = 0; i < attList.getLength(); i++) {
                    tempatt.put(attList.getName(i),attList.getValue(i));                    
                }

                document.put("GENatts", tempatt);
            }

            stack.push(name);
            hstack.push(document);

            deep++;
        }
        else
        {
            //there is a document

            //should be a branch unless there is a leaf under top
            //there is NO way of telling at this point in the parse

            Hashtable temp = new Hashtable();

            // Provisional kind: endElement changes it to leaf when text arrives, or to
            // empty_branch when nothing lands under it.
            temp.put("GENtype", "branch");
            // The root's start leaves deep at 1, so its first child gets order[1] = 0 and the next
            // gets 1.
            temp.put("GENcount", new Integer(order[deep]));

            if(attList.getLength() > 0) {
                Hashtable tempatt = new Hashtable();

                for(int i = 0; i < attList.getLength(); i++) {
                    tempatt.put(attList.getName(i),attList.getValue(i));
                }

                temp.put("GENatts", tempatt);
            }

            stack.push(name);
            hstack.push(temp);

            order[deep]++;
            deep++;
            ensureDepth(deep);
        }
    }

    private void ensureDepth(int depth) {
        if(depth >= order.length) {
            // Grows to double size, or to depth + 1 if that is larger, keeping the existing
            // counts.
            int[] grown = new int[Math.max(order.length * 2, depth + 1)];
            System.arraycopy(order, 0, grown, 0, order.length);
            order = grown;
        }
    }

    public void endElement(String name) throws SAXException {
        if(_char_buffer != null && _char_buffer.length() > 0)
        {
            // Text counts only if no child started since this element opened; it is stored under
            // the element name and makes the table a leaf.
            hstack.peek().put(stack.peek(), _char_buffer.toString());
            hstack.peek().put("GENtype", "leaf");
        }

        // A null buffer makes characters ignore text that follows this closed element.
        _char_buffer = null;

        String last = new String(stack.pop());

        Hashtable lash = (Hashtable)hstack.pop().clone();

        if(isEmptyBranch(lash)) {
            lash.remove("GENtype");
            lash.put("GENtype", "empty_branch");
        }

        // The root, with nothing left under it on the stack, replaces document. Every other table
        // goes into its parent, under a numbered key when the name repeats.
        if(hstack.size() == 0) {
            document = (Hashtable)lash.clone();

            // order[deep] counted the children of the element now closing; zeroing it restarts
            // numbering for the next element opened at that level.
            order[deep] = 0;
            deep--;
        } else {        
            hstack.peek().put(swhich(hstack.peek(), last), lash);
            order[deep] = 0;
            deep--;
        }
    }

    public boolean isEmptyBranch(Hashtable input) {
        if(input == null || input.size() < 1)
            return true;
        else
            return new Branch(input).isEmpty();
    }

    public boolean isEmptyBranch(Branch input) {
        return isEmptyBranch(input.getData());
    }

    // finds a key not yet used in current by appending a rising number to base
    public static String swhich(Hashtable current, String base)
        throws SAXException
    {
        if(current == null || base == null)
        {
            throw new SAXException("Input data that shouldn't be is null.." + " Cur: " + current + " Base: " + base);
        }

        int addon = 1;
        String trythis = new String(base);

        // Example: with item and item1 present, base item yields item2.
        while(current.containsKey(trythis)) {
            trythis = new String(base + new Integer(addon).toString());
            addon++;
        }

        return trythis;
    }

    public void characters(char ch[], int start, int length) {
        // Text arriving while no buffer is open, such as after a child has closed, is dropped.
        if(ch != null && length >= 1 && _char_buffer != null)
        {
            char tmpch[] = new char[length];
            int i = start;

            for(int j = 0; j < length; j++)
            {
                tmpch[j] = ch[i];
                i++;
            }

            _char_buffer.append(tmpch);
        }
    }

    public void startDocument() {
    }

    public void endDocument()
    {
        still = false;
    }

    public Hashtable getDocument()
    {
        return document;
    }
}
