// Stand-in for Firebase Storage's StorageReference: a path in an in-memory bucket; reads and writes answer through play-services Tasks.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileNotFoundException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() { return "/" + path; }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** Fails when nothing is stored here or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> result = new TaskCompletionSource<>();
        byte[] bytes;
        synchronized (storage) {
            bytes = storage.objects.get(path);
        }
        if (bytes == null) {
            result.setException(new FileNotFoundException("Object does not exist at location " + storage.getUrl() + getPath()));
        } else if (bytes.length > maxDownloadSizeBytes) {
            result.setException(new IndexOutOfBoundsException("Object of " + bytes.length + " bytes exceeds the limit of " + maxDownloadSizeBytes));
        } else {
            result.setResult(bytes.clone());
        }
        return result.getTask();
    }

    /** Stores the bytes under this path, replacing what was there. */
    public Task<StorageReference> putBytes(byte[] bytes) {
        TaskCompletionSource<StorageReference> result = new TaskCompletionSource<>();
        synchronized (storage) {
            storage.objects.put(path, bytes.clone());
        }
        result.setResult(this);
        return result.getTask();
    }
}
