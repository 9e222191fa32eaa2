package ru.galnozo.yaplakal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Files of the media pipeline: camera and crop targets, FileProvider URIs, picked content copied
 * to a local path, and images saved to the public Pictures folder or shared.
 */
public class FileUtils {

    private static final String AUTHORITY = "ru.galnozo.yaplakal.provider";

    /**
     * A new empty JPEG in the app's own Pictures folder, or null if it cannot be created.
     */
    public static File createPhotoCropFile(Context context) {
        String imageFileName = "JPEG_" + TimeUtil.generateTimeStamp() + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The FileProvider URI of the file, or null when there is no file or the provider does not
     * cover its folder.
     */
    public static Uri getUriFromFile(Context context, File file) {
        if (file == null) return null;
        try {
            return GenericFileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A readable local path for a file or content URI. Content that has no file path of its own
     * (MediaStore "_data") is copied into the cache first. Null if it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;

        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data != -1) {
                    String path = cursor.getString(data);
                    if (path != null && new File(path).canRead()) return path;
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName != -1) name = cursor.getString(displayName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (name == null) {
            String extension = extensionOf(resolver.getType(uri));
            name = extension == null ? "file" : "file." + extension;
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) return null;
            File file = File.createTempFile("pick_", "_" + name, context.getCacheDir());
            copy(in, file);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The MIME type: the resolver's for content URIs, else the one of the file extension. Null if
     * unknown.
     */
    public static String getMimeType(Uri uri, Context context) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return context.getContentResolver().getType(uri);
        String path = uri.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot == -1) return null;
        return MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /**
     * Copies a captured video into the app's own Movies folder. Null if it cannot be copied.
     */
    public static File saveVideoFile(Context context, Uri uri) {
        String extension = extensionOf(context.getContentResolver().getType(uri));
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            File file = File.createTempFile("VIDEO_" + TimeUtil.generateTimeStamp() + "_",
                    "." + (extension == null ? "mp4" : extension), storageDir);
            copy(in, file);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the image as a JPEG in the public Pictures folder and tells the gallery about it.
     * Null if it cannot be written.
     */
    public static File savePublicFile(Context context, Bitmap bitmap) {
        File file = createPublicFile(".jpg");
        if (file == null) return null;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file;
    }

    /**
     * Saves the GIF's original bytes in the public Pictures folder and tells the gallery about it.
     * Null if it cannot be written.
     */
    public static File savePublicFile(Context context, GifDrawable gif) {
        File file = createPublicFile(".gif");
        if (file == null) return null;
        ByteBuffer buffer = gif.getBuffer().asReadOnlyBuffer();
        buffer.rewind();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.getChannel().write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/gif"}, null);
        return file;
    }

    /**
     * An ACTION_SEND intent carrying the image as a JPEG from the cache, or null if it cannot be
     * written.
     */
    public static Intent shareImage(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        Uri uri;
        try {
            File file = File.createTempFile("share_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            uri = getUriFromFile(context, file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (uri == null) return null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String extensionOf(String mimeType) {
        return mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    private static File createPublicFile(String suffix) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            if (!dir.exists() && !dir.mkdirs()) return null;
            return File.createTempFile("IMG_" + TimeUtil.generateTimeStamp() + "_", suffix, dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }
}
