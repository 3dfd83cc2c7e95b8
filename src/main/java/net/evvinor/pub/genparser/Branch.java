/*
 * Wraps one node of the parsed document tree as a Hashtable. Reserved GEN keys hold the node's
 * kind, its position among siblings, its attributes and, for a root, the document name. Every
 * other key maps a child element name to that child's own table. Children are added under a key
 * not yet in use and take the next position; on removal, later positions shift down; reads return
 * Branch copies. A leaf keeps its text under the element's own name, which is how getInfo and
 * setInfo reach it.
 */
package net.evvinor.pub.genparser;

import java.util.Enumeration;
import java.util.Hashtable;

import net.evvinor.widgets.stacks.StringStack;

public class Branch
{
    /**
     * Live node table; getData hands it out directly, so callers such as setInfo change it in
     * place.
     */
    private Hashtable myBranch;
    /**
     * Kept equal to the TYPE entry; addBranch reads it to decide whether to promote the node to
     * BRANCH.
     */
    private String myType;
    /**
     * Mirror of the COUNT entry, the node's 0-based position among its parent's children.
     */
    private int myIndex;
    public static final String TYPE = "GENtype";
    public static final String COUNT = "GENcount";
    public static final String ATTRIBUTES = "GENatts";
    public static final String DOC_TYPE = "GENdocument_type";
    public static final String ROOT = "root";
    public static final String BRANCH = "branch";
    public static final String EMPTY_BRANCH = "empty_branch";
    public static final String LEAF = "leaf";

    //constructor
    public Branch()
    {
        myBranch = new Hashtable();
        myType = EMPTY_BRANCH;
        // A new branch has no children, so it starts as EMPTY_BRANCH at position 0.
        myBranch.put(TYPE, myType);
        myIndex = 0;
        myBranch.put(COUNT, new Integer(myIndex));
    }

    //copy constructor
    public Branch(Hashtable input)
    {
        // The clone is shallow: changes inside a child table made through this copy show in input
        // too, while keys added or removed at this level do not.
        myBranch = (Hashtable)input.clone();

        // TYPE stays in the table and is kept in myType, which is null when input has no TYPE entry.
        myType = (String)myBranch.get(TYPE);

        // A table without COUNT, such as a parsed root, reads as position 0.
        if(myBranch.containsKey(COUNT))
            myIndex = ((Integer)myBranch.get(COUNT)).intValue();
        else
            myIndex = 0;

        // Only the copy loses the document name; the input table keeps it.
        if(myBranch.containsKey(DOC_TYPE))
            myBranch.remove(DOC_TYPE);
    }

    public void setType(String input)
    {
        // Values other than the four kind constants, including null and empty, are ignored and
        // leave the type unchanged.
        if(input != null && !(input.equals("")) &&
            (input.equals(ROOT) ||
             input.equals(BRANCH) ||
             input.equals(EMPTY_BRANCH) ||
             input.equals(LEAF)))
        {
            //input fit one of the contants expected
            myType = new String(input);

            if(myBranch == null)
                myBranch = new Hashtable();

            myBranch.remove(TYPE);
            myBranch.put(TYPE, myType);
        }
    }

    public void setDocType(String input)
    {
        // A non-empty name makes this node a ROOT carrying that name; null or empty demotes it to
        // EMPTY_BRANCH and drops any stored name.
        if(input != null && !(input.equals("")))
        {
            myType = new String(ROOT);

            if(myBranch == null)
                myBranch = new Hashtable();

            myBranch.remove(TYPE);
            myBranch.put(TYPE, myType);

            myBranch.remove(DOC_TYPE);
            myBranch.put(DOC_TYPE, input);
        }
        else
        {
            myType = new String(EMPTY_BRANCH);

            if(myBranch == null)
                myBranch = new Hashtable();

            myBranch.remove(TYPE);
            myBranch.put(TYPE, myType);

            myBranch.remove(DOC_TYPE);
        }
    }

    public void setCount(int input)
    {
        // Negative values are ignored, and only this node's position changes; siblings keep
        // theirs, so keeping positions distinct and gap-free is up to the caller.
        if(input >= 0)
        {
            myIndex = input;
            //Yes, this does overwrite the existing hard work
            myBranch.remove(COUNT);
            myBranch.put(COUNT, new Integer(myIndex));
        }
    }

