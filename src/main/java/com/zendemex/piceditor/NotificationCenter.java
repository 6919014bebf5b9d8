/*
 * Callback that MediaGalleryController invokes on the UI thread after publishing its album list.
 */
package com.zendemex.piceditor;

public interface NotificationCenter {
    void didMediaLoaded();
}
