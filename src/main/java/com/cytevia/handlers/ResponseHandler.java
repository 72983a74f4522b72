package com.cytevia.handlers;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads the payload that a web service function returns (the text of the response element's one
 * child). The reply convention:
 * - success: {@code <Response>content</Response>}, the content being text (a number, a URL, JSON)
 *   or child elements that the callers' parsers read;
 * - error: {@code <Response><Error><Code>ENUM</Code><Message>text</Message></Error>[<CustomData>..</CustomData>]</Response>};
 * - a payload that is not XML (deviceRegistration's bare number) is its own content, and so are the
 *   roots that some parsers name (GetAppBackup's {@code <Backups>}).
 * No payload at all (null: the call failed) counts as an ERROR_COMMUNICATION error.
 */
public class ResponseHandler {

	public enum ErrorCodeEnum {
		UNKNOWN, INVALID_XML, ERROR_COMMUNICATION, ERROR_PHP, ERROR_SQL, PLAYER_EMAIL_NOT_EXIST_OR_DELETED,
		RECORD_DOES_NOT_EXIST_ANYMORE, INVALID_LOGIN_OR_PASSWORD, RECORD_ALREADY_EXIST, RECORD_NOT_INSERTED_PROPERLY,
		RECORD_NOT_UPDATED_PROPERLY, TOKEN_NOT_EXIST, TOKEN_OUTDATED, CANT_MODIFY_RECORD_CREATED_BY_OTHER_PERSON,
		CANT_VIEW_RECORD_CREATED_BY_OTHER_PERSON, INVALID_ARGUMENTS, ERROR_CLIENT_TEMPORARY_SUSPENDED,
		ERROR_APPLICATION_BANNED, SHARING_VIOLATION, TOKEN_STATUS_REJECTED;

		/** The constant of that name (any case), UNKNOWN for any other text or null. */
		public static ErrorCodeEnum stringToEnum(String value) {
			for (ErrorCodeEnum code : values())
				if (code.name().equalsIgnoreCase(value))
					return code;
			return UNKNOWN;
		}
	}

	public static boolean isError(String response) {
		return response == null || child(root(response), "Error") != null;
	}

	public static String getResponseContent(String response) {
		Element root = root(response);
		return root == null ? response : root.getTextContent();
	}

	/** The error's code; UNKNOWN for a reply that is no error. */
	public static ErrorCodeEnum getErrorCode(String response) {
		if (response == null)
			return ErrorCodeEnum.ERROR_COMMUNICATION;
		return ErrorCodeEnum.stringToEnum(text(child(root(response), "Error"), "Code"));
	}

	public static String getErrorMessage(String response) {
		return text(child(root(response), "Error"), "Message");
	}

	/** The payload's root element, or null when it is no XML. */
	static Element root(String response) {
		if (response == null || !response.trim().startsWith("<"))
			return null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(response))).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	/** The first child element of that name, or null. */
	static Element child(Element parent, String name) {
		if (parent != null)
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && n.getNodeName().equals(name))
					return (Element) n;
		return null;
	}

	/** The text of the child element of that name, or null. */
	static String text(Element parent, String name) {
		Element child = child(parent, name);
		return child == null ? null : child.getTextContent();
	}
}