    public Branch[] getBranches(String type)
    {
        //use String stack to store all pointers
        StringStack indexes = new StringStack();
        // matchKeys remembers the key of each match; matches is read only for its size.
        StringStack matchKeys = new StringStack();
        BranchStack matches = new BranchStack();
        indexes.push(type);

        String current = new String("");
        Enumeration elems = myBranch.keys();

        while(elems.hasMoreElements())
        {
            current = (String)elems.nextElement();

            // Whether a key matches is decided by StringStack.containsNoNum against the single
            // requested type.
            if(indexes.containsNoNum(current))
            {
                matches.push(new Branch((Hashtable)myBranch.get(current)));
                matchKeys.push(current);
            }
        }

        int many = matches.size();
        Branch[] output = new Branch[many];

        for(int i = 0; i < many; i++)
        {
            // Each result is a fresh copy made from the key popped off matchKeys, so the array
            // follows matchKeys' pop order, not the children's COUNT positions.
            output[i] = new Branch((Hashtable)myBranch.get(matchKeys.pop()));
        }

        return output;
    }

    public Branch getBranch(String type)
    {
        //use String stack to store all pointers
        StringStack indexes = new StringStack();
        indexes.push(type);

        String current = new String("");
        Enumeration elems = myBranch.keys();

        while(elems.hasMoreElements())
        {
            current = (String)elems.nextElement();

            // Returns the first accepted key in Hashtable enumeration order, which is unspecified,
            // so with several matches any of them may come back; null when none match.
            if(indexes.containsNoNum(current))
            {
                return new Branch((Hashtable)myBranch.get(current));
            }
        }

        return null;
    }
    
    public String getInfo(String type)
    {
        // Leaf text sits inside the child table under the same key as the child itself; "" is
        // returned when either lookup misses.
        Hashtable storage = new Hashtable();
        
        if(myBranch.containsKey(type))
        {
            storage = (Hashtable)myBranch.get(type);
        }
        
        if(storage.containsKey(type))
        {
            return (String)storage.get(type);
        }
        
        return "";
    }
    
    public String setInfo(String type, String data)
    {
        //inadvertantly this will act like an addBranch methond as well!
        String output = new String("");
        
        // Returns the previous text, or "" when there was none or the child is new.
        if(myBranch.containsKey(type))
        {
            if(((Hashtable)myBranch.get(type)).containsKey(type))
            {
                output = (String)((Hashtable)myBranch.get(type)).remove(type);
            }

            ((Hashtable)myBranch.get(type)).put(type, data);
        }
        else
        {
            //no other reasoning, this key doesn't exist. Like the setInfo passes thru
            //to the addBranch method. A surprise feature..
            Branch new_branch = new Branch();
            // Because type is absent, swhich in addBranch keeps the key unnumbered, and the new
            // leaf holds data under its own name and takes the next position.
            new_branch.setType(LEAF);
            new_branch.getData().put(type, data);
            
            addBranch(type, new_branch);
        }
        
        return output;
    }
    
    public String getAttribute(String name)
    {
        Hashtable storage = new Hashtable();
        
        if(myBranch.containsKey(Branch.ATTRIBUTES))
        {
            storage = (Hashtable)myBranch.get(Branch.ATTRIBUTES);
        }
        
        if(storage.containsKey(name))
        {
            return (String)storage.get(name);
        }
        
        return "";
    }
    
    public String setAttribute(String name, String value)
    {
        // Returns the replaced value, or "" when the name was new.
        String output = new String("");
        
        if(myBranch.containsKey(Branch.ATTRIBUTES))
        {
            if(((Hashtable)myBranch.get(Branch.ATTRIBUTES)).containsKey(name))
            {
                output = (String)((Hashtable)myBranch.get(Branch.ATTRIBUTES)).remove(name);
            }

            ((Hashtable)myBranch.get(Branch.ATTRIBUTES)).put(name, value);
        }
        else
        {
            //no attribute table yet, so create one holding this attribute
            Hashtable tmp_hash = new Hashtable();
            tmp_hash.put(name, value);
            myBranch.put(Branch.ATTRIBUTES, tmp_hash);
        }
        
        return output;
    }

