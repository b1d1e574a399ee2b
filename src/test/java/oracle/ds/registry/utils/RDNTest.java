/*
 * Checks RDN parsing, equality and printing. The tests cover splitting a DN, quoting and escaping,
 * the error for an empty DN, and a round trip through toString.
 */
package oracle.ds.registry.utils;

import static org.junit.jupiter.api.Assertions.*;

import oracle.ds.registry.DSRInvalidObjectException;

import org.junit.jupiter.api.Test;

class RDNTest {

  @Test
  void splitsDN() throws Exception {
    // Gives three RDNs. The first holds two attributes joined by '+'. The quoted comma and the
    // escaped semicolon stay inside their values, and the space after each comma does not become
    // part of the next type.
    RDN[] rdns = RDN.parseNonEmptyRDNs("cn=a+sn=b, ou=\"x,y\", o=c\\;d");
    assertEquals(3, rdns.length);
    Attribute[] first = rdns[0].getAttributes();
    assertEquals(2, first.length);
    assertEquals(new Attribute("cn", "a"), first[0]);
    assertEquals(new Attribute("sn", "b"), first[1]);
    assertEquals(new Attribute("ou", "x,y"), rdns[1].getAttributes()[0]);
    assertEquals(new Attribute("o", "c;d"), rdns[2].getAttributes()[0]);
    // Inside quotes, an escaped quote and a '+' both stay in the value.
    assertArrayEquals(new Attribute[] { new Attribute("cn", "a\"b+c") }, new RDN("cn=\"a\\\"b+c\"").getAttributes());
  }

  @Test
  void emptyDNIsInvalid() {
    DSRInvalidObjectException e = assertThrows(DSRInvalidObjectException.class, () -> RDN.parseNonEmptyRDNs(""));
    // 66 is the code that the exception puts in its message.
    assertTrue(e.getMessage().contains("66"));
  }

  @Test
  void equalsIgnoresOrderAndTypeCase() {
    // Attribute order and the case of the type are ignored, but the case of the value is not.
    assertEquals(new RDN("cn=a+sn=b"), new RDN("SN=b+cn=a"));
    assertNotEquals(new RDN("cn=a+sn=b"), new RDN("cn=a+sn=B"));
  }

  @Test
  void toStringParsesBack() throws Exception {
    // The value holds every character that encodeValue escapes, so the round trip covers each one.
    RDN rdn = new RDN(new Attribute[] { new Attribute("cn", "a,b+c\"d\\e;f") });
    RDN[] parsed = RDN.parseNonEmptyRDNs(rdn.toString());
    assertEquals(1, parsed.length);
    assertEquals(rdn, parsed[0]);
  }
}
