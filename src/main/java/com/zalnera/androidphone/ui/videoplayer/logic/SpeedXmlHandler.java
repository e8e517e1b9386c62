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
		// Compares localName, or the qualified name when a parser that is not namespace-aware
		// leaves localName empty; the last speed element wins.
		if ("speed".equals(localName) || "speed".equals(name)) {
			speed = attributes.getValue("value");
		}
	}
}
