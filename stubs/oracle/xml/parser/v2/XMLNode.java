// Stand-in for the external XML parser library: a DOM node queried with the JDK's XPath.
package oracle.xml.parser.v2;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNode {
    protected final Node m_node;

    protected XMLNode(Node node) {
        m_node = node;
    }

    /** The string value of the expression evaluated at this node. */
    public String valueOf(String xpath) throws XSLException {
        try {
            return newXPath().evaluate(xpath, m_node);
        } catch (XPathExpressionException e) {
            throw new XSLException(e);
        }
    }

    public NodeList selectNodes(String xpath) throws XSLException {
        try {
            return (NodeList)newXPath().evaluate(xpath, m_node, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new XSLException(e);
        }
    }

    private static XPath newXPath() {
        return XPathFactory.newInstance().newXPath();
    }
}
