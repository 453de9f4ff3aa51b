/*
 * Builds a small XmlNode tree by hand and checks its printed form, its child-text lookup and the
 * parent link that addChild sets.
 */
package app.xml2;

import static org.junit.Assert.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/** XmlNode's output: indenting, escaping of text and attributes, replacing children and attributes. */
public class XmlNodeTest {

    private static XmlNode node(String name) {
        XmlNode node = new XmlNode();
        node.name = name;
        return node;
    }

    @Test
    public void theTreeIsWrittenIndentedWithItsTextAndAttributesEscaped() {
        XmlNode root = node("root");
        root.setAttribute("title", "Tom & \"Jerry\"");
        root.setAttribute("n", 1);
        // A second setAttribute or setChild with the same name replaces the first rather than
        // adding another, so the output has n="2" once and only the second a.
        root.setAttribute("n", 2);
        root.setChild("a", "x < y");
        root.setChild("a", "x > 'y'");
        root.setChild("empty", "");
        XmlNode b = node("b");
        root.addChild(b);
        b.setChild("c", "é");
        // Each level indents three spaces, and &, ", > and ' become entities. The non-ASCII é
        // passes unchanged, and the final empty string in the join adds the trailing line
        // separator.
        assertEquals(String.join(System.lineSeparator(),
                "<root title=\"Tom &amp; &quot;Jerry&quot;\" n=\"2\">",
                "   <a>x &gt; &apos;y&apos;</a>",
                "   <empty></empty>",
                "   <b>",
                "      <c>é</c>",
                "   </b>",
                "</root>", ""), root.toString());
        assertEquals("x > 'y'", root.getChildText("a"));
        assertEquals("", root.getChildText("missing"));
        assertEquals(root, b.parent);

        b.text = "only";
        StringWriter out = new StringWriter();
        // With its text set, b prints on one line; depth 1 gives three spaces of indent.
        b.write(new PrintWriter(out, true), 1, false);
        assertEquals("   <b>only</b>" + System.lineSeparator(), out.toString());
    }
}