    public boolean addBranch(String label, Branch input)
    {
        // swhich picks label, or label1, label2 and so on, whichever is free, so a repeated name
        // never overwrites an earlier child; a null label makes swhich throw and false is
        // returned.
        try
        {
            //check for same type, highest order, getTyoe for label is build in.
            String type = GenHandler.swhich(myBranch, label);

            // The child is stored as a shallow copy of input's table with its own COUNT, so
            // input's COUNT is untouched.
            Hashtable temp = (Hashtable)input.getData().clone();

            int count = 0;

            // diff counts the reserved keys: 1 for TYPE plus one each for ATTRIBUTES, COUNT and
            // DOC_TYPE when present, leaving the number of existing children. Example: TYPE, COUNT
            // and two children give size 4 minus 2, so the new child takes position 2.
            int diff = 1;

            if(myBranch.containsKey(Branch.ATTRIBUTES))
                diff++;

            if(myBranch.containsKey(Branch.COUNT))
                diff++;

            if(myBranch.containsKey(Branch.DOC_TYPE))
                diff++;

            count = myBranch.size() - diff;

            temp.remove(Branch.COUNT);
            temp.put(Branch.COUNT, new Integer(count));
            
            myBranch.put(type, temp);

            // Gaining a child turns a LEAF or EMPTY_BRANCH into a BRANCH; a ROOT keeps its type.
            if(myType.equals(LEAF))
            {
                myBranch.remove(TYPE);
                myBranch.put(TYPE, BRANCH);
                myType = new String(BRANCH);
            }

            if(myType.equals(Branch.EMPTY_BRANCH))
            {
                myBranch.remove(TYPE);
                myBranch.put(TYPE, BRANCH);
                myType = new String(BRANCH);
            }

            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    /**
     * The children counted after the removed one move up one place, so the counts keep no gap.
     */
    public boolean removeBranch(String label)
    {
        try
        {
            if(!myBranch.containsKey(label))
            {
                return false;
            }
            
            // remove returns the child's table, whose COUNT tells closeGap which later siblings to
            // move up.
            closeGap(myBranch, myBranch.remove(label));
            
            // With no child keys left the node reverts to EMPTY_BRANCH.
            if(isEmpty())
            {
                setType(Branch.EMPTY_BRANCH);
            }
            
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Lowers by one the count of each child of tree counted after removed. A renumbered child is
     * stored as a copy, since its table may be shared with another tree.
     */
    static void closeGap(Hashtable tree, Object removed)
    {
        // A removed value that is not a counted table, such as the TYPE string or leaf text,
        // leaves the numbering as it is.
        if(!(removed instanceof Hashtable) || !((Hashtable)removed).containsKey(COUNT))
            return;

        int gone = ((Integer)((Hashtable)removed).get(COUNT)).intValue();
        Enumeration keys = tree.keys();

        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Object child = tree.get(key);

            // Example: children at 0, 1 and 2 with 1 removed; the child at 2 is stored again at 1
            // and the one at 0 is untouched.
            if(child instanceof Hashtable && ((Hashtable)child).containsKey(COUNT)
                && ((Integer)((Hashtable)child).get(COUNT)).intValue() > gone)
            {
                Hashtable moved = (Hashtable)((Hashtable)child).clone();
                moved.put(COUNT, new Integer(((Integer)moved.get(COUNT)).intValue() - 1));
                tree.put(key, moved);
            }
        }
    }

    public boolean isEmpty()
    {
        if(myBranch == null || myBranch.size() < 1)
            return true;

        Enumeration keys = myBranch.keys();
        int ct = 0;

        while(keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            
            // Only the four reserved keys are skipped, so leaf text stored under the element's
            // name counts as content and a leaf with text is never empty.
            if( !(key.equals(Branch.TYPE)) &&
                !(key.equals(Branch.COUNT)) && 
                !(key.equals(Branch.ATTRIBUTES)) &&
                !(key.equals(Branch.DOC_TYPE)) )
            {
                ct++;
            }
        }

        if(ct > 0)
            return false;
        else
            return true;
    }

    public Hashtable getData()
    {
        // The live table, not a copy: writes through it change this branch.
        return myBranch;
    }
}
