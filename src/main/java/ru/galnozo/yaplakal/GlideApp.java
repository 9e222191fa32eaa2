// Hand-written stand-in for the GlideApp class that Glide's annotation processor would generate
// (no annotation processor runs in this build).
package ru.galnozo.yaplakal;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Typed entry point: Glide's request manager factory (GeneratedAppGlideModuleImpl) builds
 * GlideRequests, so every Glide.with() result here is one.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
