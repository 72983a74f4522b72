/*
 * Parses an XML response with the JDK DOM parser and copies the text of two child elements of its
 * first User element into the given User through its setters. Other elements are ignored, and a
 * parse failure ends the call after printing the stack trace.
 */
package com.cytevia.mevobusinesslogiclayer.handlers;

import com.cytevia.mevobusinesslogiclayer.models.User;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * IsUserVerifiedHandler reads the verification time stamps of an IsUserVerified response
 * (&lt;Response&gt;&lt;User&gt;&lt;VerificationStartedTS/&gt;&lt;VerificationCompletedTS/&gt;...) into a User.
 * A missing or unreadable response leaves the user as it was.
 */
public class IsUserVerifiedHandler {

    /**
     * Returns with no change when either argument is null. A field absent from the response keeps
     * its old value, an empty element sets an empty string, and a repeated element name calls the
     * setter again, so the later one wins.
     */
    public static void parseMessage(User user, String xmlResponse) {
        if (user == null || xmlResponse == null)
            return;

        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Reject DTDs so external entities cannot be resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support the feature
            }
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xmlResponse.getBytes()));
        } catch (SAXException | IOException | ParserConfigurationException ex) {
            // A malformed response lands here, and the user is left untouched.
            ex.printStackTrace();
            return;
        }

        // getElementsByTagName searches every descendant of the root in document order, so a User
        // nested at any depth counts and only the first one found is read.
        NodeList users = document.getDocumentElement().getElementsByTagName("User");
        if (users.getLength() == 0)
            return;

        // Child nodes include the whitespace text between tags, hence the Element filter;
        // getTextContent joins all text inside an element untrimmed, so <VerificationStartedTS> x
        // </VerificationStartedTS> gives " x ".
        NodeList fields = users.item(0).getChildNodes();
        for (int i = 0; i < fields.getLength(); i++) {
            Node node = fields.item(i);
            if (!(node instanceof Element))
                continue;
            String value = node.getTextContent();
            switch (node.getNodeName()) {
                case "VerificationStartedTS":
                    user.setVerificationStartedTS(value);
                    break;
                case "VerificationCompletedTS":
                    user.setVerificationCompletedTS(value);
                    break;
            }
        }
    }
}
