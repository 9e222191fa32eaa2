/*
 * Application class that sets up app-wide state once in onCreate and exposes it through static
 * getters. It picks the theme from a stored preference, sets the default and emoji fonts, and
 * creates a persistent cookie jar. It also derives a device id and its MD5 signature, and builds a
 * Retrofit API client on an OkHttp client with an interceptor, the cookie jar and 30-second
 * timeouts. It also tracks the current user and a login flag. Until onCreate has run, getApi,
 * getMd5 and getUdid return null.
 */
package ru.galnozo.yaplakal;

import android.provider.Settings;

import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.multidex.MultiDexApplication;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import ru.galnozo.yaplakal.interfaces.Api;
import ru.galnozo.yaplakal.models.UserSmall;
import ru.galnozo.yaplakal.utils.HeaderAndParamManipulationInterceptor;
import ru.galnozo.yaplakal.utils.SharedPrefUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends MultiDexApplication {

    private static final String TAG = "MyApp";
    private static Api api;
    private static String appVersion = "";
    private static String md5;
    private static final String apiKey = "YOUR_API_KEY";
    private static String udid;
    /**
     * The value 1 marks a login detected by updateUser. isLoginSuccess tests for 1, and
     * loginSuccess sets it back to 0.
     */
    private static int userLogIn = 0;
    private static UserSmall user;
    private static ClearableCookieJar cookieJar;

    /**
     * Throws if called before onCreate, because the jar is only created there.
     */
    public static void clearCookie() {
        cookieJar.clear();
    }

    private void generateUdid() {
        // Reads the ANDROID_ID setting. onCreate calls this before computing md5, because the
        // signature hashes this id.
        udid = Settings.System.getString(super.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Api getApi() {
        return api;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getMd5() {
        return md5;
    }

    public static String getUdid() {
        return udid;
    }


    public static boolean isLoginSuccess() {
        return userLogIn == 1;
    }

    public static void loginSuccess() {
        userLogIn = 0;
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or an empty string if
     * the algorithm is unavailable.
     */
    public static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0..255, and the loop pads the result
                // to two digits. For example, byte -1 gives ff, and byte 10 gives a, which is
                // padded to 0a.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onCreate() {
        super.onCreate();


        if (SharedPrefUtil.isDarkThreme(App.this)) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());


        // Requests the Roboto font from the Google Play services font provider, checked against
        // the certificate array, so that EmojiCompat can load it.
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Roboto",
                R.array.com_google_android_gms_fonts_certs
        );


        EmojiCompat.Config emojiConfig = new FontRequestEmojiCompatConfig(App.this, fontRequest);

        EmojiCompat.init(emojiConfig);

        // Cookies are kept in shared preferences across launches, and clearCookie empties this
        // jar.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // The udid has to be read first, because the signature below hashes apiKey and udid joined
        // by a colon.
        generateUdid();
        appVersion = "1.06";
        md5 = md5(String.format("%s:%s", apiKey, udid));

        okHttpClientBuilder.addInterceptor(new HeaderAndParamManipulationInterceptor());
        okHttpClientBuilder.cookieJar(cookieJar);
        okHttpClientBuilder.cache(null);
        okHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        // The base URL can be overridden with the forum.api.url system property. The scalars
        // converter is added before Gson, so String and primitive bodies go through it and other
        // types fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("forum.api.url", "https://api.forum.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .build();

        api = retrofit.create(Api.class);

    }

    public static UserSmall getCurrentUser() {
        return user;
    }

    /**
     * The login flag is set only when there was no user and a non-null one arrives. Replacing one
     * user with another, or clearing to null, leaves the flag as it was.
     */
    public static void updateUser(UserSmall u) {


        if (user == null && u != null) {
            userLogIn = 1;
        }

        user = u;
    }
}
