package app.xml2;

/**
 * A name/value attribute of an XML node.
 */
public class Attribute
{
 public String name;
 public String value;

 public Attribute()
 {
  name = new String();
  value = new String();
 }

 public Attribute(String nam, String valu)
 {
  name = nam;
  value = valu;
 }
}
