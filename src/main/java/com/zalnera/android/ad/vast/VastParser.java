/*
 * Turns a VAST XML string into a list of VastAd objects. parse builds a DOM from the string's
 * UTF-8 bytes and passes each Ad that has an InLine child to parseAd, which fills the ad through a
 * VastAdBuilder and the ad's public fields. The helpers child, children and text tolerate missing
 * elements, so an absent optional part leaves a field null, empty or 0 instead of failing.
 * Malformed XML makes parse throw.
 */
package com.zalnera.android.ad.vast;

import com.zalnera.android.ad.vast.model.ErrorUrl;
import com.zalnera.android.ad.vast.model.Extension;
import com.zalnera.android.ad.vast.model.ImpressionUrl;
import com.zalnera.android.ad.vast.model.Tracking;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdBuilder;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.ad.vast.model.VastMediaFile;
import com.zalnera.android.network.ParseUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads the InLine ads of a VAST 3.0 document, in document order. Of each ad it reads the id, title,
 * Error and Impression addresses, the first Linear creative (duration, skipoffset, tracking events,
 * click-through and click trackers, media files) and the Extensions "priority" (the ad's position:
 * 0 for a slot's own ad, above 0 for its backups) and "expireDate" (yyyy-MM-dd). The media file played
 * is the first image or video one.
 */
public class VastParser {

	private final String xml;

	public VastParser(String xml) {
		this.xml = xml;
	}

	public ArrayList<VastAd> parse() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		DocumentBuilder documentBuilder = factory.newDocumentBuilder();
		// External entities resolve to empty input, so parsing never reads a DTD or entity from
		// outside the string.
		documentBuilder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		ArrayList<VastAd> ads = new ArrayList<VastAd>();
		NodeList adNodes = doc.getDocumentElement().getElementsByTagName("Ad");
		for (int i = 0; i < adNodes.getLength(); i++) {
			Element adNode = (Element) adNodes.item(i);
			Element inLine = child(adNode, "InLine");
			// Ads without InLine are skipped, and the index is the count kept so far, which keeps
			// indexes consecutive: InLine, Wrapper, InLine gives 0 and 1.
			if (inLine != null) {
				ads.add(parseAd(adNode.getAttribute("id"), inLine, ads.size()));
			}
		}
		return ads;
	}

	private VastAd parseAd(String id, Element inLine, int index) {
		VastAdBuilder builder = new VastAdBuilder().setIndex(index).setTitle(text(child(inLine, "AdTitle")));
		VastAd ad = builder.getVastAd();
		ad.adId = id;
		for (Element e : children(inLine, "Error")) {
			ad.errorUrls.add(new ErrorUrl(text(e)));
		}
		for (Element e : children(inLine, "Impression")) {
			ad.impressionUrls.add(new ImpressionUrl(e.getAttribute("id"), text(e)));
		}
		// Tracking wraps the ad's own trackingEvents list, so events added through it land on the
		// ad.
		Tracking tracking = new Tracking(ad.trackingEvents);
		builder.setTracking(tracking);
		Element linear = null;
		Element creatives = child(inLine, "Creatives");
		// Only the first Creative that holds a Linear is read; later creatives are ignored.
		for (Element creative : children(creatives, "Creative")) {
			linear = child(creative, "Linear");
			if (linear != null) {
				break;
			}
		}
		ad.mediaList = new ArrayList<VastMediaFile>();
		if (linear != null) {
			ad.linear = true;
			// Duration is parsed first because a percentage skipoffset is a share of it.
			ad.duration = parseTime(text(child(linear, "Duration")), 0);
			String skipOffset = linear.getAttribute("skipoffset");
			// DOM getAttribute gives an empty string for a missing attribute, so only ads that
			// declare skipoffset are marked skippable.
			if (skipOffset.length() > 0) {
				ad.skippable = true;
				ad.skipOffset = parseTime(skipOffset, ad.duration);
			}
			// A Linear without TrackingEvents, VideoClicks or MediaFiles simply adds nothing,
			// because the helpers return null or an empty list.
			for (Element e : children(child(linear, "TrackingEvents"), "Tracking")) {
				tracking.add(e.getAttribute("event"), text(e));
			}
			Element clicks = child(linear, "VideoClicks");
			ad.clickUrl = text(child(clicks, "ClickThrough"));
			for (Element e : children(clicks, "ClickTracking")) {
				ad.clickTrackers.add(text(e));
			}
			for (Element e : children(child(linear, "MediaFiles"), "MediaFile")) {
				VastMediaFile media = new VastMediaFile(e.getAttribute("id"), e.getAttribute("type"), text(e));
				ad.mediaList.add(media);
				// Every media file goes into mediaList, but only the first one with an image or
				// video type sets mediaFile, adType, bitrate and width; if none qualifies,
				// mediaFile stays null and AdMaterialChecker treats the ad as unusable.
				if (ad.mediaFile == null && VastAdType.fromMimeType(media.getType()) != VastAdType.UNKNOWN) {
					ad.mediaFile = media;
					ad.adType = VastAdType.fromMimeType(media.getType());
					ad.bitrate = ParseUtil.parseInt(e.getAttribute("bitrate"), 0);
					ad.width = ParseUtil.parseInt(e.getAttribute("width"), 0);
				}
			}
		}
		Extension extension = new Extension();
		// A later Extension of the same type overwrites an earlier one.
		for (Element e : children(child(inLine, "Extensions"), "Extension")) {
			extension.put(e.getAttribute("type"), text(e));
		}
		builder.setExtension(extension);
		// Without a priority, the ad counts as a slot's own ad (0), and expireDate stays null.
		ad.position = ParseUtil.parseInt(extension.get("priority"), 0);
		ad.expireDate = extension.get("expireDate");
		return ad;
	}

	/**
	 * "HH:MM:SS" or "HH:MM:SS.mmm" in whole seconds; "n%" as that share of the given duration.
	 */
	static int parseTime(String value, int duration) {
		if (value == null || value.length() == 0) {
			return 0;
		}
		if (value.endsWith("%")) {
			// Integer arithmetic rounds down: 25% of 30 seconds is 30 * 25 / 100 = 7.
			return duration * ParseUtil.parseInt(value.substring(0, value.length() - 1), 0) / 100;
		}
		String[] parts = value.split(":");
		double seconds = 0;
		for (String part : parts) {
			// Each part multiplies the running total by 60 before adding itself: "01:02:03.5"
			// gives 1, then 62, then 3723.5, which is cut to 3723.
			seconds = seconds * 60 + ParseUtil.parseDouble(part);
		}
		return (int) seconds;
	}

	private static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && name.equals(n.getNodeName())) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	private static String text(Element e) {
		// The text is trimmed, so whitespace and line breaks around an address inside the element
		// are dropped.
		return e == null ? null : e.getTextContent().trim();
	}
}
