/*
 * Pairs a document ID with its content, held either as a parsed XMLDocument or as a string,
 * depending on which constructor ran. getDocAsString returns the stored string when there is one,
 * and otherwise prints the parsed document into a string.
 */
package oracle.ds.registry;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.xml.parser.v2.XMLDocument;

public class DocAndDocID {
    private XMLDocument m_xmld = null;
    private String      m_id   = null;
    private String      m_szDoc = null;

    public DocAndDocID(String szDoc, String id){
        m_xmld = null;
        m_id = id;
        m_szDoc = szDoc;
    }

    public DocAndDocID(XMLDocument xmld, String id){
        m_xmld = xmld;
        m_id = id;
        m_szDoc = null;
    }

    /**
     * Null when the object was built from a string, since that constructor does no parsing.
     */
    public XMLDocument getDoc(){
        return  m_xmld;
    }

    public String getDocAsString() throws DSRegistryException {
        if(m_szDoc != null) return m_szDoc;
    
        try {
            StringWriter sw = new StringWriter();	  
	    m_xmld.print(new PrintWriter(sw, true));
            sw.flush();
            return sw.toString();
        }
        catch(IOException ioe){
            throw new DSRInternalErrorException(ioe);
        }
        
    }

    public String getDocID(){
        return m_id;
    }


}
