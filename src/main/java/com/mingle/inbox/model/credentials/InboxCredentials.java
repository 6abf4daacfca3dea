/*
 * An immutable holder: the constructor sets every value once, and afterwards they are only read.
 * Whether the staging login or the server token is used is left to the caller, which checks
 * isStaging; this class makes no choice itself.
 */
package com.mingle.inbox.model.credentials;

/**
 * How the inbox (chat) server is reached: its address, the app's server token and action-token
 * salt, and the staging server's basic-auth login.
 */
public class InboxCredentials {
    private final String serverAddress;
    private final String salt;
    private final String serverToken;
    private final String stagingPassword;
    private final String stagingUser;
    private final boolean staging;

    /**
     * The staging user comes before the staging password here, although the fields are declared
     * the other way round. Swapped string arguments would still compile, so check the order at
     * call sites.
     */
    public InboxCredentials(String serverAddress, String salt, String serverToken,
                            String stagingUser, String stagingPassword, boolean staging) {
        this.serverAddress = serverAddress;
        this.salt = salt;
        this.serverToken = serverToken;
        this.stagingUser = stagingUser;
        this.stagingPassword = stagingPassword;
        this.staging = staging;
    }

    /** The server's base URL. */
    public String getServerAddress() {
        return serverAddress;
    }

    /** The salt of the action tokens. */
    public String getSalt() {
        return salt;
    }

    /** The app's token, sent as "Token token=..." outside staging. */
    public String getServerToken() {
        return serverToken;
    }

    /** The staging server's basic-auth password. */
    public String getStagingPassword() {
        return stagingPassword;
    }

    /** The staging server's basic-auth user. */
    public String getStagingUser() {
        return stagingUser;
    }

    /** Whether the staging server (basic auth) is used. */
    public boolean isStaging() {
        return staging;
    }
}
