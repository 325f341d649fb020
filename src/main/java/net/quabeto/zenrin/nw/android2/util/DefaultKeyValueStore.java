/*
 * Implements KeyValueStore as a single process-wide instance that forwards get, put and remove to
 * SecureStorage, with get returning the decrypted value stored for the key.
 */
package net.quabeto.zenrin.nw.android2.util;

import app.selroren.SecureStorage;

public class DefaultKeyValueStore implements KeyValueStore{
	
	private static final KeyValueStore instance = new DefaultKeyValueStore();
	
	public static KeyValueStore getInstance(){
		return instance;
	}
	
    @Override
    public String get(String key) {
        return SecureStorage.getDecryptedValue(key);
    }

    @Override
    public void put(String key, String value) {
        SecureStorage.put(key, value);
    }
    
    @Override
    public void remove(String key) {
        SecureStorage.remove(key);
    }
    
}
