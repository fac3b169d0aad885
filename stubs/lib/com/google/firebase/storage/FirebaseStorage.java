// Stand-in for Firebase Storage: one in-memory bucket per URL, keeping the bytes put under each path.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Synchronized getInstance gives every caller of a URL one instance; getReference starts at the
 * root.
 */
public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> buckets = new HashMap<>();

    private final String url;
    final Map<String, byte[]> objects = new HashMap<>();

    private FirebaseStorage(String url) {
        this.url = url;
    }

    public static synchronized FirebaseStorage getInstance(String url) {
        FirebaseStorage storage = buckets.get(url);
        if (storage == null) {
            storage = new FirebaseStorage(url);
            buckets.put(url, storage);
        }
        return storage;
    }

    public String getUrl() { return url; }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
