package com.zalnera.androidphone.ui.videoplayer.logic;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SpeedXmlHandler extends DefaultHandler {

	private String speed;

	public String getSpeed() {
		return speed;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Compares localName, which a parser that is not namespace-aware may leave empty; the last
		// speed element wins.
		if ("speed".equals(localName)) {
			speed = attributes.getValue("value");
		}
	}
}
