package com.cydano.store;

/**
 * Gives the store's public key. No key is configured in this build, so it gives null.
 */
public class PZStoreAssetsHelper {

    private static final String STORE_KEY = null;

    public String getStoreKey() {
        return STORE_KEY;
    }
}
