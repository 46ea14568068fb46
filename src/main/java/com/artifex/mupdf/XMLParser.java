package com.artifex.mupdf;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for a MagFly page file (magflyxml/pageN.xml): every &lt;link&gt; element becomes one
 * XmlValuesModel in {@link #list}, filled from its child elements linkx1, linky1, width, height,
 * pdfWidth, pdfHeight, type, uploadedFile and address.
 */
public class XMLParser extends DefaultHandler {

	public List<XmlValuesModel> list = new ArrayList<XmlValuesModel>();
	private XmlValuesModel current;
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("link")) {
			current = new XmlValuesModel();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = qName;
		String value = text.toString().trim();
		text.setLength(0);
		if (current == null) {
			return;
		}
		if (name.equals("link")) {
			list.add(current);
			current = null;
		} else if (name.equals("linkx1")) {
			current.setLinkx1(value);
		} else if (name.equals("linky1")) {
			current.setLinky1(value);
		} else if (name.equals("width")) {
			current.setWidth(value);
		} else if (name.equals("height")) {
			current.setHeight(value);
		} else if (name.equals("pdfWidth")) {
			current.setPdfWidth(value);
		} else if (name.equals("pdfHeight")) {
			current.setPdfHeight(value);
		} else if (name.equals("type")) {
			current.setType(value);
		} else if (name.equals("uploadedFile")) {
			current.setUploadedFile(value);
		} else if (name.equals("address")) {
			current.setAddress(value);
		}
	}
}
