/*
 * Parses distinguished names into RDN objects and each RDN into Attribute type/value pairs, then
 * compares and prints them. parseRDNs splits a DN on ',' or ';' and passes each piece to the
 * constructor, which runs parseRDN to split on '+' and the first '='. Both scanners copy quotes
 * and backslash escapes through unchanged, so separators inside them are not split on.
 * handleQuoting then strips those markers from each finished type and value. equals matches
 * attributes regardless of order, hashCode sums them, and toString joins type=value pairs with
 * '+', encoding only the first value of each attribute.
 */
package oracle.ds.registry.utils;

import java.util.Vector;

import oracle.ds.registry.DSRInvalidObjectException;
import oracle.ds.registry.DSRegistryExceptionConstants;

public class RDN implements DSRegistryExceptionConstants {

  //
  // parse states
  //

  private static final int TYPECOMPONENT = 1;    // working on type
  private static final int VALUECOMPONENT = 2;   // working on value 
  private static final int QUOTEDTYPE = 3;       // working on quoted type
  private static final int QUOTEDVALUE = 4;      // working on quoted value
  /**
   * After a backslash, the next character is copied without being interpreted, and parsing then
   * resumes in the state it left: outside quotes here, inside them for the SPECIALINQUOTED states.
   */
  private static final int SPECIALINTYPE = 5;    
  private static final int SPECIALINVALUE = 6;
  private static final int SPECIALINQUOTEDTYPE = 7;
  private static final int SPECIALINQUOTEDVALUE = 8;

  /**
   * Null only when the array constructor is given null; parseRDN always returns an array, which is
   * empty for an empty string.
   */
  private Attribute m_attributes[] = null;
  
  public RDN(String rdn) throws IllegalArgumentException {
    m_attributes = parseRDN(rdn);
  }

  public RDN(Attribute attrs[]) {
    m_attributes = attrs;
  }

  public boolean equals(Object o) {
    boolean ret = false;
    if (o instanceof RDN) {
      RDN other = (RDN)o;

      // A null array equals only another null array; null against a zero-length array falls
      // through both branches and returns false.
      if (m_attributes == null && other.m_attributes == null) {
        ret = true;

      } 
      else if ((m_attributes != null && 
                other.m_attributes != null) &&
               (m_attributes.length == other.m_attributes.length)) {

        // they are both non-null, and they have the same number of
        // attributes. Now, ensure that for each attribute, the same
        // values exist in the other RDN's attribute list.
        ret = true;
        // Matching ignores position, so attribute order does not matter. Each entry of the other
        // array is matched at most once.
        boolean used[] = new boolean[other.m_attributes.length];
        for (int i=0; ret && (i<m_attributes.length); i++) {
          ret = false;
          for (int j=0; !ret && (j<other.m_attributes.length); j++) {
            // Example: with this {cn=a, cn=a} and other {cn=a, sn=b}, j=0 is consumed by the first
            // cn=a, so the second cn=a can only match sn=b.
            ret = !used[j] && m_attributes[i].equals(other.m_attributes[j]);
            used[j] = used[j] || ret;
          }
        }
      }
    } 
    return ret;
  }

  public int hashCode() {
    int ret = 0;
    // Addition does not depend on order, in line with the order-free equals, and a null array
    // gives 0.
    for (int i=0; m_attributes != null && i<m_attributes.length; i++) {
      ret += m_attributes[i].hashCode();
    }
    return ret;
  }

  public Attribute [] getAttributes() {
    return m_attributes;
  }

