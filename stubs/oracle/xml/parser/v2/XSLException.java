// Stand-in for the external XML parser library: thrown for a bad XPath expression.
package oracle.xml.parser.v2;

public class XSLException extends Exception {
    public XSLException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
