package heb.apps.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlSupport
{
	/**
	 * Create an html from a string.
	 * @param htmlStr The string to turn to html text.
	 * @return The Html representation of a string.
	*/
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String htmlStr)
	{
		Spanned htmlText;
		
		// The two-argument fromHtml exists from API 24. Legacy mode parses the same way as the old
		// single-argument call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			htmlText = Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
		else
			htmlText = fromHtmlOld(htmlStr);
		
		return htmlText;
	}
	
    @Deprecated
	private static Spanned fromHtmlOld(String htmlStr)
	{
		return Html.fromHtml(htmlStr);
	}
}
