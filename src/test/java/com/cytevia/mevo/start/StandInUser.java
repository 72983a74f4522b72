package com.cytevia.mevo.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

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

    /** Changes golfer@example.com's account on the service, as another device would. */
    protected static void editAccount(Consumer<JsonObject> change) throws IOException {
        Path state = new File(data.getRoot(), "service.json").toPath();
        JsonObject service = JsonParser.parseString(new String(Files.readAllBytes(state))).getAsJsonObject();
        change.accept(service.getAsJsonArray("users").get(0).getAsJsonObject());
        Files.write(state, service.toString().getBytes());
    }

    @AfterClass
    public static void stop() {
        soap.stop();
        data.delete();
    }
}
