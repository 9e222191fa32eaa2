/*
 * Immutable holder of a coub's id and media URLs, whose equality and hash depend only on the id.
 */
package com.evnelor.player.model;

import android.util.Log;

public class CoubInfo {
    final public String id;
    final public String videoUrl;
    final public String audioUrl;
    final public String firstFrameUrl;

    public CoubInfo(String id, String videoUrl, String audioUrl, String firstFrameUrl) {
        this.id = id;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.firstFrameUrl = firstFrameUrl;
        // A coub missing a video or first-frame URL is still built; it is only logged.
        if (videoUrl == null || firstFrameUrl == null) {
            Log.e(CoubInfo.class.getName(), "Strange coub: #" + id);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two infos with the same id are equal even when their URLs differ.
        return obj instanceof CoubInfo && ((CoubInfo) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when id is null.
        return id != null ? id.hashCode() : super.hashCode();
    }
}
