/*
 * Loads the selectable LED colors from an XML asset chosen by the app language and turns them into
 * LedColor objects. The constructor parses the whole file once into a DOM document. getLedColors
 * then walks the color elements under the first led-colors element, reading name and id attributes
 * and the element text as a color. Each call builds a new list from that document.
 */
package com.soldavex.selichotNew.settings.reminder;

import android.content.Context;
import android.graphics.Color;

import heb.apps.language.LangMemory;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LedColorXmlParser {
	private static final String LED_COLOR_ASSET_DIR_PATH = "text/led_colors";
	private static final String ELEMENT_LED_COLORS = "led-colors";
	private static final String ELEMENT_LED_COLOR = "color";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_ID = "id";
		
	private Document doc = null;
	
	/**
	 * Hebrew selects lc.xml and any other language selects lc_en.xml, both under text/led_colors.
	 * If opening or parsing throws, the stack trace is printed and doc stays null.
	 */
	public LedColorXmlParser(Context context) {
		boolean isHebrew = new LangMemory(context).getLang().isHebrew();
		
		String assetPath = LED_COLOR_ASSET_DIR_PATH + File.separator;
		if (isHebrew){
			assetPath += "lc.xml";
		} else {
			assetPath += "lc_en.xml";
		}
		
		try (InputStream is = context.getAssets().open(assetPath)) {
			doc = DocumentBuilderFactory.newInstance().
				newDocumentBuilder().parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public ArrayList<LedColor> getLedColors(){
		ArrayList<LedColor> ledColors = new ArrayList<>();
		
		// Only the first led-colors element is used; color elements anywhere beneath it are
		// collected, in document order.
		Node ledColorsN = doc.getElementsByTagName(ELEMENT_LED_COLORS).item(0);
	
		Element ledColorsE = (Element)ledColorsN;
		NodeList ledColorsNL = ledColorsE.getElementsByTagName(ELEMENT_LED_COLOR);
		
		int numOfLedColors = ledColorsNL.getLength();
		for (int i=0; i<numOfLedColors; i++){
			Element ledColorE = (Element)ledColorsNL.item(i);
			LedColor ledColor = new LedColor();
			
			String name = ledColorE.getAttribute(ATTRIBUTE_NAME);
			ledColor.setName(name);
			
			String id = ledColorE.getAttribute(ATTRIBUTE_ID);
			// The id attribute must be decimal integer text, otherwise parseInt throws
			// NumberFormatException.
			ledColor.setId(Integer.parseInt(id));
			
			String colorS = ledColorE.getTextContent();
			// parseColor accepts forms such as #RRGGBB, #AARRGGBB or a known color name, and
			// throws IllegalArgumentException for other text.
			int color = Color.parseColor(colorS);
			ledColor.setColor(color);
			ledColors.add(ledColor);
		}
		
		return ledColors;
	}
}
