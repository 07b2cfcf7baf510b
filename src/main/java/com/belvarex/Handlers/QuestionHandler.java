/*
 * Builds a list of QuestionBean objects from SAX events. One start tag creates the Questions list
 * and another creates a new bean; the closing tags of the field elements then copy the buffered
 * text into that bean until its own closing tag appends it. Content is reset on every start tag,
 * so at a leaf's end it holds only that leaf's text. Questions stays null until its start tag is
 * seen.
 */
package com.belvarex.Handlers;

import com.belvarex.Beans.QuestionBean;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QuestionHandler extends DefaultHandler {

	private CharArrayWriter Content;
	public ArrayList<QuestionBean> Questions;
	private QuestionBean bean;

	public QuestionHandler() {

		Content = new CharArrayWriter();
	}

	public void startElement(String nsURI, String sName, String qName,
			Attributes attrs) throws SAXException {

		super.startElement(nsURI, sName, qName, attrs);
		Content.reset();
		if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			Questions = new ArrayList<QuestionBean>();
		}
		if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			bean = new QuestionBean();
		}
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
			bean.setId(Content.toString());
		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
						""))) {
			bean.setAnswer(Content.toString());
		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
						""))) {
			bean.setHint(Content.toString());
		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			bean.setCategory(Content.toString());
		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			// The bean is not replaced here; the next entry's start tag supplies a new one.
			Questions.add(bean);
		}
	}
}
