package com.vivo.unionsdk.finger.client.state;

/**
 * Stand-in for the fingerprint SDK's state: false while a request runs.
 */
public class ClientState {
    public static volatile boolean ready = true;
}
