package com.cytevia.mevo.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;

import stubs.soap.SoapWebService;

/**
 * For tests that start App: the SOAP stand-in with its state in {@link #data} and one account,
 * golfer@example.com / secret1, and the host's media, all in place before App starts.
 */
public abstract class StandInUser {
    protected static final TemporaryFolder data = new TemporaryFolder();
    private static SoapWebService soap;

    @BeforeClass
    public static void standIns() throws IOException {
        data.create();
        soap = StartApp.startSoapStandIn(data.getRoot());
        soap.addUser("golfer@example.com", "secret1");
        StartApp.host();
    }

    @AfterClass
    public static void stop() {
        soap.stop();
        data.delete();
    }
}
