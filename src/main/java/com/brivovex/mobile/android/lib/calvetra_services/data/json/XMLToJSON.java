/*
 * Converts an XML stream into a tree of XMLJSONObject nodes as a SAX handler. startElement creates
 * a node and links it under the current parent, characters collects text, and endElement stores
 * that text and climbs back to the parent. Builders of open ancestors wait on textStack, so each
 * element keeps only its own direct text. getJSON returns an empty root until parse has run; after
 * that the root holds the document element under its local name.
 */
package com.brivovex.mobile.android.lib.calvetra_services.data.json;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLToJSON extends DefaultHandler {
	XMLJSONObject currNode;
	InputStream inputStream;
	XMLJSONObject parent;
	XMLJSONObject root;
	StringBuilder text;
	private final ArrayDeque<StringBuilder> textStack = new ArrayDeque<StringBuilder>();

	public XMLToJSON(InputStream inputStream) {
		root = new XMLJSONObject();
		this.inputStream = inputStream;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Every element gets a __text__ key, holding an empty string when it has no text of its
		// own.
		currNode.setTextNode(text.toString());
		// Restores the enclosing element's builder so that text after this child is added to the
		// parent's text.
		text = textStack.isEmpty() ? new StringBuilder() : textStack.pop();

		parent = currNode.getParent();
		currNode = parent;
	}

	public JSONObject getJSON() {
		return root;
	}

	public void parse() throws ParserConfigurationException, SAXException, IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			if (factory != null) {
				// element and attribute names are read as local names
				factory.setNamespaceAware(true);
				// keep external entities from being resolved where the parser allows it
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {
					// feature not supported by this parser
				}
				SAXParser saxParser = factory.newSAXParser();
				saxParser.parse(inputStream, this);
			}
		} finally {
			if (inputStream != null) {
				// The stream is closed whether parsing succeeds or throws.
				inputStream.close();
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		parent = this.root;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if (text != null) {
			textStack.push(text);
		}
		text = new StringBuilder();
		currNode = new XMLJSONObject();
		try {
			currNode.setParent(parent);
			currNode.put("__name__", localName);
			for (int i = 0; i < attributes.getLength(); i++) {
				currNode.put(attributes.getLocalName(i), attributes.getValue(i));
			}

			// Example: for <a><b>hi</b><b>yo</b></a>, the first b is stored as an object under
			// "b". The second finds it there and replaces it with an array of both, and any later
			// b is appended to that array.
			Object obj = parent.opt(localName);
			if (obj != null) {
				if (obj instanceof JSONArray) {
					((JSONArray) obj).put(currNode);
				} else if (obj instanceof JSONObject) {
					JSONArray array = new JSONArray();
					parent.put(localName, array);

					array.put(obj);
					array.put(currNode);
				}
			} else {
				parent.put(localName, currNode);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		parent = currNode;
	}
}
