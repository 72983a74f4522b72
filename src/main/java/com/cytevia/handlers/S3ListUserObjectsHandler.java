package com.cytevia.handlers;

import com.cytevia.model.S3UserObject;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads S3ListUserObjects' reply: {@code <Response>} with an {@code <Object>} child per stored file,
 * each with FileName, Size (bytes) and URL.
 */
public class S3ListUserObjectsHandler {

	/** The objects listed; empty for an error. */
	public static ArrayList<S3UserObject> handleResponse(String response) {
		ArrayList<S3UserObject> objects = new ArrayList<S3UserObject>();
		Element root = ResponseHandler.isError(response) ? null : ResponseHandler.root(response);
		for (Node n = root == null ? null : root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals("Object")) {
				Element element = (Element) n;
				S3UserObject object = new S3UserObject();
				object.setFileName(ResponseHandler.text(element, "FileName"));
				object.setSize(Long.parseLong(ResponseHandler.text(element, "Size").trim()));
				object.setUrl(ResponseHandler.text(element, "URL"));
				objects.add(object);
			}
		}
		return objects;
	}
}
