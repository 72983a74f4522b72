package com.galrinix.libfocusband;

import java.io.File;
import java.io.IOException;

import standin.ParseProfileServer;

/**
 * The profile cloud stand-in with the example profiles (stubs/parse/profiles.json), started once
 * and named by the setting galrinix.parse.server before galrinixParse first initialises Parse,
 * which keeps the address it was given.
 */
public class ProfileCloud {

    private static ParseProfileServer server;
    private static int port;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = new ParseProfileServer(new File("stubs/parse/profiles.json"));
            String address = server.start(port);
            port = Integer.parseInt(address.replaceAll(".*:(\\d+)/.*", "$1"));
            System.setProperty("galrinix.parse.server", address);
        }
    }

    /** Takes the cloud off line; start() brings it back on the same address. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }
}
