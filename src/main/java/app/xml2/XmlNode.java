/*
 * Holds one element of a mutable XML tree and serialises it. Each node has a name, text,
 * attributes and children, and addChild or setChild link a child back to its parent. write prints
 * the node indented three spaces per level and recurses into children; text and attribute values
 * pass through XmlEscaper. toString runs write from level 0 into a byte buffer decoded as UTF-8.
 * setAttribute and setChild update an entry of the same name in place and append only when none is
 * found.
 */
package app.xml2;

import app.codec.XmlEscaper;

import common.util.text.helper.TextHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import stream.xml.AttributeList;
import stream.xml.NodeList;

/**
 * A node of an XML tree with a name, a text, attributes and child nodes.
 */

public class XmlNode
{
 /**
  * parent is set only by addChild, so a root or a node never added stays null.
  */
 public XmlNode parent;
 public String name;
 public String text;
 public AttributeList attributes;
 public NodeList children;
 /**
  * userData is not read or written by this class beyond its start value of null.
  */
 public Object userData;

 public XmlNode()
 {
  userData = null;
  parent = null;
  name = new String();
  text = new String();
  attributes = new AttributeList();
  children = new NodeList();
 }

 @SuppressWarnings("JavadocReference") public void addChild(XmlNode node)
 {
  // The node is not taken out of any earlier parent's list, and adding the same node twice lists
  // it twice.
  node.parent = this;
  children.add(node);
 }

 /**
  * Returns three spaces per indentation level.
  */
 public String indent(int level)
 {
  // Example: level 2 gives six spaces and level 0 gives an empty string; a negative level makes
  // the StringBuffer constructor throw NegativeArraySizeException.
  StringBuffer sb = new StringBuffer(3 * level);
  for (int lv = 0;lv < level;lv++)
  {
   sb.append("   ");
  }
  return sb.toString();
 }

 @SuppressWarnings("JavadocReference") public int childCount()
 {
  return children.size();
 }

 @SuppressWarnings("JavadocReference") public XmlNode getChild(int idx)
 {
  return children.getNode(idx);
 }

 @SuppressWarnings("JavadocReference") public String getChildText(String name)
 {
  // When the lookup by name gives null the result is an empty string, so callers need not check
  // for null.
  XmlNode node = children.getNode(name);
  if (node != null)
  {
   return node.text;
  } else
  {
   return "";
  }
 }

 public boolean hasChildren()
 {
  return childCount() > 0;
 }

 /**
  * Writes this node as XML; children are written only when recursive is set,
  * otherwise the node's text is written as its content.
  */
 public void write(PrintWriter pw, int level, boolean recursive)
 {
  String pad = indent(level);
  // A node with children but recursive false takes the else branch and writes only its text,
  // skipping its children.
  if (hasChildren() && recursive)
  {
   pw.print(pad + "<" + name);
   writeAttributes(pw);
   pw.println(">");
   int                          sz = childCount();
   for (int i = 0;i < sz;i++)
   {
    // Children are always written recursively, each one level deeper than this node.
    getChild(i).write(pw, level + 1, true);
   }
   pw.println(pad + "</" + name + ">");
  } else
  {
   pw.print(pad + "<" + name);
   writeAttributes(pw);
   // Null or empty text produces an open and close pair such as <a></a> on one line, never a
   // self-closing tag.
   if ((text != null) && (text.length() != 0))
   {
    // Only the text is escaped; the element name is written as it stands.
    String str = TextHelper.newBuilder(">").append(XmlEscaper.encode(text)).append("</").append(name).append(">").toString();
    pw.println(str);
   } else
   {
    pw.println(">" + "</" + name + ">");
   }
  }
 }

 @SuppressWarnings("JavadocReference") public void writeAttributes(PrintWriter pw)
 {
  int                          sz = attributes.size();
  for (int i = 0;i < sz;i++)
  {
   Attribute                    attr = attributes.getAttribute(i);
   // Each attribute starts with a space and its value is quoted and escaped, while its name is not
   // escaped.
   String                       str = TextHelper.newBuilder(" ").append(attr.name).append("=\"").append(XmlEscaper.encode(attr.value)).append("\"").toString();
   pw.print(str);
  }
 }

 public void setAttribute(String key, int valu)
 {
  // Example: setAttribute("n", 12) stores the string "12".
  setAttribute(key, Integer.toString(valu));
 }

 @SuppressWarnings("JavadocReference") public void setAttribute(String key, String valu)
 {
  // An existing attribute keeps its position and only its value changes, so output order follows
  // when each key was first set.
  Attribute                    attr = attributes.getAttribute(key);
  if (attr != null)
  {
   attr.value = valu;
   return;
  }
  // add new attr
  attr = new Attribute(key, valu);
  attributes.add(attr);
 }

 public void setNamespace(String key, String val)
 {
  // Example: setNamespace("s", uri) stores an attribute named xmlns:s.
  setAttribute("xmlns:" + key, val);
 }

 @SuppressWarnings("JavadocReference") public void setChild(String name, String valu)
 {
  // An existing child with this name keeps its attributes and children; only its text is
  // overwritten.
  XmlNode                      node = children.getNode(name);
  if (node == null)
  {
   node = new XmlNode();
   node.name = name;
   addChild(node);
  }
  node.text = valu;
 }

 @Override
 public String toString()
 {
  // The PrintWriter encodes with the platform default charset while the bytes are decoded as
  // UTF-8; Android's default charset is UTF-8, so the two agree there.
  ByteArrayOutputStream        os = new ByteArrayOutputStream();
  PrintWriter                  pw = new PrintWriter(os);
  write(pw, 0, true);
  // PrintWriter buffers its output, so without flush the byte stream could still be empty when
  // read.
  pw.flush();
  try
  {
   return os.toString("utf-8");
  }
  catch (UnsupportedEncodingException ignored)
  {
   return os.toString();
  }
 }
}
