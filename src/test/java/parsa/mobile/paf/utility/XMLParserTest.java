/*
 * Checks XMLParser's text-based lookups on one small document. The checks cover the first value
 * and all values of a tag, the raw opening tag, attributes in both quote styles, integer parsing,
 * and empty results for anything missing.
 */
package parsa.mobile.paf.utility;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class XMLParserTest {

	@Test
	public void valuesTagsAndAttributesAreFoundInTheText() {
		XMLParser xml = new XMLParser("<list>\n\t<item id=\"17\" name='xy'>a b</item>\n\t<item>c</item>\n\t<count> 12 </count>\n</list>");
		assertEquals(Arrays.asList("a b", "c"), xml.getValueList("item"));
		assertEquals("a b", xml.getValue("item"));
		// The value of list is its inner markup with the newlines and tabs between elements
		// removed. The spaces inside count are kept.
		assertEquals("<item id=\"17\" name='xy'>a b</item><item>c</item><count> 12 </count>", xml.getValue("list"));
		assertEquals("<item id=\"17\" name='xy'>", xml.getTag("item"));
		// Without a tag argument, the attribute is searched for in the whole text.
		assertEquals("17", xml.getAttribute("id"));
		assertEquals("xy", xml.getAttribute("name", xml.getTag("item")));
		// The spaces around 12 still parse to 12, and a missing tag gives 0.
		assertEquals(12, xml.getInt("count"));
		assertEquals(0, xml.getInt("missing"));
		assertEquals("", xml.getValue("missing"));
		assertEquals("", xml.getTag("missing"));
		assertEquals("", xml.getAttribute("missing"));
	}
}
