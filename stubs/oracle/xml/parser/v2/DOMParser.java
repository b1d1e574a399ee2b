// Stand-in for the external XML parser library: parses with the JDK's own DOM parser.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * getDocument returns null until parse succeeds, and each parse replaces the held document; with
 * whitespace preservation off, text nodes holding only whitespace are first removed at every
 * depth.
 */
public class DOMParser {
    private boolean m_preserveWhitespace = true;
    private XMLDocument m_doc = null;

    /** False drops the text nodes that hold only whitespace. */
    public void setPreserveWhitespace(boolean preserve) {
        m_preserveWhitespace = preserve;
    }

    public void parse(Reader in) throws IOException, SAXException, XMLParseException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(in));
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        } catch (SAXException e) {
            throw new XMLParseException(e);
        }
        if (!m_preserveWhitespace) dropWhitespace(doc);
        m_doc = new XMLDocument(doc);
    }

    public XMLDocument getDocument() {
        return m_doc;
    }

    private static void dropWhitespace(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().isBlank())
                node.removeChild(child);
            else
                dropWhitespace(child);
            child = next;
        }
    }
}
