package com.cytevia.webservice;

public enum WebserviceMode {
	
	// The development server is DEBUG.
	// The staging server is STAGE.
	// Production is LIVE.
	
    DEBUG,
    STAGE,
    LIVE
}
