package ru.galnozo.yaplakal.utils;

import android.os.AsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the app's store page in the background and gives the version it states (the text of the
 * element marked itemprop="softwareVersion"), or null when the page can't be read or states none.
 */
public class PlayVersionChecker extends AsyncTask<Void, Void, String> {

    private static final Pattern VERSION = Pattern.compile(
            "itemprop=[\"']?softwareVersion[\"']?[^>]*>([^<]*)<", Pattern.CASE_INSENSITIVE);

    @Override
    protected String doInBackground(Void... voids) {
        Request request = new Request.Builder()
                .url(System.getProperty("store.url", "https://play.google.com/store/apps/details?id=ru.galnozo.yaplakal"))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return null;
            Matcher matcher = VERSION.matcher(body.string());
            if (!matcher.find()) return null;
            String version = matcher.group(1).trim();
            return version.isEmpty() ? null : version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
