// Part of the backend stand-in (see Backend.java): what it keeps while it runs.
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = new HashSet<>();
    private final Set<String> forcedLogout = new HashSet<>();
    /** Customers by mobile number. */
    public final Map<String, JSONObject> customers = new LinkedHashMap<>();
    /** Every order placed, oldest first. */
    public final List<JSONObject> orders = new ArrayList<>();
    public final File uploads;

    State() throws IOException {
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        uploads.deleteOnExit();
    }

    public synchronized String newToken() {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.add(token);
        return token;
    }

    /** An Authorization header "<type> <token>" naming a token that this backend issued. */
    public synchronized boolean validToken(String authorization) {
        // Splits on a single space, so a header with more than one space between scheme and token
        // is refused, whereas the Bearer scheme allows one or more.
        String[] parts = authorization.trim().split(" ");
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") && tokens.contains(parts[1]);
    }

    /** Whether the customer with this mobile number is to be logged out at this check; the check delivers it once. */
    public synchronized boolean loggedOut(String mobile) {
        return forcedLogout.remove(mobile);
    }

    public synchronized void forceLogout(String mobile) {
        forcedLogout.add(mobile);
    }

    /** Forgets every token, as when they expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }
}