  private static String handleQuoting(String toquote) {
    StringBuffer result = new StringBuffer(80);
    // Reuses the DN state constants declared below. IGNOREINPUT has no case in the switch, so once
    // it is set every later character matches nothing and is skipped. Example: the input "a\"b"
    // tail, quotes included, yields a"b. Unquoted text before a quote is kept, so ab"c" yields
    // abc.
    int state = NAMECOMPONENT;
    String input = toquote.trim();
    
    for (int i=0; i<input.length(); i++) {
      char c = input.charAt(i);
      switch (state) {
        
      case NAMECOMPONENT:
        switch (c) {
        case '"':
          state = QUOTEDSTRING;
          continue;

        case '\\':
          state = SPECIAL;
          continue;
          
        default:
          result.append(c);
          continue;
        }
        
      case QUOTEDSTRING:
        switch (c) {
        case '"':
          // everything after the closing quote is dropped
          state = IGNOREINPUT;
          continue;
          
        case '\\':
          state = SPECIALQUOTED;
          continue;
          
        default:
          result.append(c);                                        
          continue;
        }
          
      case SPECIAL:
        result.append(c);
        state = NAMECOMPONENT;
        break;
        
      case SPECIALQUOTED:
        result.append(c);
        state = QUOTEDSTRING;
        break;
      }
    }
    return result.toString();
  }
  /**
   * Only a DN with no characters gives an empty array here; "," still yields one RDN with zero
   * attributes. A null DN throws IllegalArgumentException from parseRDNs instead.
   */
  public static RDN[] parseNonEmptyRDNs(String dn) throws DSRInvalidObjectException {                      
        RDN[] rdns = RDN.parseRDNs(dn);
        // entries should have at least one AVA
        if (rdns.length ==0 ) 
          throw new DSRInvalidObjectException(66, dn);

        return rdns;
     
  }
  private static Attribute[] parseRDN(String rdn) throws IllegalArgumentException {
    if (rdn == null) {
      throw new IllegalArgumentException();
    }
    
    Vector result = new Vector();
    StringBuffer type = new StringBuffer(80);
    StringBuffer value = new StringBuffer(80);

    // Quote marks and backslashes are copied into type and value raw, so a '+' or '=' inside
    // quotes or after a backslash stays literal; handleQuoting removes them once the pair is
    // complete.
    int state = TYPECOMPONENT;

    for (int i=0; i<rdn.length(); i++) {
      char c = rdn.charAt(i);
      
      switch (state) {

      case TYPECOMPONENT:
        switch (c) {

        // Only the first '=' switches to the value. Later ones fall to the default case in
        // VALUECOMPONENT, so a=b=c gives type a and value b=c.
        case '=':
          state = VALUECOMPONENT;
          continue;

        case '\\':          
          state = SPECIALINTYPE;
          type.append(c);
          continue;

        case '"':
          state = QUOTEDTYPE;
          type.append(c);
          continue;

        default:
          type.append(c);
          continue;
        }

      case VALUECOMPONENT:
        switch (c) {

        // Example: cn=a+sn="b+c" emits (cn, a) here, then collects sn and the quoted value, which
        // the final flush turns into (sn, b+c).
        case '+':
          state = TYPECOMPONENT;
	  
          result.addElement(
            new Attribute(handleQuoting(type.toString()),
	                  handleQuoting(value.toString())));
	    
          type.setLength(0);
          value.setLength(0);
          
          continue;

        case '"':
          state = QUOTEDVALUE;
          value.append(c);
          continue;

        case '\\':          
          state = SPECIALINVALUE;
          value.append(c);
          continue;

        default:
          value.append(c);
          continue;
        }


      case SPECIALINTYPE:
        type.append(c);
        state = TYPECOMPONENT;
        continue;
        
      case SPECIALINVALUE:
        value.append(c);
        state = VALUECOMPONENT;
        continue;

      case SPECIALINQUOTEDTYPE:
        type.append(c);
        state = QUOTEDTYPE;
        continue;
        
      case SPECIALINQUOTEDVALUE:
        value.append(c);
        state = QUOTEDVALUE;
        continue;

      case QUOTEDTYPE:
        type.append(c);
        switch (c) {
        case '\\':
          state = SPECIALINQUOTEDTYPE;
          continue;
          
        case '"':
          state = TYPECOMPONENT;
          continue;

        default:
          continue;
        }

      case QUOTEDVALUE:
        value.append(c);
        switch (c) {
        case '\\':
          state = SPECIALINQUOTEDVALUE;
          continue;
          
        case '"':
          state = VALUECOMPONENT;
          continue;

        default:
          continue;
        }
      }
    }

    // check if there's still something in the type. if there is,
    // add it to the vector
    if (type.length() > 0) {
      // A type with no '=' is kept with an empty value; a trailing '+' leaves type empty, so no
      // extra attribute is added.
      result.addElement(new Attribute(handleQuoting(type.toString()), handleQuoting(value.toString())));
    }
    Attribute[] attrs = new Attribute[result.size()];
    result.copyInto(attrs);
    return attrs;
  }

  //
  // DN parse states
  //

  private static final int NAMECOMPONENT = 1;       // working on attribute name or value
  private static final int QUOTEDSTRING = 2;        // working on quoted string
  private static final int SPECIAL = 3;             // working on escape sequence
  private static final int SPECIALQUOTED = 4;       // working on quoted escape sequence
  private static final int IGNOREINPUT = 5;         // skipping the rest of the input

  public static RDN[] parseRDNs(String dn) throws IllegalArgumentException{
    if (dn == null) {
      throw new IllegalArgumentException();
    }

    StringBuffer current = new StringBuffer(80);
    Vector vrdns = new Vector();
    // Quotes and escapes are copied into current unchanged, so a ',' or ';' inside quotes or after
    // a backslash does not split, and the RDN constructor sees the same markers.
    int state = NAMECOMPONENT;

    for (int i=0; i<dn.length(); i++) {
      char c = dn.charAt(i);

      switch (state) {
        
      case NAMECOMPONENT:
        switch (c) {

        case ',':
        case ';':
          // Empty pieces are kept: cn=a,,cn=b yields three RDNs, the middle one with zero
          // attributes.
          vrdns.addElement(new RDN(current.toString()));
          current.setLength(0);
          continue;

        case '\\':
          current.append(c);
          state = SPECIAL;
          continue;

        case '"':
          current.append(c);
          state = QUOTEDSTRING;
          continue;

        default:
          current.append(c);
          continue;
        }

      case QUOTEDSTRING:
        current.append(c);
        switch (c) {        
        case '\\':
          state = SPECIALQUOTED;
          continue;
          
        case '"':
          state = NAMECOMPONENT;
          continue;
          
        default:
          continue;
        }

      case SPECIAL:
        current.append(c);
        state = NAMECOMPONENT;
        continue;
        
      case SPECIALQUOTED:
        current.append(c);
        state = QUOTEDSTRING;
        continue;
      }
    }

    // A trailing separator leaves current empty, so cn=a, gives one RDN, not two.
    if (current.length() > 0) {
      vrdns.addElement(new RDN(current.toString()));
    }
    
    RDN[] result = new RDN[vrdns.size()];
    vrdns.copyInto(result);
    return result;
  }

  public String toString() {
    String ret=null;

    // Example: attributes (cn, a) and (sn, b) give cn=a+sn=b, with each value passed through
    // Attribute.encodeValue. Only getValues()[0] of each attribute is printed, and a null or empty
    // array gives an empty string.
    if ((m_attributes != null) && (m_attributes.length > 0)) {
      for (int i=0; i<m_attributes.length; i++) {
        if (i == 0) {
          ret = 
	       m_attributes[i].getType() + "=" + Attribute.encodeValue(m_attributes[i].getValues()[0]) ;
        } else {
          ret = ret + "+" + m_attributes[i].getType() + "=" + Attribute.encodeValue(m_attributes[i].getValues()[0])  ;
        }
      }
    }
    return (ret != null) ? ret : "";
  }

}
