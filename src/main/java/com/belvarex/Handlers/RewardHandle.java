/*
 * Reads a single RewardBean from SAX events, copying the text of four elements into its value,
 * date, server date and end date. The value element's closing tag creates the bean, so that
 * element has to close before the other three.
 */
package com.belvarex.Handlers;

import com.belvarex.Beans.RewardBean;

import java.io.CharArrayWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RewardHandle extends DefaultHandler {

	private CharArrayWriter Content;
	public RewardBean bean;

	public RewardHandle() {

		Content = new CharArrayWriter();
	}

	public void startElement(String nsURI, String sName, String qName,
			Attributes attrs) throws SAXException {
		// Clearing the buffer before the super call makes no difference, because DefaultHandler's
		// startElement does nothing.
		Content.reset();
		super.startElement(nsURI, sName, qName, attrs);

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		Content.write(ch, start, length);
	}

	public void endElement(String nsURI, String sName, String qName)
			throws SAXException {

		super.endElement(nsURI, sName, qName);
		if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {

			bean = new RewardBean();
			bean.setValue(Content.toString());
		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
						""))) {
			bean.setDate(Content.toString());
		} else
			if(sName.equalsIgnoreCase(StringDecryptor.decrypt(
							""))){
				bean.setServerdate(Content.toString());
			}else
		if(sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))){
			bean.setEndDate(Content.toString());
		}
	}
}
