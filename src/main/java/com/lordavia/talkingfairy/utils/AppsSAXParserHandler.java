/*
 * Collects the trimmed text of each app element into a list, in document order. Each start tag
 * clears a shared text buffer, character chunks append to it, and an app end tag stores it.
 */
package com.lordavia.talkingfairy.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppsSAXParserHandler extends DefaultHandler {
	private ArrayList<String> appArray;
	private String appLink;

	@Override
	public void startDocument() throws SAXException {
		appArray = new ArrayList<String>();
	}

	@Override
	public void startElement(String namespaceURI, String lName, String qName,
			Attributes attrs) throws SAXException {
		// Cleared at every start tag, so an app element keeps only the text after its last child's
		// start tag.
		appLink = "";
	}

	@Override
	public void endElement(String namespaceURI, String lName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, lName, qName);

		if (qName.equals("app")) {
			appArray.add(appLink.trim());
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Whole chunks are kept; the link is trimmed once its element ends.
		String str = String.valueOf(ch, start, length);
		appLink += str;
		
	}

	public ArrayList<String> getAppArray() {
		// Null until parsing has begun.
		return this.appArray;
	}
}
