/*
 * Reads a small XML document into a flat name-to-value map for ConfigXmlParser and DomConfig.
 */
package app.promo.ui;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class XmlValues {

    /** Each child element of the root: its name attribute (or tag) to its value attribute (or text). */
    static HashMap<String, String> parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Disallowing DOCTYPE shuts out external entities and entity expansion. A parser that
            // does not know the feature throws here, and the catch lets parsing go on without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        Element root = builder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        HashMap<String, String> values = new HashMap<>();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // Text, comment and whitespace nodes are skipped, and only direct children of the root
            // are read.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element el = (Element) node;
            // E.g. <string name="k">v</string> gives k→v and <item value="3"/> gives item→3; when
            // a name repeats, the last one wins.
            String name = el.hasAttribute("name") ? el.getAttribute("name") : el.getTagName();
            String value = el.hasAttribute("value") ? el.getAttribute("value") : el.getTextContent();
            values.put(name, value);
        }
        return values;
    }
}
