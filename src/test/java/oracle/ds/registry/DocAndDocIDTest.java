/*
 * Checks that DocAndDocID gives back the ID it was given, and its document text both for a string
 * passed in and for a parsed document.
 */
package oracle.ds.registry;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import oracle.xml.parser.v2.DOMParser;

import org.junit.jupiter.api.Test;

class DocAndDocIDTest {

  @Test
  void givesStringBack() throws Exception {
    DocAndDocID d = new DocAndDocID("<a/>", "id1");
    assertEquals("<a/>", d.getDocAsString());
    assertEquals("id1", d.getDocID());
  }

  @Test
  void printsParsedDocument() throws Exception {
    DOMParser parser = new DOMParser();
    parser.parse(new StringReader("<a><b>text</b></a>"));
    // Uses contains rather than equals, so any text printed around the element, such as a
    // declaration, doesn't fail the test.
    assertTrue(new DocAndDocID(parser.getDocument(), "id2").getDocAsString().contains("<a><b>text</b></a>"));
  }
}
