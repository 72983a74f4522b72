/*
 * Turns a profile XML response string into a User. The string is parsed into a DOM, then the
 * root's child elements are walked, and each level of nesting (User, its Parameters,
 * LinkedAccounts and each SocialAccount) goes to its own static parser that writes into the same
 * User instance. Every walker skips non-element nodes and ignores unknown tags, so the order and
 * presence of elements decide what gets filled in. Empty fields mostly fall back to defaults,
 * while an empty ID makes the whole result null. XML parsing failures are printed and give null
 * rather than throwing.
 */
package com.cytevia.mevobusinesslogiclayer.handlers;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.GenderEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandednessEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HandicapEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.UserIsDeletedEnum;
import com.cytevia.mevobusinesslogiclayer.utils.DateFormatter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * GetSimpleProfileHandler parses the user profile XML response
 */

public class GetSimpleProfileHandler {

    public static User parseUser(String xmlResponse) {
        // getBytes encodes with the platform default charset; a null xmlResponse throws
        // NullPointerException here before any parsing starts.
        InputStream inputStream = new ByteArrayInputStream(xmlResponse.getBytes());
        // Create DOM.
        Document document = null;
        // A fresh factory on each call, so the DTD setting below applies only to this parse.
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
            // The error is only printed; document stays null, so the method falls through to
            // return null instead of throwing.
            ex.printStackTrace();
        }

