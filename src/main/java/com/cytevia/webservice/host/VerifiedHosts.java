/*
 * Answers whether a host name is on a fixed allow-list by comparing it, ignoring case, against
 * each listed name in turn and returning true on the first match. Only whole-string equality
 * counts, so a name matches only if it is written out in the list; there is no suffix or wildcard
 * matching.
 */
package com.cytevia.webservice.host;

public class VerifiedHosts {

	public static boolean checkVerifiedHosts(String hostName){
		// hostName must not be null, since the first equalsIgnoreCase is called on it. For example
		// "S3.AmazonAWS.com" returns true, while "bucket.s3.amazonaws.com" returns false because
		// no entry equals it. Entries with a leading dot match only input that itself starts with
		// that dot.
		if(hostName.equalsIgnoreCase("soap-stage2.service.example") ||
				hostName.equalsIgnoreCase("soap2.partner.example") ||
				hostName.equalsIgnoreCase("ws.service.example") ||
				hostName.equalsIgnoreCase("s3.amazonaws.com") ||
				hostName.equalsIgnoreCase("downloads.service.example") ||
				hostName.equalsIgnoreCase("uploads.service.example") ||
				hostName.equalsIgnoreCase("update.service.example") ||
				hostName.equalsIgnoreCase("graph.facebook.com") ||
				hostName.equalsIgnoreCase("reports.crashlytics.com") ||
				hostName.equalsIgnoreCase("api.crashlytics.com") ||
				hostName.equalsIgnoreCase("settings.crashlytics.com") ||
				hostName.equalsIgnoreCase("maps.googleapis.com") ||
				hostName.equalsIgnoreCase("clients1.google.com") ||
				hostName.equalsIgnoreCase("clients2.google.com") ||
				hostName.equalsIgnoreCase("clients3.google.com") ||
				hostName.equalsIgnoreCase("clients4.google.com") ||
				hostName.equalsIgnoreCase("api.weatherbit.io") ||
				hostName.equalsIgnoreCase("s3-us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3-us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase("s3.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase("s3.dualstack.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3.dualstack.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3-control.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase("s3-control.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3-control.dualstack.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase("s3-control.dualstack.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3-accesspoint.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase(".s3-accesspoint.dualstack.us-west-1.amazonaws.com") ||
				hostName.equalsIgnoreCase("crashlyticsreports-pa.googleapis.com") ||
				hostName.equalsIgnoreCase(".crashlyticsreports-pa.googleapis.com")){
			return true;
		}else{
			return false;
		}
	}
}
