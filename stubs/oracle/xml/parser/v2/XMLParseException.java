// Stand-in for the external XML parser library: thrown for malformed XML.
package oracle.xml.parser.v2;

import org.xml.sax.SAXException;

public class XMLParseException extends SAXException {
    public XMLParseException(SAXException cause) {
        super(cause.getMessage(), cause);
    }
}
