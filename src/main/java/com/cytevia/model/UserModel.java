/*
 * Holds one user's account fields and fills them from server replies. Most replies are XML, read
 * with DOM through newDocumentBuilderFactory. isError(String) and parseResponse update this
 * instance, while the static parse methods build a fresh model with strict 0 or return null. The
 * email-change path instead reads JSON content that ResponseHandler extracts. Parser and JSON
 * exceptions are printed and swallowed, but a NumberFormatException from parseLong or parseInt is
 * not caught and leaves the method. Fields that a later reply carries overwrite those from an
 * earlier one.
 */
package com.cytevia.model;

import com.cytevia.handlers.BoolCompare;
import com.cytevia.handlers.ResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UserModel {
	
	// Error codes.
	public static final String INVALID_ARGUMENTS = "INVALID_ARGUMENTS";
	public static final String ERROR_SQL = "ERROR_SQL";
	public static final String ERROR_COMMUNICATION = "ERROR_COMMUNICATION";
	public static final String RECORD_ALREADY_EXIST = "RECORD_ALREADY_EXIST";
	
	private String password;
	private String email;
	private String facebookId;
	private String facebookToken;
	private String displayName;
	private String verificationStartedTS;
	private String verificationCompletedTS;
	/**
	 * Null until setErrorCode or isError(String) stores a value.
	 */
	private String errorCode;
	private String parametersJSON;
	private String token;
	private long serverId;
	
	/**
	 * Defaults before any parse: gender 1, not public, autoLogin 0, not accepted.
	 */
	private int genderId = 1;
	private int isPublic = 0;
	/**
	 * Starts at -1 and keeps that value until a parsed IsDeleted element or JSON field replaces
	 * it.
	 */
	private int isDeleted = -1;
	private int autoLogin = 0;
	private int strict = 0;
	private boolean isAccepted = false;
	private boolean isError = false;
	
	/**
	 * Only strict is supplied; every static parser here passes 0.
	 */
	public UserModel(int strict){
		
		super();
		this.strict = strict;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getGenderId() {
		return genderId;
	}
	
	public int getStrict(){
		
		return strict;
	}

	public void setGenderId(int genderId) {
		this.genderId = genderId;
	}

	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}
	
	
	public int getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}
	
	public String getVerificationStartedTS() {
		return verificationStartedTS;
	}

	public void setVerificationStartedTS(String verificationStartedTS) {
		this.verificationStartedTS = verificationStartedTS;
	}

	public String getVerificationCompletedTS() {
		return verificationCompletedTS;
	}

	public void setVerificationCompletedTS(String verificationCompletedTS) {
		this.verificationCompletedTS = verificationCompletedTS;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFacebookId() {
		return facebookId;
	}


	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}


	public String getFacebookToken() {
		return facebookToken;
	}


	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
	}


	public String getDisplayName() {
		return displayName;
	}


	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}


	public void setStrict(int strict) {
		this.strict = strict;
	}


	public String getParametersJSON() {
		return parametersJSON;
	}


	public void setParametersJSON(String parametersJSON) {
		this.parametersJSON = parametersJSON;
	}


	/* Builder factory that refuses DOCTYPE declarations where the parser supports it */
	private static DocumentBuilderFactory newDocumentBuilderFactory(){
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		// If the parser implementation rejects this feature, the exception is printed and the
		// factory is still returned, with only entity expansion turned off.
		try{
			
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			
		}catch(ParserConfigurationException e){e.printStackTrace();}
		
		// Entity references stay as reference nodes in the tree instead of being replaced by their
		// text.
		dbf.setExpandEntityReferences(false);
		return dbf;
	}
	
	public boolean isError(String response){
		
		// errorCode and the flag are overwritten on every call. Only when the reply is an error
		// does the CustomData block then fill UserID, IsDeleted, the verification stamps and
		// Accepted. The returned value is the same flag that isError() reads later.
		this.setErrorCode(ResponseHandler.getErrorCode(response).name());
		this.setError(ResponseHandler.isError(response));
		
		if(this.isError()){
			
			this.parseCustomData(response);
		}
		
		return this.isError();
	}
	
	public void setErrorCode(String errorCode){
		
		this.errorCode = errorCode;
	}
	
	public String getErrorCode(){
		
		return errorCode;
	}
	
	public boolean isError(){
		
		return isError;
	}
	
	public void setError(boolean value){
		
		this.isError = value;
	}
	
	private void parseCustomData(String response){
		
		// getBytes() encodes with the platform default charset before the parser reads the bytes.
		InputStream is = new ByteArrayInputStream(response.getBytes());
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		
		try{
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			
		}catch(SAXException e){e.printStackTrace(); }
		catch(IOException e){e.printStackTrace(); }
		catch(ParserConfigurationException e){e.printStackTrace();}
		
		// Any parse failure leaves doc null, so the model keeps its earlier values.
		if(doc != null){

			this.parseCustomDataXML(doc.getDocumentElement().getChildNodes());
		}
	}
	
	/**
	 * Scans only the root's direct children. Each CustomData element is parsed in turn, so with
	 * two blocks the later one wins for the fields both carry.
	 */
	private void parseCustomDataXML(NodeList nodeList){
		
		for(int i = 0; i < nodeList.getLength(); i++){
			
			Node node = nodeList.item(i);
			
			if(node instanceof Element){
				
				Element el = (Element) node;
				
				if(el.getNodeName().equals("CustomData")){
				
					NodeList childList = el.getChildNodes();
					this.parseCustomDataElements(childList);
				}
			}
		}
	}
	
	private void parseCustomDataElements(NodeList nodeList){
		
		String nodeName;
		String nodeValue;
				
		for(int i = 0; i < nodeList.getLength(); i++){
			
			Node node = nodeList.item(i);
			
			if(node instanceof Element){
				
				Element el = (Element) node;
				nodeName = el.getNodeName();
				// getTextContent joins the text of all descendants, so text inside a nested
				// element becomes part of the value.
				nodeValue = el.getTextContent();
				
				if(nodeName.equals("UserID")){
					
					// Long.parseLong does not trim, so surrounding whitespace or an empty element
					// throws NumberFormatException, which reaches the caller of isError(String).
					this.setServerId(Long.parseLong(nodeValue));
				}
				
				else if(nodeName.equals("IsDeleted")){
					
					this.setIsDeleted(Integer.parseInt(nodeValue));
				}
				
				else if(nodeName.equals("VerificationStartedTS")){
					
					this.setVerificationStartedTS(nodeValue);
				}
				
				else if(nodeName.equals("VerificationCompletedTS")){
					
					this.setVerificationCompletedTS(nodeValue);
				}
				
				else if(nodeName.equals("Accepted")){
					
					this.setAccepted(BoolCompare.valueOf(nodeValue));
				}
			}
		}
	}
	
	public int getIsDeleted(){
		
		return isDeleted;
	}
	
	public void setIsDeleted(int flag){
		
		this.isDeleted = flag;
	}
	
	public boolean isAccepted(){
		
		return isAccepted;
	}
	
	public void setAccepted(boolean accepted){
		
		this.isAccepted = accepted;
	}
	
	/** Parse all response **/
	public void parseResponse(String response){
		
		// The same DOM parse as for custom data, but the fields come straight from the root's
		// children and also include Token. A failed parse changes nothing.
		InputStream is = new ByteArrayInputStream(response.getBytes());
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		
		try{
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			
		}catch(SAXException e){e.printStackTrace(); }
		catch(IOException e){e.printStackTrace(); }
		catch(ParserConfigurationException e){e.printStackTrace();}
		
		if(doc != null){
			
			NodeList childList = doc.getDocumentElement().getChildNodes();
			this.parseResponseXML(childList);
		}
	}
	
	private void parseResponseXML(NodeList childList){
		
		String nodeName;
		String nodeValue;
		
		for(int i = 0; i < childList.getLength(); i++){
			
			Node child = childList.item(i);
		
			if(child instanceof Element){
				
				Element el = (Element) child;
				nodeName = el.getNodeName();
				nodeValue = el.getTextContent();
								
				if(nodeName.equals("ID")){
					
					// An empty ID maps to 0 instead of reaching parseLong: <ID></ID> sets serverId
					// to 0, and <ID>42</ID> sets 42.
					if(nodeValue.length() > 0){
					
						this.setServerId(Long.parseLong(nodeValue));
					}else{
						
						this.setServerId(0);
					}
				}
				
				else if(nodeName.equals("IsDeleted")){
					
					// IsDeleted has no empty check, so an empty element throws
					// NumberFormatException out of parseResponse.
					this.setIsDeleted(Integer.parseInt(nodeValue));
				}
				
				else if(nodeName.equals("VerificationStartedTS")){
					
					this.setVerificationStartedTS(nodeValue);
				}
				
				else if(nodeName.equals("VerificationCompletedTS")){
					
					this.setVerificationCompletedTS(nodeValue);
				}
				
				else if(nodeName.equals("Accepted")){
					
					this.setAccepted(BoolCompare.valueOf(nodeValue));
				}
				
				else if(nodeName.equals("Token")){
					
					this.setToken(nodeValue);					
				}
			}
		}
	}
	/** End Parse all response **/
	
	/** Parse response from change email **/
	public static UserModel parseResponseFromEmailChange(String response){
		
		return UserModel.parseResponseXMLForJSON(response);
	}
	
	private static UserModel parseResponseXMLForJSON(String response){
		
		JSONObject jsonObject = null;
		UserModel userModel = null;
		
		try{
			
			// ResponseHandler extracts the content string first. If that content cannot be read as
			// a JSON object, userModel is still null when it is returned.
			jsonObject = new JSONObject(ResponseHandler.getResponseContent(response));
			
			userModel = new UserModel(0);
			// The keys are read in this order and each is required. A missing key stops the rest,
			// so a reply without Email gives a model that keeps its ID but has isDeleted -1 and
			// isPublic 0.
			userModel.setServerId(jsonObject.getLong("ID"));
			userModel.setEmail(jsonObject.getString("Email"));
			userModel.setIsDeleted(jsonObject.getInt("IsDeleted"));
			userModel.setIsPublic(jsonObject.getInt("IsPublic"));
			
		}catch(JSONException e){ e.printStackTrace(); }
		
		return userModel;
	}
	/** End Parse response from change email **/
	
	/** Parse response from isUserVerified **/
	public static UserModel parseResponseFromIsUserVerified(String response){
		
		// Returns null when parsing fails or when the root has no User child.
		InputStream is = new ByteArrayInputStream(response.getBytes());
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		
		try{
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			
		}catch(SAXException e){e.printStackTrace(); }
		catch(IOException e){e.printStackTrace(); }
		catch(ParserConfigurationException e){e.printStackTrace();}
		
		if(doc != null){
			
			NodeList childList = doc.getDocumentElement().getChildNodes();
			return UserModel.isUserVerifiedElements(childList);
		}
		
		return null;
	}
	
	private static UserModel isUserVerifiedElements(NodeList childList){
		
		for(int i = 0; i < childList.getLength(); i++){
			
			Node child = childList.item(i);
						
			if(child instanceof Element ){
				
				Element el = (Element) child;
				String tag = el.getNodeName();
				
				// The first User element under the root decides the result; any later ones are
				// ignored.
				if(tag.equals("User")){
					
					return UserModel.parseNodesFromIsUserVerified(el.getChildNodes());
				}
			}
		}
		
		return null;
	}
	
	private static UserModel parseNodesFromIsUserVerified(NodeList childList){
		
		// The model is created on the first element child, so a User element holding only text
		// yields null.
		UserModel userModel = null;
		String nodeName;
		String nodeValue;
		
		for(int i = 0; i < childList.getLength(); i++){
			
			Node child = childList.item(i);
			
			if(child instanceof Element){
				
				if(userModel == null){
					
					userModel = new UserModel(0);
				}
				
				Element el = (Element) child;
				nodeName = el.getNodeName();
				nodeValue = el.getTextContent();
				
				// This reply uses a lowercase id tag, while the other XML readers here match ID or
				// UserID, and equals is case sensitive.
				if(nodeName.equals("id")){
					
					userModel.setServerId(Long.parseLong(nodeValue));
				}
				
				else if(nodeName.equals("VerificationStartedTS")){

					userModel.setVerificationStartedTS(nodeValue);
				}
				
				else if(nodeName.equals("VerificationCompletedTS")){
					
					userModel.setVerificationCompletedTS(nodeValue);
				}
				
				else if(nodeName.equals("Accepted")){
					
					userModel.setAccepted(BoolCompare.valueOf(nodeValue));
				}
			}
		}
		
		return userModel;
	}
	/** End Parse response from isUserVerified **/
	
	/** Parse response from inserting a user from Facebook **/
	public static UserModel parseInsertUserFromFacebook(String response){
		
		// Returns null when parsing fails. Otherwise it returns a new model built from the root's
		// children, or null if none of them is an element.
		InputStream is = new ByteArrayInputStream(response.getBytes());
		DocumentBuilderFactory dbf = newDocumentBuilderFactory();
		Document doc = null;
		
		try{
			
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			
		}catch(SAXException e){e.printStackTrace(); }
		catch(IOException e){e.printStackTrace(); }
		catch(ParserConfigurationException e){e.printStackTrace();}
		
		if(doc != null){
			
			NodeList childList = doc.getDocumentElement().getChildNodes();
			return UserModel.parseInsertUserFromFacebookIdToken(childList);
		}
		
		return null;
	}
	
	private static UserModel parseInsertUserFromFacebookIdToken(NodeList childList){
		
		UserModel userModel = null;
		String nodeName;
		String nodeValue;
		
		for(int i = 0; i < childList.getLength(); i++){
			
			Node child = childList.item(i);
			
			if(child instanceof Element){
				
				if(userModel == null){
					
					userModel = new UserModel(0);
				}
				
				Element el = (Element) child;
				nodeName = el.getNodeName();
				nodeValue = el.getTextContent();
				
				// Only ID and Token are read; any other element just triggers creation of an empty
				// model.
				if(nodeName.equals("ID")){
					
					userModel.setServerId(Long.parseLong(nodeValue));
				}
				
				else if(nodeName.equals("Token")){
					
					userModel.setToken(nodeValue);					
				}
			}
		}
		
		return userModel;
	}
	/** End Parse response from inserting a user from Facebook **/
	
	/** Synchronization model **/
	public interface UserModelInterface{
		
		public void successUpload(UserModel userModel);
		/**
		 * The failure callback receives the model together with the error code and message as
		 * separate strings.
		 */
		public void failureUpload(UserModel userModel, String errorCode, String errorMessage);
	}
}
