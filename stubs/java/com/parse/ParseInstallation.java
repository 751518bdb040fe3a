package com.parse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Parse's ParseInstallation (a push service): one installation per process with a random installation
 * id; saving gives it an object id. No device token is ever registered.
 */
public class ParseInstallation {
    private static final ParseInstallation current = new ParseInstallation();
    private final Map<String, Object> values = new HashMap<>();

    private ParseInstallation() {
        values.put("installationId", UUID.randomUUID().toString());
    }

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    public synchronized void saveInBackground() {
        values.putIfAbsent("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public String getInstallationId() {
        return (String) get("installationId");
    }

    public String getObjectId() {
        return (String) get("objectId");
    }
}
