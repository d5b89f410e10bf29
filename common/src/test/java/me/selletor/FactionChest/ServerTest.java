/*
 * Gives each test a server rooted in a temporary folder, feeds it command lines and reads or
 * writes files under plugins/FactionChest.
 */
package me.selletor.FactionChest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Starts the stand-in server on a temporary folder with this part's classes, as it loads a jar. */
public abstract class ServerTest {
    /**
     * JUnit makes a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Collects everything the server prints; type resets it so each call returns only its own
     * output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected StandInServer server;
    protected File root;

    @Before
    public void setRoot() {
        root = folder.getRoot();
    }

    protected void start(String... installed) throws Exception {
        // Each call makes a new server on the same root, so saved files carry over to the next
        // start.
        server = new StandInServer(root, new File("target/classes"), new PrintStream(out, true, StandardCharsets.UTF_8), installed);
    }

    /** Types the lines as a user does; returns what they printed. */
    protected String type(String... lines) {
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    protected File file(String path) {
        return new File(root, "plugins/FactionChest/" + path);
    }

    protected String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
    }

    protected void write(String path, String text) throws IOException {
        // Parent folders are made so a test can write config.yml before the first start.
        file(path).getParentFile().mkdirs();
        Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
