/*
 * Enumerates coub states: uploading, processing, done, or failed upload.
 */
package com.evnelor.player.model;

public enum CoubStatus {
    UPLOADING, PROCESSING, DONE, UPLOAD_FAILED
}
