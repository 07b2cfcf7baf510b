/*
 * Collects a SAX-parsed XML response into one TaniosBean that holds four text values and a list of
 * Fixesbean entries. Each start tag clears the shared Content buffer, characters appends text to
 * it, and endElement hands that text to a setter. The setter is chosen by comparing the element's
 * local name with tag names returned by StringDecryptor.decrypt; the SAX parser fills the local
 * name only when namespace processing is on. The element that sets rami creates bean, so it must
 * close before the elements that fill the other bean fields. Callers read the public bean once
 * parsing ends.
 */
package com.belvarex.Handlers;

import android.app.Activity;

import com.belvarex.Beans.Fixesbean;
import com.belvarex.Beans.TaniosBean;

import java.io.CharArrayWriter;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetRamiHandler extends DefaultHandler{

	public TaniosBean bean;
	private Activity activity;
	/**
	 * Holds the text seen since the latest start tag. One leaf's text may arrive over several
	 * characters calls, so the text is appended rather than replaced.
	 */
	private CharArrayWriter Content;
	private Fixesbean fixesbean;
	private ArrayList<Fixesbean> fixesbeans;

	public GetRamiHandler(Activity acti) {

		activity = acti;
		Content = new CharArrayWriter();

	}

	@Override
	public void startElement(String nsURI, String sName, String qName,
			Attributes attrs) throws SAXException {

		super.startElement(nsURI, sName, qName, attrs);
		Content.reset();
		if (sName.equals(StringDecryptor.decrypt(
				""))) {
			fixesbean = new Fixesbean();
		}
		if (sName.equals(StringDecryptor.decrypt(
				""))) {
			fixesbeans = new ArrayList<Fixesbean>();
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		Content.write(ch, start, length);
	}

	public void endElement(String namespaceURI, String sName, String qName)
			throws SAXException {

		super.endElement(namespaceURI, sName, qName);

		if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			bean = new TaniosBean(activity);
			bean.setRami(Content.toString());

		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			bean.setRoula(Content.toString());

		} else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			bean.setRabi3(Content.toString());

		}
		else if (sName.equalsIgnoreCase(StringDecryptor.decrypt(
				""))) {
			bean.setServerDateTime(Content.toString());

		}else 
			if(sName.equals(StringDecryptor.decrypt(
					""))){
				fixesbean.setQuestionId(Content.toString());
			}else if(sName.equals(StringDecryptor.decrypt(
					""))){
				fixesbean.setCategory(Content.toString());
			}else if(sName.equals(StringDecryptor.decrypt(
					""))){
				fixesbean.setHint(Content.toString());
			}else if(sName.equals(StringDecryptor.decrypt(
					""))){
				fixesbean.setAnswer(Content.toString());
			}else if(sName.equals(StringDecryptor.decrypt(
					""))){
				// Adds the filled entry, then starts a fresh one so later fields cannot overwrite
				// the entry already stored in the list.
				fixesbeans.add(fixesbean);
				fixesbean = new Fixesbean(); 
			}else if(sName.equals(StringDecryptor.decrypt(
					""))){
				bean.setFixesbeans(fixesbeans);
			}

	}
}
