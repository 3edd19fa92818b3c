/*
 * Base for data objects that fill themselves from JSON or XML text in a constructor and serialize
 * back through abstract methods.
 */
package parsa.mobile.paf.db;

public abstract class Info {
	protected abstract void toObject(String json);

	protected abstract void toObjectByXml(String xml);

	public abstract String toJSONString();

	public abstract String toXMLString();

	public Info() {
	}

	public Info(String json) {
		toObject(json);
	}

	public Info(String content, boolean isXmlContent) {
		if (!isXmlContent) {
			toObject(content);
		} else {
			toObjectByXml(content);
		}
	}
}
