package parsa.mobile.paf.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts values with regular expressions over the raw text. Every call replaces the shared
 * pattern and matcher fields.
 */
public class XMLParser {

  private Pattern pattern;
  private Matcher matcher;
  private String xmlString;

  public XMLParser(String xmlStrng) {
    // The single-argument overloads search this whitespace-stripped copy.
    this.xmlString = initial(xmlStrng);
  }

  /**
   * Removes the whitespace between a closing '>' and the next '<', so that
   * the regular expressions below see adjacent tags.
   */
  public String initial(String data) {
    // remove whitespace between tags
    String result = data.replaceAll("(?<=>)([\\s]+?)(?=<)", "");
    return result;
  }

  public List<String> getValueList(String tageName) {
    return getValueList(tageName, xmlString);
  }

  public List<String> getValueList(String tageName, String data) {
    // The tag name goes into the regex unescaped, and ".*?" after it lets names that only start
    // with it match too: "item" also matches "<items>". Group 2 is the text up to the first
    // following closing tag of that name.
    String ptStr = "(<" + tageName + ".*?>)([\\s\\S]+?)(?=<\\/" + tageName + ">)";
    pattern = Pattern.compile(ptStr);
    matcher = pattern.matcher(data);
    List<String> result = new ArrayList<String>();
    while (matcher.find()) {
      result.add(matcher.group(2));
    }
    return result;
  }

  public String getValue(String tageName) {
    return getValue(tageName, xmlString);
  }

  public String getValue(String tageName, String data) {
    pattern = Pattern.compile("(<" + tageName + ".*?>)([\\s\\S]+?)"
            + "(?=<\\/" + tageName + ">)");
    matcher = pattern.matcher(data);
    // Returns "" when the tag is not found.
    return matcher.find() ? matcher.group(2) : "";
  }

  /*
   * Returns the first opening tag with the given name, including its attributes.
   */
  public String getTag(String tageName) {
    return getTag(tageName, xmlString);
  }

  public String getTag(String tageName, String data) {
    pattern = Pattern.compile("(<" + tageName + ".*?>)");
    matcher = pattern.matcher(data);
    // group(0) is the whole opening tag with its attributes, or "" when absent.
    return matcher.find() ? matcher.group(0) : "";
  }

  /*
   * Get text from current attribute: suppose data like this: field1="value1"
   * field2="value2" field3="value3" ...
   * If call getAttribute(field2), you'll get value2
   */
  public String getAttribute(String attribute) {
    return getAttribute(attribute, xmlString);
  }

  public String getAttribute(String attribute, String data) {
    // The attribute name is not escaped and has no left boundary, so "id" also matches "pid=". The
    // value must be followed by a quote. Returns "" when absent.
    pattern = Pattern.compile("(" + attribute + "=)[\"']?((?:.(?![\"']?\\s+(?:\\S+)=|[>\"']))+.)(?=[\"'])");
    matcher = pattern.matcher(data);
    return matcher.find() ? matcher.group(2) : "";
  }

  public int getInt(String tageName) {
    return getInt(tageName, xmlString);
  }

  public int getInt(String tageName, String data) {
    // A missing tag passes "" to Utils.toInt32.
    int res = Utils.toInt32(getValue(tageName, data));
    return res;
  }
}
