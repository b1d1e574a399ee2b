// Stand-in for the external XML parser library: a parsed document, printed with the JDK's transformer.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class XMLDocument extends XMLNode {
    XMLDocument(Document doc) {
        super(doc);
    }

    /** Writes the document as XML. */
    public void print(PrintWriter out) throws IOException {
        try {
            TransformerFactory.newInstance().newTransformer().
                transform(new DOMSource(m_node), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
        out.flush();
    }
}
