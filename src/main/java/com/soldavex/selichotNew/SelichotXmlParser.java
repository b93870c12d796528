/*
 * Parses the selichot XML asset into a DOM once, at construction, and reads every part element
 * from it. Both getters walk the part elements in document order, so index i of the contents list
 * and of the names array refer to the same part.
 */
package com.soldavex.selichotNew;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SelichotXmlParser
{
	private Document doc = null;
	private static final String ATTRIBUTE_NAME = "name";
	private static final String PART_TAG_NAME = "part";

	public SelichotXmlParser(Context context)
	{
		try (InputStream is = context.getAssets().open("text/selichot.xml"))
		{
			// On any parse or read failure the error is printed and doc stays null, so both
			// getters then throw NullPointerException.
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} 
		catch (SAXException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * Return the parts contents.
	 */
	public ArrayList<String> getPartsContents()
	{
		ArrayList<String> partsContents = new ArrayList<>();
		NodeList partsNodeList = doc.getElementsByTagName(PART_TAG_NAME);

		for(int i = 0; i < partsNodeList.getLength(); i++)
		{
			Element partElement = (Element)partsNodeList.item(i); // Get the part element
			// getTextContent joins the text of all descendant nodes, so markup inside a part is
			// dropped and only its text is kept.
			String text = partElement.getTextContent();
			partsContents.add(text);
		}

		return partsContents;
	}

	/**
	 * Return the parts names
	 */
	public String[] getPartsNames()
	{
		NodeList partsNodeList = doc.getElementsByTagName(PART_TAG_NAME);
		String[] partsNames = new String[partsNodeList.getLength()];

		for(int i = 0; i < partsNames.length; i++)
		{
			String text = ((Element)partsNodeList.item(i)).getAttribute(ATTRIBUTE_NAME);
			partsNames[i] = text;
		}
		return partsNames;
	}
}
