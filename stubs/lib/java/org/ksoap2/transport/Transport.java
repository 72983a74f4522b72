package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Stand-in for ksoap2's Transport (ksoap2 is not served; own code, only what the app calls): sends
 * an envelope to a URL and reads the response into it.
 */
public abstract class Transport {

    /** Kept for callers that set it; nothing more is recorded. */
    public boolean debug;
    protected final String url;
    protected final int timeout;

    public Transport(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public abstract void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException;
}
