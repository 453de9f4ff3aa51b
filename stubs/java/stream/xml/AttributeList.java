// Stand-in: the attribute list of the XML library that the app's app/xml2 copies; no registry serves it under
// this name. Only the members XmlNode calls.
package stream.xml;

import app.xml2.Attribute;

import java.util.ArrayList;

/** A node's attributes in the order they were added. */
public class AttributeList extends ArrayList<Attribute> {
    public Attribute getAttribute(int index) {
        return get(index);
    }

    /** The first attribute of this name, or null. */
    public Attribute getAttribute(String name) {
        for (Attribute attribute : this) {
            if (attribute.name.equals(name)) {
                return attribute;
            }
        }
        return null;
    }
}
