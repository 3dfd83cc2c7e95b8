/*
 * Holds a whole XML document as the nested Hashtable tree that GenParser builds, with the root's
 * GEN keys at the top level and each child element beneath. Each parse method replaces the tree
 * with a shallow clone of the parser's result. setInfo, setAttribute, addBranch, removeBranch and
 * merge then edit the root table in place, using the same key and position scheme as Branch.
 * toString writes the tree back out as XML by descending from the root. Each node's children are
 * ordered by COUNT through sort and selectSort, and stripNum drops the numbers from their keys.
 */
package net.evvinor.pub.genparser;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import net.evvinor.widgets.textstuff.ZipUp;

// An abstraction for XML document storage and manipulation
public class DocumentHolder
{
    /**
     * Root table: GENtype, GENdocument_type (the root element name), optional attributes and one
     * entry per child.
     */
    private Hashtable document;
    /**
     * Name last passed to parseXMLFile(String).
     */
    private String file = "";
    private GenParser gp;
    /**
     * Text written before the root element by toString; every constructor sets it empty.
     */
    private String dtd;
    private ZipUp z;

    /**
     * With no name the root table is empty, so toString writes nothing until a parse fills it.
     */
    public DocumentHolder()
    {
        gp = new GenParser();
        document = new Hashtable();
        z = new ZipUp();
        dtd = new String("");
    }

    public DocumentHolder(String name)
    {
        gp = new GenParser();
        document = new Hashtable();
        document.put("GENdocument_type",name);
        document.put("GENtype",Branch.ROOT);
        z = new ZipUp();
        dtd = new String("");
    }

    /**
     * A null or empty name leaves the root table empty, as the no-argument constructor does;
     * parser_class goes to GenParser.
     */
    public DocumentHolder(String name, String parser_class) {
        gp = new GenParser(parser_class);
        document = new Hashtable();

        if(name != null && !name.equals("")) {
            document.put("GENdocument_type",name);
            document.put("GENtype",Branch.ROOT);
        }

        z = new ZipUp();
        dtd = new String("");
    }

    public void parseGZXMLFile(String inFile)
        throws Exception
    {
        parseGZXMLFile(new File(inFile));
    }
    
    public void parseGZXMLFile(File inFile)
        throws Exception 
    {
        // The input goes through ZipUp.readWrite into a sibling file with .tmp appended, which is
        // then parsed. The temporary file is deleted only after the parse succeeds, because either
        // failure throws first.
        String inFileName = inFile.getAbsolutePath();
        File outF = new File(inFileName+".tmp");
        if (! z.readWrite(inFile, outF)) {
            throw new GenParserException("Locally storing file failed!");
        }
        if (! gp.parseXMLFile(outF)) {
            throw new GenParserException("Parse failed!");
        }
        if(outF.exists())
        {
            outF.delete();
        }
        // Shallow clone: the top table is this holder's own, but child tables are shared with the
        // parser's document.
        document = (Hashtable)gp.getDocument().clone();
    }

    public void parseXMLFile(String filename)
        throws GenParserException
    {
        file = new String(filename);

        if (!gp.parseXMLFile(file))
        {
            throw new GenParserException("Parse failed!");
        }

        document = (Hashtable)gp.getDocument().clone();
    }

    public void parseXML(String input)
        throws GenParserException
    {
        if (!gp.parseXML(input))
        {
            throw new GenParserException("Parse failed!");
        }

        document = (Hashtable)gp.getDocument().clone();
    }
    
    public void parseXML(byte[] input)
        throws GenParserException
    {
        // Any GenParserException from the parse, including the one thrown here on a false result,
        // is rethrown wrapped in a new GenParserException.
        try {
            if (!gp.parseXML(input))
            {
                throw new GenParserException("Parse failed!");
            }
        } catch (GenParserException gpe)
        {
            throw new GenParserException(gpe);
        }

        document = (Hashtable)gp.getDocument().clone();
    }

    /**
     * Adds each child of newDH's root, in COUNT order, to this root under its name less the number
     * swhich appended. Returns true when all were added.
     */
    public boolean merge(DocumentHolder newDH)
    {
        Hashtable other = newDH.getDocument();
        // keys lists newDH's children in COUNT order; stripNum turns item2 back into item so
        // addBranch numbers it afresh, after this root's existing children.
        String[] keys = sort(other);
        boolean all = true;

        for(int i = 0; i < keys.length; i++)
        {
            // addBranch comes before && all so that one failure does not stop later children from
            // being added.
            all = addBranch(stripNum(keys[i]), new Branch((Hashtable)other.get(keys[i]))) && all;
        }

        return all;
    }

