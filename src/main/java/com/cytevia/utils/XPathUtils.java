/*
 * Runs XPath queries against one XML string kept from construction, and offers DOM helpers that
 * search child trees by node name. Each query wraps the string in a new InputSource, so the XML is
 * parsed again on every call. An invalid expression is logged and treated as no match.
 */
package com.cytevia.utils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XPathUtils {
	
	private String xml;
	private XPath xpath;
	
	public XPathUtils(String body) {
		xml = body;
        XPathFactory factory = XPathFactory.newInstance();
        xpath = factory.newXPath();
	}
	
	public String getNodeValue(String path) {
		// Stays empty for null or empty xml, a bad expression or no match; otherwise it becomes
		// the first match's text content.
		String value = "";
		if(xml!=null && xml.length()>0) {
			InputSource source = new InputSource(new StringReader(xml));
			NodeList nodes = null;
			try {
				nodes = (NodeList) xpath.evaluate(path, source, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			if(nodes!=null && nodes.getLength()>0) {
				Node node = nodes.item(0);
				value = node.getTextContent();
			}
		}
		return value;
	}
	
	public Node getNode(String path) {
		if(xml!=null && xml.length()>0) {
			InputSource source = new InputSource(new StringReader(xml));
			NodeList nodes = null;
			try {
				nodes = (NodeList) xpath.evaluate(path, source, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			if(nodes!=null && nodes.getLength()>0) {
				return nodes.item(0);
			}
		}
		return null;
	}

	/**
	 * Returns null rather than an empty list when nothing matches.
	 */
	public NodeList getNodes(String path) {
		if(xml!=null && xml.length()>0) {
			InputSource source = new InputSource(new StringReader(xml));
			NodeList nodes = null;
			try {
				nodes = (NodeList) xpath.evaluate(path, source, XPathConstants.NODESET);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			if(nodes!=null && nodes.getLength()>0) {
				return nodes;
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the descendants, not the node itself, comparing names without regard
	 * to case; the first match in document order wins.
	 */
	public static Node getSubnode(Node node, String name) {
		Node foundNode = null;

		if (node == null)
			return null;

		if (!node.hasChildNodes())
			return null;

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node currentNode = nodeList.item(i);
			if (currentNode.getNodeName().equalsIgnoreCase(name)) {
				foundNode = currentNode;
				break;
			}

			// recursive call for nested nodes
			foundNode = getSubnode(currentNode, name);
			if (foundNode != null) {
				break;
			}
		}

		return foundNode;
	}
	
	/**
	 * Collects every matching descendant in document order, including matches nested inside other
	 * matches.
	 */
	public static ArrayList<Node> getSubnodes(Node node, String name) {
		
		ArrayList<Node> list = new ArrayList<Node>();

		if (node == null)
			return list;

		if (!node.hasChildNodes())
			return list;

		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node currentNode = nodeList.item(i);
			if (currentNode.getNodeName().equalsIgnoreCase(name)) {
				list.add(currentNode);
			}

			// recursive call for nested nodes
			list.addAll(getSubnodes(currentNode, name));
		}

		return list;
	}
	
	/**
	 * Trims the input, then removes one CDATA wrapper; anything after the first "]]>" is dropped.
	 */
	public static String stripCDATA(String str) {
		String result = str.trim();
		if (result.startsWith("<![CDATA[")) {
			int i = result.indexOf("]]>", 9);
		    if (i == -1) {
		      throw new IllegalStateException("argument starts with <![CDATA[ but cannot find pairing ]]&gt;");
		    }
		    // For "<![CDATA[abc]]>", i is 12, substring(9) is "abc]]>", and its first i-9 = 3
		    // characters give "abc".
		    result = result.substring(9).substring(0, i-9);
		}
		return result;
	}

}
