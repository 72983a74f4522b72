/*
 * Mutable holder for one temporary credential set (session token, access key ID, secret access key
 * and expiry), plus four bucket names and a URL prefix.
 */
package com.cytevia.model;

public class S3Credentials {

	/**
	 * Every field starts null, and each setter overwrites it without any check, so a getter
	 * returns null for anything not yet set.
	 */
	private String sessionToken;
	private String secretAccessKey;
	/**
	 * Expiry is kept as the string it was set with; nothing here parses it or tests whether the
	 * credentials have lapsed.
	 */
	private String expirationDate;
	private String accessKeyId;
	private String publicBucket;
	private String baseballBucket;
	private String golfBucket;
	private String backupBucket;
	private String amazonUrlPrefix;
	
	public String getSessionToken(){
		
		return sessionToken;
	}
	
	public void setSessionToken(String token){
		
		this.sessionToken = token;
	}
	
	public String getSecretAccessKey(){
		
		return secretAccessKey;
	}
	
	public void setSecretAccessKey(String secretAccessKey){
		
		this.secretAccessKey = secretAccessKey;
	}
	
	public String getExpirationDate(){
		
		return expirationDate;
	}
	
	public void setExpirationDate(String expirationDate){
		
		this.expirationDate = expirationDate;
	}
	
	public String getAccessKeyId(){
		
		return accessKeyId;
	}
	
	public void setAccessKeyId(String accessKeyId){
		
		this.accessKeyId = accessKeyId;
	}
	
	public String getPublicBucket(){
		
		return publicBucket;
	}
	
	public void setPublicBucket(String publicBucket){
		
		this.publicBucket = publicBucket;
	}
	
	public String getBaseballBucket(){
		
		return baseballBucket;
	}
	
	public void setBaseballBucket(String baseballBucket){
		
		this.baseballBucket = baseballBucket;
	}
	
	public String getGolfBucket(){
		
		return golfBucket;
	}
	
	public void setGolfBucket(String golfBucket){
		
		this.golfBucket = golfBucket;
	}
	
	public String getBackupBucket(){
		
		return backupBucket;
	}
	
	public void setBackupBucket(String backupBucket){
		
		this.backupBucket = backupBucket;
	}
	
	public String getAmazonUrlPrefix(){
		
		return amazonUrlPrefix;
	}
	
	public void setAmazonUrlPrefix(String amazonUrlPrefix){
		
		this.amazonUrlPrefix = amazonUrlPrefix;
	}
}
