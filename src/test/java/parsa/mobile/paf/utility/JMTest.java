/*
 * Checks JM's JSON and XML helpers, including what each one returns on bad input instead of
 * throwing.
 */
package parsa.mobile.paf.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JMTest {

	@Test
	public void jsonNodesBooleansAndXmlToJson() throws Exception {
		// A number comes back as its text and a missing key as an empty string. Unparsable input
		// gives the fixed error text.
		assertEquals("2", JM.getNodeValue("{\"a\":\"x\",\"b\":2}", "b"));
		assertEquals("", JM.getNodeValue("{\"a\":\"x\"}", "b"));
		assertEquals("error getNodeValue", JM.getNodeValue("not json", "a"));
		// 1 and true count as true, while True, 0, empty and null are false, so the match is
		// case-sensitive.
		assertTrue(JM.getBoolean("1") && JM.getBoolean("true"));
		assertFalse(JM.getBoolean("True") || JM.getBoolean("0") || JM.getBoolean("") || JM.getBoolean(null));
		// XML leaf text stays a string, so 1 becomes "1". Malformed XML gives an empty string from
		// the string form and null from the object form.
		assertEquals("{\"a\":{\"b\":\"1\"}}", JM.getJsonStringByXML("<a><b>1</b></a>"));
		assertEquals("x", JM.getJsonObjectByXML("<a><c>x</c></a>").getJSONObject("a").getString("c"));
		assertEquals("", JM.getJsonStringByXML("<a><b>1</a>"));
		assertNull(JM.getJsonObjectByXML("<a><b>1</a>"));
	}
}