    public Hashtable getDocument()
    {
        return document;
    }

    public Branch getBranch(String type)
    {
        // The root is wrapped in a copy whose DOC_TYPE is dropped; document itself is not changed.
        return new Branch(document).getBranch(type);
    }

    public Branch[] getBranches(String type)
    {
        return new Branch(document).getBranches(type);
    }

    public String setInfo(String type, String data)
    {
        //inadvertantly this will act like an addBranch methond as well!
        String output = new String("");

        // Works as Branch.setInfo does, but on the root: replaces a child's text and returns the
        // old one, or creates a leaf child when type is absent. The root's type never changes.
        if(document.containsKey(type))
        {
            if(((Hashtable)document.get(type)).containsKey(type))
            {
                output = (String)((Hashtable)document.get(type)).remove(type);
            }

            ((Hashtable)document.get(type)).put(type, data);
        }
        else
        {
            //no other reasoning, this key doesn't exist. Like the setInfo passes thru
            //to the addBranch method. A surprise feature..
            Branch new_branch = new Branch();
            new_branch.setType(Branch.LEAF);
            new_branch.getData().put(type, data);

            addBranch(type, new_branch);
        }

        return output;
    }

    public String getInfo(String type)
    {
        // Returns the text stored inside the child under type, or "" when either is missing.
        Hashtable storage = new Hashtable();

        if(document.containsKey(type))
        {
            storage = (Hashtable)document.get(type);
        }

        if(storage.containsKey(type))
        {
            return (String)storage.get(type);
        }

        return "";
    }

