/*
 * Reads the help topics index asset into a DOM document on construction and turns its topic
 * elements into HelpTopic objects on request, so parseHelpTopics is called after the constructor.
 * Each topic's file attribute is a name relative to HELP_TOPICS_DIR_PATH, which
 * HelpTopicFileBuilder prepends when loading it.
 */
package com.soldavex.selichotNew.help;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HelpTopicsXmlParser
{
	private static final String HELP_TOPICS_ASSET_FILE_PATH = "text/help/help_topics.xml";
	public static final String HELP_TOPICS_DIR_PATH = "text/help";

	private static final String ELEMENT_TOPIC = "topic";
	private static final String ATTRIBUTE_NAME = "name";
	private static final String ATTRIBUTE_FILE_PATH = "file";

	private Document doc = null;

	public HelpTopicsXmlParser(Context context)
	{
		// Try-with-resources closes the asset stream whether parsing finishes or throws.
		try (InputStream is = context.getAssets().open(HELP_TOPICS_ASSET_FILE_PATH))
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public HelpTopic[] parseHelpTopics()
	{
		// Matches topic elements at any depth, in document order, which sets the order of the help
		// list; under the DOM API, a missing name or file attribute yields an empty string.
		NodeList topicsNodeList = doc.getElementsByTagName(ELEMENT_TOPIC);
		int numOfTopics = topicsNodeList.getLength();
		HelpTopic[] hts = new HelpTopic[numOfTopics];
		for (int i = 0; i < numOfTopics; i++)
		{
			Element topicElement = (Element) topicsNodeList.item(i);
			String topic = topicElement.getAttribute(ATTRIBUTE_NAME);
			String filePath = topicElement.getAttribute(ATTRIBUTE_FILE_PATH);
			hts[i] = new HelpTopic(topic, filePath);
		}
		return hts;
	}
}
