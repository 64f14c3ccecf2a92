/*
 * Stand-in for the ksoap2 library's org.ksoap2.serialization.SoapSerializationEnvelope (no
 * registry serves ksoap2): own code written from its callers. Writes the outgoing SoapObject as a
 * SOAP 1.1 envelope and reads a reply's body into SoapObject / SoapPrimitive values or a SoapFault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Leaves the xsi:type attributes off the parameters. */
	public boolean implicitTypes;

	/** .NET style: the parameters are written in the operation's namespace, not unqualified. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request envelope around bodyOut. */
	public String toXml() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body>");
		String tag = dotNet ? request.name : "n0:" + request.name;
		xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.names.get(i);
			Object value = request.values.get(i);
			xml.append('<').append(name);
			if (value == null) {
				xml.append(" i:nil=\"true\"/>");
				continue;
			}
			// Every non-null value is typed d:string whatever its Java type, and a nested
			// SoapObject value would be written as its toString text, unlike ksoap2, which takes
			// the type from the value and writes a nested SoapObject as child elements.
			if (!implicitTypes) {
				xml.append(" i:type=\"d:string\"");
			}
			xml.append('>').append(escape(value.toString())).append("</").append(name).append('>');
		}
		return xml.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads a reply envelope: bodyIn becomes the body's element as a SoapObject, or its SoapFault. */
	public void parse(InputStream in) throws IOException {
		Element content;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
			content = body == null ? null : child(body, null);
		} catch (Exception e) {
			throw new IOException("not a SOAP reply: " + e.getMessage());
		}
		if (content == null) {
			throw new IOException("SOAP reply without a body");
		}
		if ("Fault".equals(content.getLocalName())) {
			Element code = child(content, "faultcode");
			Element string = child(content, "faultstring");
			bodyIn = new SoapFault(code == null ? null : code.getTextContent(),
					string == null ? null : string.getTextContent());
		} else {
			bodyIn = read(content);
		}
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element property = (Element) node;
				object.addProperty(property.getLocalName(), child(property, null) != null ? read(property)
						: new SoapPrimitive(property.getNamespaceURI(), property.getLocalName(), property.getTextContent()));
			}
		}
		return object;
	}

	/** The first child element with that local name, or the first child element for null. */
	private static Element child(Element parent, String localName) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
