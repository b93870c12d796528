/*
 * Loads a help topic asset from the help directory and converts its HTML into displayable styled
 * text.
 */
package com.soldavex.selichotNew.help;

import android.content.Context;

import heb.apps.io.TextFileReader;
import heb.apps.util.HtmlSupport;

public class HelpTopicFileBuilder
{
	public static CharSequence buildText(Context context, String fileName)
	{
		// A name such as intro.html resolves to text/help/intro.html.
		String filePath = HelpTopicsXmlParser.HELP_TOPICS_DIR_PATH + "/" + fileName;
		String data = TextFileReader.readAssetFile(context, filePath);
		CharSequence text = HtmlSupport.fromHtml(data);
		return text;
	}
}
