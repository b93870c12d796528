package com.soldavex.selichotNew.help;

/**
 * A help topic: its shown name and its page's file name under text/help.
 */
public class HelpTopic {
	private String topic;
	private String filePath;

	public HelpTopic(String topic, String filePath) {
		this.topic = topic;
		this.filePath = filePath;
	}

	public String getTopic() {
		return topic;
	}

	public String getFilePath() {
		return filePath;
	}
}
