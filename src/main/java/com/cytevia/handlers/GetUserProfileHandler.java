/*
 * Parses a user-profile XML string into a UserProfile using the DOM parser. parseUserProfile
 * builds the document and hands the root's child nodes to parseUserProfileXML, which sends each
 * known section element (User, LinkedAccounts, Roles, HasProfiles, Player, Coach, Scout) to its
 * own parser. Every parser walks only direct child elements, matches names exactly and
 * case-sensitively, and skips unknown names as well as text or comment nodes. All methods are
 * static and share no state. A null return means the XML failed to parse, while number-format
 * errors escape to the caller.
 */
package com.cytevia.handlers;

import android.text.TextUtils;

import com.cytevia.model.UserProfile;
import com.cytevia.utils.Format;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetUserProfileHandler {

    /**
     * Returns null only when the parser throws; each such exception is printed and swallowed, and
     * a document that parses is always turned into a non-null UserProfile.
     */
    public static UserProfile parseUserProfile(String xml) {

        UserProfile userProfile = null;

        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // With this feature on, a parser that supports it rejects any DOCTYPE declaration, so
            // XML carrying one fails in parse below and the method returns null.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e) {
            // parser does not support this feature, keep its defaults
        }

        Document document = null;
        try {
            // newDocumentBuilder can itself throw ParserConfigurationException, which is why that
            // exception is caught here as well as above.
            document = factory.newDocumentBuilder().parse(is);
        }
        catch (SAXException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        if (document != null) {

            // The root element's own name is not checked; only its children are examined, so any
            // root holding the expected section elements works.
            NodeList nodes = document.getDocumentElement().getChildNodes();

            userProfile = parseUserProfileXML(nodes);

        }

        return userProfile;
    }

    /**
     * Always returns a new UserProfile. A setter is called only when its section element is
     * present, so absent sections keep the UserProfile defaults. If a section repeats, the later
     * element's result replaces the earlier one. The user can be set to null when parseUserNode
     * rejects an empty ID.
     */
    private static UserProfile parseUserProfileXML(NodeList nodes) {

        UserProfile userProfile = new UserProfile();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                // getNodeName returns the qualified name, so a prefixed element such as ns:User
                // would match none of these names.
                String nodeName = childElement.getNodeName();


                if (nodeName.equals("User")) {


                    userProfile.setUser(parseUserNode(childElement.getChildNodes()));


                } else if (nodeName.equals("LinkedAccounts")) {


                    userProfile.setLinkedAccounts(parseLinkedAccounts(childElement.getChildNodes()));


                } else if (nodeName.equals("Roles")) {


                    userProfile.setRoles(parseUserRoles(childElement.getChildNodes()));


                } else if (nodeName.equals("HasProfiles")) {


                    userProfile.setHasProfiles(parseUserProfiles(childElement.getChildNodes()));


                } else if (nodeName.equals("Player")) {


                    // Player, Coach and Scout children feed the three baseball profile parsers,
                    // which all read the same four fields.
                    userProfile.setBaseballPlayerProfile(parseBaseballPlayerProfile(childElement.getChildNodes()));


                } else if (nodeName.equals("Coach")) {


                    userProfile.setBaseballCoachProfile(parseBaseballCoachProfile(childElement.getChildNodes()));


                } else if (nodeName.equals("Scout")) {


                    userProfile.setBaseballScoutProfile(parseBaseballScoutProfile(childElement.getChildNodes()));


                }

            }

        }

        return userProfile;

    }

    /**
     * Copies User fields into a new UserProfile.User in document order, applying defaults to some
     * empty values. It returns null as soon as it meets an ID element with empty text, discarding
     * fields already read. If there is no ID element at all, the user is returned with its server
     * id never set.
     */
    private static UserProfile.User parseUserNode(NodeList nodes) {

        UserProfile.User user = new UserProfile.User();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                // getTextContent joins all descendant text and is never null for an element; an
                // empty element yields "".
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("ID")) {

                    // An ID made of whitespace or letters passes this length check and makes
                    // Long.parseLong throw NumberFormatException, which nothing in this class
                    // catches.
                    if (nodeValue.length() > 0) {
                        user.setServerId(Long.parseLong(nodeValue));
                    } else {
                        return null;
                    }

                } else if (nodeName.equals("Firstname")) {

                    // An empty Firstname becomes "", so the field is set whenever the element is
                    // present; Lastname and AvatarURL below work the same way.
                    if (isTextContentValid(nodeValue)) {
                        user.setFirstname(nodeValue);
                    } else {
                        user.setFirstname("");
                    }

                } else if (nodeName.equals("Lastname")) {

                    if (isTextContentValid(nodeValue)) {
                        user.setLastname(nodeValue);
                    } else {
                        user.setLastname("");
                    }

                } else if (nodeName.equals("Email")) {

                    user.setEmail(nodeValue);

                } else if (nodeName.equals("TS")) {

                    if (isTextContentValid(nodeValue)) {
                        try {
                            // Format.dateFormat is a static formatter on Format. If the text does
                            // not match it, the exception is printed and setTS is skipped, so TS
                            // keeps whatever value it had, whereas an empty TS explicitly sets
                            // null.
                            user.setTS(Format.dateFormat.parse(nodeValue));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        user.setTS(null);
                    }

                } else if (nodeName.equals("DisplayName")) {

                    user.setDisplayName(nodeValue);

                } else if (nodeName.equals("AvatarURL")) {

                    if (isTextContentValid(nodeValue)) {
                        user.setAvatarURL(nodeValue);
                    } else {
                        user.setAvatarURL("");
                    }

                } else if (nodeName.equals("GenderID")) {

                    if (isTextContentValid(nodeValue)) {
                        // Whitespace or non-numeric GenderID text throws NumberFormatException out
                        // of the whole parse; an empty value falls back to 1.
                        user.setGenderID(Integer.parseInt(nodeValue));
                    } else {
                        user.setGenderID(1);
                    }

                } else if (nodeName.equals("Handedness")) {

                    if (isTextContentValid(nodeValue)) {
                        user.setHandedness(nodeValue);
                    } else {
                        // Empty Handedness defaults to "RightHanded".
                        user.setHandedness("RightHanded");
                    }

                } else if (nodeName.equals("IsDeleted")) {

                    // Only "1" or "true", in any case, mark the user deleted; empty or other text
                    // gives false.
                    user.setIsDeleted(BoolCompare.valueOf(nodeValue));

                } else if (nodeName.equals("Parameters")) {

                    // Builds a fresh Parameters and attaches it to this user, so a second
                    // Parameters element would replace the first.
                    parseUserParameters(childElement.getChildNodes(), user);

                }
            }
        }

        return user;

    }

    /**
     * Fills a new Parameters from the child elements, setting each field only when its text is
     * non-empty, so empty elements leave the Parameters defaults in place. Every value is stored
     * as raw text except BirthDate, which is reformatted by parseBirthDate. The AvatarURL here is
     * kept on Parameters and does not change the User's own AvatarURL.
     */
    private static void parseUserParameters(NodeList nodes, UserProfile.User user) {

        UserProfile.Parameters parameters = new UserProfile.Parameters();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);
            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("Height")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setHeight(nodeValue);
                    }

                } else if (nodeName.equals("ArmSpan")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setArmSpan(nodeValue);
                    }

                } else if (nodeName.equals("BirthDate")) {

                    if (isTextContentValid(nodeValue)) {
                        // BirthDate is the only parameter transformed before storing;
                        // parseBirthDate decides the accepted input and the fallback.
                        parameters.setBirthDate(parseBirthDate(nodeValue));
                    }

                } else if (nodeName.equals("Handicap")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setHandicap(nodeValue);
                    }

                } else if (nodeName.equals("HandSize")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setHandSize(nodeValue);
                    }

                } else if (nodeName.equals("HipHeight")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setHipHeight(nodeValue);
                    }

                } else if (nodeName.equals("HipSize")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setHipSize(nodeValue);
                    }

                } else if (nodeName.equals("PalmToGround")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setPalmToGround(nodeValue);
                    }

                } else if (nodeName.equals("PhotoServerTS")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setPhotoServerTS(nodeValue);
                    }

                } else if (nodeName.equals("ShoulderWidth")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setShoulderWidth(nodeValue);
                    }

                } else if (nodeName.equals("Weight")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setWeight(nodeValue);
                    }

                } else if (nodeName.equals("City")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setCity(nodeValue);
                    }

                } else if (nodeName.equals("Country")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setCountry(nodeValue);
                    }

                } else if (nodeName.equals("Phone")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setPhone(nodeValue);
                    }

                } else if (nodeName.equals("State")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setState(nodeValue);
                    }

                } else if (nodeName.equals("Street")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setStreet(nodeValue);
                    }

                } else if (nodeName.equals("ZipCode")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setZipCode(nodeValue);
                    }

                } else if (nodeName.equals("Address")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setAddress(nodeValue);
                    }

                } else if (nodeName.equals("AgeGroup")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setAgeGroup(nodeValue);
                    }

                } else if (nodeName.equals("AvatarURL")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setAvatarURL(nodeValue);
                    }

                } else if (nodeName.equals("AvatarUTC")) {

                    if (isTextContentValid(nodeValue)) {
                        parameters.setAvatarUTC(nodeValue);
                    }

                }

            }

        }

        // Called after the loop, so the user receives a Parameters object even when the element
        // has no children.
        user.setParameters(parameters);

    }

    /**
     * True only for non-null text of length one or more. Whitespace-only text such as "  " counts
     * as valid, so it is stored as is or, for numeric fields, reaches the parse call.
     */
    private static boolean isTextContentValid(String textContent) {

        if ((textContent != null) && (!TextUtils.isEmpty(textContent))) {
            return true;
        }

        return false;
    }

    /**
     * Collects one LinkedAccounts per SocialAccount child in document order; other children are
     * ignored, and the list is empty, never null, when none match.
     */
    private static List<UserProfile.LinkedAccounts> parseLinkedAccounts(NodeList nodes) {

        List<UserProfile.LinkedAccounts> linkedAccountsList = new ArrayList<UserProfile.LinkedAccounts>();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();

                if (nodeName.equals("SocialAccount")) {

                    linkedAccountsList.add(parseSocialAccount(childElement.getChildNodes()));

                }

            }

        }

        return linkedAccountsList;

    }

    /**
     * TS stays raw text here, unlike the User TS, which is passed through Format.dateFormat.parse.
     */
    private static UserProfile.LinkedAccounts parseSocialAccount(NodeList nodes) {

        // NetworkType and TS are stored exactly as read, empty text included; fields whose
        // elements are missing are not set.
        UserProfile.LinkedAccounts linkedAccount = new UserProfile.LinkedAccounts();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("NetworkType")) {

                    linkedAccount.setNetworkType(nodeValue);

                } else if (nodeName.equals("TS")) {

                    linkedAccount.setTS(nodeValue);

                }

            }

        }

        return linkedAccount;

    }

    /**
     * Collects one Role per Role child in document order, returning an empty list rather than null
     * when none exist.
     */
    private static List<UserProfile.Role> parseUserRoles(NodeList nodes) {

        List<UserProfile.Role> rolesList = new ArrayList<UserProfile.Role>();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();


                if (nodeName.equals("Role")) {

                    rolesList.add(parseSingleRole(childElement.getChildNodes()));

                }

            }

        }

        return rolesList;

    }

    /**
     * Every Role field, ID and dates included, is stored as raw text; only IsExpired is converted,
     * through BoolCompare.
     */
    private static UserProfile.Role parseSingleRole(NodeList nodes) {

        UserProfile.Role role = new UserProfile.Role();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("ID")) {

                    role.setID(nodeValue);

                } else if (nodeName.equals("Code")) {

                    role.setCode(nodeValue);

                } else if (nodeName.equals("RoleDisplayName")) {

                    role.setRoleDisplayName(nodeValue);

                } else if (nodeName.equals("StartDate")) {

                    role.setStartDate(nodeValue);

                } else if (nodeName.equals("Expires")) {

                    role.setExpires(nodeValue);

                } else if (nodeName.equals("IsExpired")) {

                    role.setIsExpired(BoolCompare.valueOf(nodeValue));

                } else if (nodeName.equals("ExpiresOverdue")) {

                    role.setExpiresOverdue(nodeValue);

                }

            }

        }

        return role;

    }

    /**
     * Collects one SportProfile per SportProfile child of HasProfiles, in document order; the list
     * is empty, never null, when none exist.
     */
    private static List<UserProfile.SportProfile> parseUserProfiles(NodeList nodes) {

        List<UserProfile.SportProfile> hasProfilesList = new ArrayList<UserProfile.SportProfile>();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();


                if (nodeName.equals("SportProfile")) {

                    hasProfilesList.add(parseSingleSportProfile(childElement.getChildNodes()));

                }

            }

        }

        return hasProfilesList;

    }

    /**
     * Sport and Role are plain text copied as read; this Role is a child of SportProfile and is
     * separate from the Roles section.
     */
    private static UserProfile.SportProfile parseSingleSportProfile(NodeList nodes) {

        UserProfile.SportProfile sportProfile = new UserProfile.SportProfile();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("Sport")) {

                    sportProfile.setSport(nodeValue);

                } else if (nodeName.equals("Role")) {

                    sportProfile.setRole(nodeValue);

                }

            }

        }

        return sportProfile;

    }

    /**
     * The player, scout and coach parsers read the same four fields the same way: the handedness
     * values and TS as raw text, and IsPublic through BoolCompare, so "1" or "true" make the
     * profile public.
     */
    private static UserProfile.BaseballPlayerProfile parseBaseballPlayerProfile(NodeList nodes) {

        UserProfile.BaseballPlayerProfile baseballPlayerProfile = new UserProfile.BaseballPlayerProfile();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("BatHandedness")) {

                    baseballPlayerProfile.setBatHandedness(nodeValue);

                } else if (nodeName.equals("ThrowHandedness")) {

                    baseballPlayerProfile.setThrowHandedness(nodeValue);

                } else if (nodeName.equals("TS")) {

                    baseballPlayerProfile.setTS(nodeValue);

                } else if (nodeName.equals("IsPublic")) {

                    baseballPlayerProfile.setIsPublic(BoolCompare.valueOf(nodeValue));

                }

            }

        }

        return baseballPlayerProfile;

    }

    /**
     * Same field handling as the player parser, filled into a BaseballScoutProfile for the Scout
     * section.
     */
    private static UserProfile.BaseballScoutProfile parseBaseballScoutProfile(NodeList nodes) {

        UserProfile.BaseballScoutProfile baseballScoutProfile = new UserProfile.BaseballScoutProfile();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("BatHandedness")) {


                    baseballScoutProfile.setBatHandedness(nodeValue);


                } else if (nodeName.equals("ThrowHandedness")) {


                    baseballScoutProfile.setThrowHandedness(nodeValue);


                } else if (nodeName.equals("TS")) {


                    baseballScoutProfile.setTS(nodeValue);


                } else if (nodeName.equals("IsPublic")) {


                    baseballScoutProfile.setIsPublic(BoolCompare.valueOf(nodeValue));


                }

            }

        }

        return baseballScoutProfile;

    }

    /**
     * Same field handling as the player parser, filled into a BaseballCoachProfile for the Coach
     * section.
     */
    private static UserProfile.BaseballCoachProfile parseBaseballCoachProfile(NodeList nodes) {

        UserProfile.BaseballCoachProfile baseballCoachProfile = new UserProfile.BaseballCoachProfile();

        for (int i = 0; i < nodes.getLength(); i++) {

            Node node = nodes.item(i);

            if (node instanceof Element) {

                Element childElement = (Element) node;

                String nodeName = childElement.getNodeName();
                String nodeValue = childElement.getTextContent();

                if (nodeName.equals("BatHandedness")) {

                    baseballCoachProfile.setBatHandedness(nodeValue);

                } else if (nodeName.equals("ThrowHandedness")) {

                    baseballCoachProfile.setThrowHandedness(nodeValue);

                } else if (nodeName.equals("TS")) {

                    baseballCoachProfile.setTS(nodeValue);

                } else if (nodeName.equals("IsPublic")) {

                    baseballCoachProfile.setIsPublic(BoolCompare.valueOf(nodeValue));

                }

            }

        }

        return baseballCoachProfile;

    }

    /**
     * Reformats a server birth date from year-first with time to month/day/year, dropping the
     * time; for example, "2001-11-03 14:05:00" becomes "11/03/2001". When parsing fails, such as
     * for a value without the time part, the exception is printed and the original text is
     * returned unchanged, so callers may receive either format.
     */
    private static String parseBirthDate(String textContent) {

        String dateString = textContent;

        try {
            // Built on each call, so concurrent calls share no formatter state.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");

            // SimpleDateFormat is lenient by default, so "2001-13-03 00:00:00" rolls over to
            // January 2002 and comes out as "01/03/2002" instead of failing.
            Date result = inputFormat.parse(dateString);
            dateString = outputFormat.format(result);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return dateString;
    }
}
