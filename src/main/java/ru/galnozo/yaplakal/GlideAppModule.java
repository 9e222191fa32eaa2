/*
 * Empty AppGlideModule subclass that adds no registry or option changes.
 */
package ru.galnozo.yaplakal;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideAppModule extends AppGlideModule {
}
