// Hand-written stand-in for the GlideOptions class that Glide's annotation processor would
// generate (no annotation processor runs in this build).
package ru.galnozo.yaplakal;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores; the app module adds no extensions, so it is plain
 * RequestOptions.
 */
public final class GlideOptions extends RequestOptions {

    public GlideOptions() {
    }
}
