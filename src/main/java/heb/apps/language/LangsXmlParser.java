/*
 * Parses res/raw/langs.xml once in the constructor and keeps the list of lang elements. The two
 * parse methods then read only from that list, so callers loop from index 0 to parseNumOfLangs() -
 * 1 and build one LangElement per index.
 */
package heb.apps.language;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import heb.apps.support.R;

/**
 * Reads the supported languages from res/raw/langs.xml, each a lang element with the attributes
 * name, language and country, in file order.
 */
public class LangsXmlParser {
	private static final String ELEMENT_LANG = "lang";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_LANGUAGE = "language";
	private static final String ATTRIBUTE_COUNTRY = "country";

	private NodeList langsNodeList;

	/**
	 * Throws if the resource can't be opened or parsed; the stream is closed in both cases.
	 */
	public LangsXmlParser(Context context) throws Exception {
		InputStream is = context.getResources().openRawResource(R.raw.langs);
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			langsNodeList = doc.getElementsByTagName(ELEMENT_LANG);
		} finally {
			is.close();
		}
	}

	public int parseNumOfLangs() {
		return langsNodeList.getLength();
	}

	public LangElement parseLangElement(int index) {
		Element e = (Element) langsNodeList.item(index);
		// A missing attribute yields an empty string rather than null, as DOM getAttribute does.
		return new LangElement(e.getAttribute(ATTRIBUTE_NAME), e.getAttribute(ATTRIBUTE_LANGUAGE),
				e.getAttribute(ATTRIBUTE_COUNTRY));
	}
}
