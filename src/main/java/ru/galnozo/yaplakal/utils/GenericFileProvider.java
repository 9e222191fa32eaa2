package ru.galnozo.yaplakal.utils;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider, declared in the manifest under the authority
 * "ru.galnozo.yaplakal.provider" with the paths in xml/provider_paths.
 */
public class GenericFileProvider extends FileProvider {
}
