package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served; own code, only what the app calls):
 * a SOAP 1.1 envelope. The request body (bodyOut, a SoapObject) is written as the Body's one
 * element, its properties as unqualified child elements in the order added; the response Body's
 * first element is read into bodyIn as a SoapObject whose children are SoapPrimitives (text) or
 * SoapObjects (elements with element children). A Fault in the response is thrown as IOException.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request envelope as XML text. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI).append("\"><v:Header/><v:Body>");
        SoapObject body = (SoapObject) bodyOut;
        xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
        writeProperties(xml, body);
        return xml.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                xml.append('<').append(name).append('>');
                writeProperties(xml, (SoapObject) value);
                xml.append("</").append(name).append('>');
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a response envelope into bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element body = firstElement(root, "Body");
        Element content = body == null ? null : firstElement(body, null);
        if (content == null)
            throw new XmlPullParserException("no SOAP body in the response");
        if ("Fault".equals(content.getLocalName())) {
            Element text = firstElement(content, "faultstring");
            throw new IOException("SOAP fault: " + (text == null ? content.getTextContent() : text.getTextContent()));
        }
        bodyIn = read(content);
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element child = (Element) n;
            if ("true".equals(child.getAttributeNS(XSI, "nil")))
                object.addProperty(child.getLocalName(), null);
            else if (firstElement(child, null) != null)
                object.addProperty(child.getLocalName(), read(child));
            else
                object.addProperty(child.getLocalName(), new SoapPrimitive(child.getNamespaceURI(), child.getLocalName(), child.getTextContent()));
        }
        return object;
    }

    /** The first child element with the local name (any name for null). */
    private static Element firstElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }
}
