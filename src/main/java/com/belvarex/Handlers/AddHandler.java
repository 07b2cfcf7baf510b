/*
 * Collects two values during a SAX parse. startElement clears the text buffer, characters appends
 * to it, and endElement copies the buffer into Link or ImageUrl when the element's local name
 * matches one of two names from StringDecryptor.decrypt.
 */
package com.belvarex.Handlers;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddHandler extends DefaultHandler {

	private CharArrayWriter Content;
	public String Link;
	public String ImageUrl;

	public AddHandler() {

		Content = new CharArrayWriter();
	}

	public void startElement(String nsURI, String sName, String qName,
			Attributes attrs) throws SAXException {
		Content.reset();
		super.startElement(nsURI, sName, qName, attrs);

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		// A parser may split one element's text over several calls, so each chunk is appended
		// rather than assigned.
		Content.write(ch, start, length);
	}

	public void endElement(String nsURI, String sName, String qName)
			throws SAXException {

		super.endElement(nsURI, sName, qName);
		// The check ignores case and uses the local name, and only the last matching element's
		// text remains in each field.
		if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			Link = Content.toString();
		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
						""))) {
			ImageUrl = Content.toString();
		}
	}
}