        if (document != null) {
            // Only the children of the root element are inspected; the root's own tag name is
            // never checked.
            return parseUserXML(document.getDocumentElement().getChildNodes());
        }
        return null;
    }

    /**
     * Walks the root's children in document order, so Token and LinkedAccounts are applied only
     * after a User element has been read; a Token placed before User is dropped. A second User
     * element replaces the first and discards the token already set. Returns null if there is no
     * User element or its ID is empty.
     */
    private static User parseUserXML(NodeList nodes){
        User user = null;

        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            // Skips the whitespace text and comment nodes that sit between tags.
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                // getTextContent joins all descendant text, so for container elements such as User
                // and LinkedAccounts this value goes unused.
                String nodeValue = childElement.getTextContent();
                if (tagName.equals("User")){
                    user = parseUserMainInformation(childElement.getChildNodes());
                } else if (tagName.equals("Token")){
                    if (user != null) {
                        user.setToken(nodeValue);
                    }
                } else if (tagName.equals("LinkedAccounts")){
                    if (user != null) {
                        parseUserLinkedAccounts(childElement.getChildNodes(), user);
                    }
                }
            }
        }
        return user;
    }

    /**
     * Builds a User from the User element's children. It returns null as soon as it meets an ID
     * element with empty text, discarding fields already read. A missing ID element leaves the
     * server ID unset.
     */
    @Nullable
    private static User parseUserMainInformation(NodeList nodes) {
        User user = new User();
        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();
                if (tagName.equals("ID")) {
                    if (nodeValue.length() > 0) {
                        // Non-numeric ID text throws NumberFormatException, which no method in
                        // this class catches.
                        user.setServerID(Long.parseLong(nodeValue));
                    } else {
                        return null;
                    }
                } else if (tagName.equals("Firstname")) {
                    if (isTextContentValid(nodeValue)) {
                        user.setFirstName(nodeValue);
                    } else {
                        // Blank names are stored as an empty string.
                        user.setFirstName("");
                    }
                } else if (tagName.equals("Lastname")) {
                    if (isTextContentValid(nodeValue)) {
                        user.setLastName(nodeValue);
                    } else {
                        user.setLastName("");
                    }
                } else if (tagName.equals("Email")) {
                    user.setEmail(nodeValue);
                } else if (tagName.equals("TS")) {
                    if (isTextContentValid(nodeValue)) {
                        // DateFormatter turns the text into a date; its epoch milliseconds become
                        // the timestamp.
                        user.setTimestamp(new Timestamp((DateFormatter.stringToDate(nodeValue)).getTime()));
                    } else {
                        // An empty TS is stored as the epoch, Timestamp(0).
                        user.setTimestamp(new Timestamp(0));
                    }
                } else if (tagName.equals("AvatarURL")) {
                    if (isTextContentValid(nodeValue)) {
                        user.setAvatarUrl(nodeValue);
                    } else {
                        user.setAvatarUrl("");
                    }
                } else if (tagName.equals("GenderID")) {
                    if (isTextContentValid(nodeValue)) {
                    // Non-numeric text throws NumberFormatException; empty text falls back to Male
                    // below.
                    user.setGender(GenderEnum.idToEnum(Integer.valueOf(nodeValue)));
                    } else {
                        user.setGender(GenderEnum.Male);
                    }
                } else if (tagName.equals("Handedness")) {
                    if (isTextContentValid(nodeValue)) {
                        user.setHandedness(HandednessEnum.stringToEnum(nodeValue));
                    } else {
                        // Empty handedness falls back to RightHanded.
                        user.setHandedness(HandednessEnum.RightHanded);
                    }
                } else if (tagName.equals("DisplayName")) {
                    // Email above and DisplayName here are stored as given, even when empty.
                    user.setDisplayName(nodeValue);
                } else if (tagName.equals("IsDeleted")) {
                    // Unlike the fields above there is no empty check, so empty or non-numeric
                    // text throws NumberFormatException. The parsed integer is mapped by
                    // UserIsDeletedEnum and passed to setIsEmailVerified.
                    user.setIsEmailVerified(UserIsDeletedEnum.indexToEnum(Integer.parseInt(nodeValue)));
                } else if (tagName.equals("Parameters")) {
                    // Parameters is nested inside User, so its fields go into the user being built
                    // here.
                    parseUserParameters(childElement.getChildNodes(), user);
                }
            }
        }
        return user;
    }

    /**
     * BirthDate is reformatted before it is stored; Handicap text goes through HandicapEnum and
     * AvatarUTC text is stored as is.
     */
    private static void parseUserParameters(NodeList nodes, User user) {
        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();
                if (tagName.equals("BirthDate")) {
                    user.setBirthday(parseBirthDate(nodeValue));
                } else if (tagName.equals("Handicap")) {
                    user.setHandicap(HandicapEnum.dbStringToEnum(nodeValue));
                } else if (tagName.equals("AvatarUTC")) {
                    user.setAvatarTS(nodeValue);
                }
            }
        }
    }

    /**
     * Only SocialAccount children are read, and each one writes into the same user.
     */
    private static void parseUserLinkedAccounts(NodeList nodes, User user) {
        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                if (tagName.equals("SocialAccount")){
                    parseSocialAccount(childElement.getChildNodes(), user);
                }
            }
        }
    }

    /**
     * Each SocialAccount's TS overwrites the previous one, so with several accounts the last one's
     * TS is kept.
     */
    private static void parseSocialAccount(NodeList nodes, User user) {
        for (int loop = 0; loop < nodes.getLength(); loop++) {
            Node node = nodes.item(loop);
            if (node instanceof Element) {
                Element childElement = (Element) node;
                String tagName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();
                if (tagName.equals("NetworkType")){
                    // Network type is not used
                } else if (tagName.equals("TS")){
                    user.setUserFacebookTS(nodeValue);
                }
            }
        }
    }

    /**
     * True for any non-null, non-empty string, including whitespace-only text such as " ".
     */
    private static boolean isTextContentValid(String text) {
        return ((text != null) && !TextUtils.isEmpty(text));
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to "MM/dd/yyyy", dropping the time; for example "1990-05-17
     * 08:30:00" becomes "05/17/1990".
     */
    private static String parseBirthDate(String date) {
        try {
            // New formatters on every call, because SimpleDateFormat instances are not thread-safe
            // to share.
            SimpleDateFormat format = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy");

            Date convertedDate = format.parse(date);
            return newFormat.format(convertedDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails. The input is returned unchanged, so a stored birthday
        // can be in either format.
        return date;
    }
}
