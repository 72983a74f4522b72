/*
 * Turns a user-roles XML response into a list of UserRole objects. The string is parsed into a
 * DOM, every Role element directly under the root becomes one UserRole, and its Code, StartDate,
 * Expires and ExpiresOverdue children fill that role's fields. Parser failures are printed and
 * give null, while a document with no Role elements gives an empty list.
 */
package com.cytevia.mevobusinesslogiclayer.handlers;

import com.cytevia.mevobusinesslogiclayer.models.UserRole;
import com.cytevia.mevobusinesslogiclayer.models.enums.Role;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * UserRolesHandler parses the user roles XML response
 */

public class UserRolesHandler {

    public static ArrayList<UserRole> parseRoles(String xmlResponse) {
        // getBytes uses the platform default charset; a null xmlResponse throws
        // NullPointerException here.
        InputStream inputStream = new ByteArrayInputStream(xmlResponse.getBytes());
        // Create DOM.
        Document document = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DTDs so external entities cannot be resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Parser does not support the feature
        }
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(inputStream);

        } catch ( SAXException | IOException | ParserConfigurationException ex ) {
            // The error is only printed. The null return below keeps a failed parse apart from an
            // empty role list.
            ex.printStackTrace();
        }

        if (document != null) {
            return parseUserRolesXML(document.getDocumentElement().getChildNodes());
        }
        return null;
    }


    private static ArrayList<UserRole> parseUserRolesXML(NodeList nodes){
        ArrayList<UserRole> userRoles = new ArrayList<>();
        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            // Skips the whitespace text between tags; tags other than Role are ignored.
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                if (tagName.equals("Role")){
                    // Roles keep document order, and every Role element adds an entry even when
                    // its children are missing.
                    userRoles.add(parseSingleRole(childElement.getChildNodes()));
                }
            }
        }
        return userRoles;
    }

    /**
     * Child tags that are absent leave the UserRole's defaults in place. The date values are
     * stored as raw strings without parsing, and the Code text is mapped through
     * Role.stringToEnum.
     */
    private static UserRole parseSingleRole(NodeList nodes) {
        UserRole userRole = new UserRole();

        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();
                if (tagName.equals("Code")) {
                    userRole.setRole(Role.stringToEnum(nodeValue));
                } else if (tagName.equals("StartDate")) {
                    userRole.setStartDate(nodeValue);
                } else if (tagName.equals("Expires")) {
                    userRole.setEndDate(nodeValue);
                }  else if (tagName.equals("ExpiresOverdue")) {
                    userRole.setExpiresOverdue(nodeValue);
                }
            }
        }
        return userRole;
    }
}
