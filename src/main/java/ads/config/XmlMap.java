/*
 * Turns an XML string into a flat map from the names of the root element's direct child elements
 * to the value of each one's first child node. parse3() builds an XmlMap and returns it only when
 * parseXml() succeeds, and getValue() then reads keys with a fallback.
 */
package ads.config;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlMap {
    public final HashMap<String,String> values;

    public XmlMap() {
        this.values = new HashMap<>();
    }

    /**
     * Returns null for null or empty input and when the XML cannot be parsed.
     */
    public static XmlMap parse3(final String xml_data) {
        if (TextUtils.isEmpty(xml_data)) {
            return null;
        }

        XmlMap xmlMap = new XmlMap();
        if (xmlMap.parseXml(xml_data)) {
            return xmlMap;
        }

        return null;
    }

    public final boolean parseXml(final String xml) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // The string is turned into bytes with the platform default charset before parsing.
            Element documentElement = dBuilder.parse(new ByteArrayInputStream(xml.getBytes()))
                    .getDocumentElement();
            if(documentElement != null) {
                NodeList nodes = documentElement.getChildNodes();
                // Only direct children are visited, not deeper descendants, and a later child with
                // the same tag name overwrites an earlier one; for example two child elements with
                // the same name keep the second one's value.
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    if(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // Elements with no child node, such as an empty tag, are left out of the
                        // map entirely.
                        if(element.getFirstChild() != null) {
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Success only means the XML parsed; a root with no child elements still returns true
            // with an empty map.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses containsKey rather than a null check, so a key stored with a null value returns null
     * instead of the default.
     */
    public String getValue(final String key, final String defaultValue) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return defaultValue;
    }
}