    public boolean addBranch(String label, Branch input)
    {
        // swhich gives a free key (label, label1, and so on); a null label makes it throw and
        // false is returned.
        try
        {
            //check for same type, highest order, getTyoe for label is build in.
            String type = GenHandler.swhich(document, label);

            Hashtable temp = (Hashtable)input.getData().clone();

            int count = 0;

            // Example: a root holding TYPE, DOC_TYPE and three children has size 5 minus 2, so the
            // new child takes position 3; ATTRIBUTES or COUNT, when present, are subtracted too.
            int diff = 2; //one for the document type, one for the type tag

            if(document.containsKey(Branch.ATTRIBUTES))
                diff++;

            if(document.containsKey(Branch.COUNT))
                diff++;

            count = document.size() - diff;

            temp.remove(Branch.COUNT);
            temp.put(Branch.COUNT, new Integer(count));
            
            // Unlike Branch.addBranch, the root's TYPE is left as it is.
            document.put(type, temp);

            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    /**
     * The children counted after the removed one move up one place, and the root's type is
     * unchanged.
     */
    public boolean removeBranch(String label)
    {
        try
        {
            if(!document.containsKey(label))
            {
                return false;
            }
            
            // The removed child's COUNT is used to move later siblings down, so positions stay
            // gap-free for sort and selectSort.
            Branch.closeGap(document, document.remove(label));
            
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    public String getAttribute(String name)
    {
        Hashtable storage = new Hashtable();
        
        if(document.containsKey(Branch.ATTRIBUTES))
        {
            storage = (Hashtable)document.get(Branch.ATTRIBUTES);
        }
        
        if(storage.containsKey(name))
        {
            return (String)storage.get(name);
        }
        
        return "";
    }
    
    public String setAttribute(String name, String value)
    {
        // Returns the replaced value, or "" for a new name.
        String output = new String("");
        
        if(document.containsKey(Branch.ATTRIBUTES))
        {
            if(((Hashtable)document.get(Branch.ATTRIBUTES)).containsKey(name))
            {
                output = (String)((Hashtable)document.get(Branch.ATTRIBUTES)).remove(name);
            }

            ((Hashtable)document.get(Branch.ATTRIBUTES)).put(name, value);
        }
        else
        {
            //no attribute table yet, so create one holding this attribute
            Hashtable tmp_hash = new Hashtable();
            tmp_hash.put(name, value);
            document.put(Branch.ATTRIBUTES, tmp_hash);
        }
        
        return output;
    }

    public String toString()
    {
        // The output is dtd followed by the root element, with children indented one tab per
        // level.
        String full = new String("");
        full = full + dtd;
        // A holder with no document name has no element to write.
        if(document.containsKey("GENdocument_type"))
            full = full + descend("", document, (String)document.get("GENdocument_type"));

        return full;
    }

    /**
     * Serialises one table as an XML element chosen by its TYPE. Digits are stripped from the
     * name, so keys item, item1 and item2 all print as item. Attribute values and leaf text are
     * written through escape.
     */
    public String descend(String tabs, Hashtable tree, String name)
    {
        name = stripNum(name);

        String buffer;
        String[] keys;

        String full = new String("");

        // The node's TYPE picks the form: a self-closing tag for EMPTY_BRANCH, open and close tags
        // around the children for BRANCH and ROOT, a tag around the text for LEAF. Any other TYPE
        // yields an empty string.
        if(((String)tree.get(Branch.TYPE)).equals(Branch.EMPTY_BRANCH)) {
            if(tree.containsKey(Branch.ATTRIBUTES)) {
                Hashtable atlst = (Hashtable)tree.get(Branch.ATTRIBUTES);
                // Attributes come out in Hashtable enumeration order, which need not match their
                // order in the source.
                Enumeration titles = atlst.keys();
                String buf = new String("");
                full = full + tabs + '<' + name;

                while(titles.hasMoreElements()) {
                    buf = new String((String)titles.nextElement());
                    full = full + " " + buf + "=\"" + escape((String)atlst.get(buf)) + '"';
                }

                full = full + " />\n";
            } else {
                full = full + tabs + '<' + name + " />\n";
            }
        }
        else if (((String)tree.get(Branch.TYPE)).equals(Branch.BRANCH))
        {
            // Children are visited in COUNT order, which reproduces the sibling order recorded at
            // parse time.
            keys = sort(tree);

            if(tree.containsKey(Branch.ATTRIBUTES)) {
                Hashtable atlst = (Hashtable)tree.get(Branch.ATTRIBUTES);
                Enumeration titles = atlst.keys();
                String buf = new String("");
                full = full + tabs + '<' + name;

                while(titles.hasMoreElements()) {
                    buf = new String((String)titles.nextElement());
                    full = full + " " + buf + "=\"" + escape((String)atlst.get(buf)) + '"';
                }

                full = full + ">\n";
            } else {
                full = full + tabs + '<' + name + ">\n";
            }

            for(int i = 0; i < keys.length; i++)
            {
                if(keys[i].equalsIgnoreCase(Branch.TYPE))
                {
                    continue;
                }

                if(keys[i].equalsIgnoreCase(Branch.COUNT))
                {
                    continue;
                }

                if(keys[i].equalsIgnoreCase(Branch.ATTRIBUTES))
                {
                    continue;
                }

                full = full + descend(tabs + "\t", (Hashtable)tree.get(keys[i]), keys[i]);
            }

            full = full + tabs + "</" + name + ">\n";

        } else if (((String)tree.get(Branch.TYPE)).equals(Branch.LEAF))
        {
            //a peice of data.. this needs no tokenising..
            if(tree.containsKey(name))
                buffer = escape((String)tree.get(name));
            else
                buffer = new String("");

            // buffer holds the escaped text found under the stripped name. GenHandler stores a
            // leaf's text under the element's own name, while the parent may file the leaf under a
            // numbered key such as item2. With no text the element is written empty.
            if(tree.containsKey(Branch.ATTRIBUTES)) {
                Hashtable atlst = (Hashtable)tree.get(Branch.ATTRIBUTES);
                Enumeration titles = atlst.keys();
                String buf = new String("");
                full = full + tabs + '<' + name;

                while(titles.hasMoreElements()) {
                    buf = new String((String)titles.nextElement());
                    full = full + " " + buf + "=\"" + escape((String)atlst.get(buf)) + '"';
                }

                full = full + '>' + buffer + "</" + name + ">\n";
            } else {
                full = full + tabs + '<' + name + '>' + buffer + "</" + name + ">\n";
            }
        } else if (((String)tree.get(Branch.TYPE)).equals(Branch.ROOT))
        {
            // Same as BRANCH, except DOC_TYPE is also skipped.
            keys = sort(tree);

            if(tree.containsKey(Branch.ATTRIBUTES)) {
                Hashtable atlst = (Hashtable)tree.get(Branch.ATTRIBUTES);
                Enumeration titles = atlst.keys();
                String buf = new String("");
                full = full + tabs + "<" + name;

                while(titles.hasMoreElements()) {
                    buf = new String((String)titles.nextElement());
                    full = full + " " + buf + "=\"" + escape((String)atlst.get(buf)) + '"';
                }

                full = full + ">\n";
            } else {
                full = full + tabs + "<" + name + ">\n";
            }

            for(int i = 0; i < keys.length; i++)
            {
                if(keys[i].equalsIgnoreCase(Branch.TYPE))
                {
                    continue;
                }

                if(keys[i].equalsIgnoreCase(Branch.COUNT))
                {
                    continue;
                }

                if(keys[i].equalsIgnoreCase(Branch.DOC_TYPE))
                {
                    continue;
                }

                if(keys[i].equalsIgnoreCase(Branch.ATTRIBUTES))
                {
                    continue;
                }
                
                full = full + descend(tabs + "\t", (Hashtable)tree.get(keys[i]), keys[i]);
            }

            full = full + tabs + "</" + name + ">\n";
        }

        return full;
    }

    // Writes &, <, > and " as entities, so the output parses back to the stored text.
    private String escape(String input)
    {
        // & is replaced first so the ampersands of the entities added after it are not escaped
        // again.
        return input.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public String stripNum(String input)
    {
        // Returns the text before the first digit, skipping leading digits: item12 gives item, a1b
        // gives a. Empty or all-digit input has no token, and nextToken throws
        // NoSuchElementException.
        StringTokenizer bob = new StringTokenizer(input, "0123456789");
        return bob.nextToken();
    }

    public String[] sort(Hashtable tree)
    {
        Enumeration kys = tree.keys();

        String[] input = new String[tree.size()];
        int[] numbers = new int[tree.size()];

        int j = 0;

        while(kys.hasMoreElements())
        {
            input[j] = new String((String)kys.nextElement());
            
            // Reserved keys get -1, which selectSort never matches, so they never reach the
            // caller; every other value is cast to a table and its COUNT read, so it must be one.
            if(input[j].equals(Branch.TYPE))
            {
                numbers[j] = -1;
            }
            else if (input[j].equals(Branch.DOC_TYPE))
            {
                numbers[j] = -1;
            }
            else if(input[j].equals(Branch.COUNT))
            {
                numbers[j] = -1;
            }
            else if(input[j].equals(Branch.ATTRIBUTES))
            {
                numbers[j] = -1;
            }
            else
            {
                numbers[j] = ((Integer)((Hashtable)tree.get(input[j])).get(Branch.COUNT)).intValue();
            }
            
            j++;
        }
        
        return selectSort(numbers, input);
    }

    // orders the keys by their count, dropping those whose count matches no position
    public String[] selectSort(int[] intInput, String[] stringInput)
    {
        // For each position i the inner loop looks for the key counted i; on a miss, i is retried
        // with noncombs raised, shrinking the window many - noncombs until the loop moves on. The
        // first many - noncombs slots are returned. Example: TYPE and COUNT at -1 with children at
        // 0 and 1 (many 4) miss twice, giving the two children. With counts -1, 0 and 2, noncombs
        // also reaches 2 and only the key at 0 is kept.
        int noncombs = 0;
        boolean found = false;

        int many = stringInput.length;

        String[] output = new String[many];

        for(int i = 0; i < many; i++)
        {
            for(int j = 0; j < many; j++)
            {
                // When two keys share a count, the one found later in the scan overwrites the
                // earlier.
                if(intInput[j] == i)
                {
                    output[i] = new String(stringInput[j]);
                    found = true;
                }
            }

            if(found)
            {
                found = false;
            }
            else
            {
                if(i < (many - noncombs))
                {
                    i--;
                    noncombs++;
                }
            }
        }

        if(noncombs > 0)
        {
            String[] tmp = new String[many - noncombs];

            for(int i = 0; i < (many - noncombs); i++)
            {
                tmp[i] = new String(output[i]);
            }

            return tmp;
        }
        else
        {
            return output;
        }
    }
}
