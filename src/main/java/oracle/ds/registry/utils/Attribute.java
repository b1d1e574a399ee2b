package oracle.ds.registry.utils;

import java.util.Arrays;

/**
 * One attribute type with its values, as found in an RDN.
 */
public class Attribute {

  private String m_type = null;
  private String m_values[] = null;

  public Attribute(String type, String value) {
    m_type = type;
    m_values = new String[] { value };
  }

  /**
   * Puts a backslash before each character that the DN parsers treat as special, so the value
   * parses back unchanged.
   */
  public static String encodeValue(String value) {
    StringBuffer result = new StringBuffer(value.length() + 8);
    for (int i=0; i<value.length(); i++) {
      char c = value.charAt(i);
      if (",;+\"\\".indexOf(c) != -1) {
        result.append('\\');
      }
      result.append(c);
    }
    return result.toString();
  }

  /**
   * Types match ignoring case; values match exactly.
   */
  public boolean equals(Object o) {
    if (!(o instanceof Attribute)) {
      return false;
    }
    Attribute other = (Attribute)o;
    return m_type.equalsIgnoreCase(other.m_type) && Arrays.equals(m_values, other.m_values);
  }

  /**
   * Uses the type's length, which equalsIgnoreCase keeps, so equal attributes hash alike.
   */
  public int hashCode() {
    return 31 * m_type.length() + Arrays.hashCode(m_values);
  }

  public String getType() {
    return m_type;
  }

  public String[] getValues() {
    return m_values;
  }
}
