/*
 * Parses score entries from SAX events into the public Scores list, filling one ScoreBean at a
 * time with four text fields and appending it when its entry element closes. Scores is created in
 * the constructor, so it is empty rather than null when no entry is found.
 */
package com.belvarex.Handlers;

import com.belvarex.Beans.ScoreBean;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ScoreHandler extends DefaultHandler {

	public ArrayList<ScoreBean> Scores;
	private CharArrayWriter Content;

	private ScoreBean bean;

	public ScoreHandler() {

		Scores = new ArrayList<ScoreBean>();
		Content = new CharArrayWriter();
		// A starting bean lets fields that come before any entry start tag still be set.
		bean = new ScoreBean();
	}

	public void startElement(final String nsURI, final String sName,
			final String qName, final Attributes attrs) throws SAXException {

		super.startElement(nsURI, sName, qName, attrs);
		Content.reset();
		if ((sName.equals(StringDecryptor.decrypt(
				"")))) {
			bean = new ScoreBean();
		}
	}

	public void characters(final char[] ch, final int start, final int length)
			throws SAXException {

		super.characters(ch, start, length);
		Content.write(ch, start, length);
	}

	public void endElement(final String namespaceURI, final String sName,
			final String qName) throws SAXException {

		super.endElement(namespaceURI, sName, qName);

		if ((sName.equals(StringDecryptor.decrypt(
				"")))) {
			bean.setFaceBookID(Content.toString());
		} else if ((sName.equals(StringDecryptor.decrypt(
				"")))) {
			bean.setName(Content.toString());
		} else if ((sName.equals(StringDecryptor.decrypt(
				"")))) {
			bean.setScore(Content.toString());
		} else if ((sName.equals(StringDecryptor.decrypt(
				"")))) {
			bean.setLevel(Content.toString());
		} else if ((sName.equals(StringDecryptor.decrypt(
				"")))) {
			Scores.add(bean);
			// A new bean after each add keeps stored entries from being changed by later fields.
			bean = new ScoreBean();
		}
	}
}
