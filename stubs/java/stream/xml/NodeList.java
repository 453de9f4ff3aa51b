// Stand-in: the node list of the XML library that the app's app/xml2 copies; no registry serves it under this
// name. Only the members XmlNode calls.
package stream.xml;

import app.xml2.XmlNode;

import java.util.ArrayList;

/** A node's children in the order they were added. */
public class NodeList extends ArrayList<XmlNode> {
    public XmlNode getNode(int index) {
        return get(index);
    }

    /** The first child of this name, or null. */
    public XmlNode getNode(String name) {
        for (XmlNode node : this) {
            if (node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }
}
