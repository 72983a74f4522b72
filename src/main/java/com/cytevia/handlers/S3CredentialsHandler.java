package com.cytevia.handlers;

import com.cytevia.model.S3Credentials;

import org.w3c.dom.Element;

/**
 * Reads getS3Credentials' reply: {@code <Response>} with the children AccessKeyId,
 * SecretAccessKey, SessionToken, ExpirationDate, PublicBucket, BaseballBucket, GolfBucket,
 * BackupBucket and AmazonUrlPrefix.
 */
public class S3CredentialsHandler {

	/** The credentials, or null for an error or a reply without keys. */
	public static S3Credentials parse(String response) {
		Element root = ResponseHandler.root(response);
		if (ResponseHandler.isError(response) || ResponseHandler.child(root, "AccessKeyId") == null)
			return null;
		S3Credentials credentials = new S3Credentials();
		credentials.setAccessKeyId(ResponseHandler.text(root, "AccessKeyId"));
		credentials.setSecretAccessKey(ResponseHandler.text(root, "SecretAccessKey"));
		credentials.setSessionToken(ResponseHandler.text(root, "SessionToken"));
		credentials.setExpirationDate(ResponseHandler.text(root, "ExpirationDate"));
		credentials.setPublicBucket(ResponseHandler.text(root, "PublicBucket"));
		credentials.setBaseballBucket(ResponseHandler.text(root, "BaseballBucket"));
		credentials.setGolfBucket(ResponseHandler.text(root, "GolfBucket"));
		credentials.setBackupBucket(ResponseHandler.text(root, "BackupBucket"));
		credentials.setAmazonUrlPrefix(ResponseHandler.text(root, "AmazonUrlPrefix"));
		return credentials;
	}
}
