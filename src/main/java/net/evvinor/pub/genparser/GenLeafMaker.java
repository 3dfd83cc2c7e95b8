/*
 * Builds a one-node leaf Branch whose table holds the given text under the given label at position
 * 0; addBranch replaces that position when the leaf is attached.
 */
package net.evvinor.pub.genparser;

import java.util.Hashtable;

public class GenLeafMaker {

    private String label;
    private String data;

    public GenLeafMaker (String inType, String inData) {
        label = new String(inType);
        data = new String(inData);
    }

    public Branch getLeaf() {
        Hashtable temp = new Hashtable();

        temp.put("GENtype", "leaf");
        temp.put("GENcount", new Integer(0));
        temp.put(label, data);

        return new Branch(temp);
    }

    public String getType() {
        return label;
    }

    public String getData() {
        return data;
    }

}
