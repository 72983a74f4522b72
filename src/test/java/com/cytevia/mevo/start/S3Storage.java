package com.cytevia.mevo.start;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The cloud storage host for tests: the served S3 server s3proxy (its jar with dependencies, copied
 * by the build to target/s3proxy/s3proxy.jar) in a JVM of its own, on 127.0.0.1 at a free port,
 * with a file store in a folder: one sub-folder per bucket, its objects below by key. It is a
 * separate process because its libraries (Jetty, jclouds, Guava) would otherwise share the app's
 * class path under Robolectric. Starting it sets the settings that the app (mevo.s3.endpoint) and
 * the SOAP stand-in's getS3Credentials and S3ListUserObjects read, and makes the four buckets that
 * getS3Credentials names.
 */
public final class S3Storage {
    private final Process process;

    private S3Storage(Process process) {
        this.process = process;
    }

    /** Starts s3proxy with its store in the folder and waits until it listens. */
    public static S3Storage start(File folder) throws IOException, InterruptedException {
        File store = new File(folder, "store");
        String prefix = System.getProperty("mevo.s3.bucket.prefix", "mevo");
        for (String bucket : new String[] {"public", "golf", "baseball", "backup"})
            new File(store, prefix + "-" + bucket).mkdirs();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File properties = new File(folder, "s3proxy.properties");
        try (Writer out = new FileWriter(properties)) {
            out.write("s3proxy.endpoint=http://127.0.0.1:" + port + "\n"
                    + "s3proxy.authorization=aws-v2-or-v4\ns3proxy.ignore-unknown-headers=true\n"
                    + "s3proxy.identity=local-access-key\ns3proxy.credential=local-secret-key\n"
                    + "jclouds.provider=filesystem\njclouds.filesystem.basedir=" + store.getAbsolutePath() + "\n");
        }
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-jar", new File("target/s3proxy/s3proxy.jar").getAbsolutePath(), "--properties", properties.getPath())
                .redirectErrorStream(true).redirectOutput(new File(folder, "s3proxy.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (i == 600 || !process.isAlive())
                    throw new IOException("s3proxy did not start, see " + folder + "/s3proxy.log");
                Thread.sleep(100);
            }
        }
        System.setProperty("mevo.s3.endpoint", "http://127.0.0.1:" + port + "/");
        System.setProperty("mevo.s3.folder", store.getAbsolutePath());
        System.setProperty("mevo.s3.access.key", "local-access-key");
        System.setProperty("mevo.s3.secret.key", "local-secret-key");
        return new S3Storage(process);
    }

    public void stop() {
        process.destroy();
    }
}
