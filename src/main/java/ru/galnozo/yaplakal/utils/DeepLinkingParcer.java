package ru.galnozo.yaplakal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import ru.galnozo.yaplakal.views.ChatActivity;
import ru.galnozo.yaplakal.views.PostActivity;
import ru.galnozo.yaplakal.views.ProfileActivity;
import ru.galnozo.yaplakal.views.UserPostsActivity;

/**
 * Maps links of the forum web site (http or https, host forum.example or www.forum.example) to
 * the app's screens:
 * <pre>
 * /topic/{id}                  topic                  PostActivity "id"
 * /topic/{id}#comment{postId}  comment in a topic     PostActivity "id", "postID"
 * /profile/{id}                user profile           ProfileActivity "id"
 * /user/{id}/posts?name={name} a user's posts         UserPostsActivity "id", "name" (name optional)
 * /archive/{yyyy-MM-dd}        archive of one day     UserPostsActivity "archive", "time"
 * /category/{id}               topics of a category   UserPostsActivity "category", "cat"
 * /mail/{id}                   private dialog         ChatActivity "id"
 * </pre>
 * A trailing slash is allowed. Any other link gives null and is left to the browser.
 */
public class DeepLinkingParcer {

    public static Intent parceUrl(Context context, String url) {
        if (url == null) return null;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) return null;
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) return null;
        if (!host.equalsIgnoreCase(Utils.WEB_HOST) && !("www." + host).equalsIgnoreCase(Utils.WEB_HOST))
            return null;

        List<String> path = uri.getPathSegments();
        if (path.size() == 2) {
            String id = path.get(1);
            switch (path.get(0)) {
                case "topic":
                    Intent intent = new Intent(context, PostActivity.class).putExtra("id", id);
                    String fragment = uri.getFragment();
                    if (fragment != null && fragment.startsWith("comment") && fragment.length() > 7)
                        intent.putExtra("postID", fragment.substring(7));
                    return intent;
                case "profile":
                    return new Intent(context, ProfileActivity.class).putExtra("id", id);
                case "archive":
                    return new Intent(context, UserPostsActivity.class)
                            .putExtra("archive", true)
                            .putExtra("time", id);
                case "category":
                    return new Intent(context, UserPostsActivity.class)
                            .putExtra("category", true)
                            .putExtra("cat", id);
                case "mail":
                    return new Intent(context, ChatActivity.class).putExtra("id", id);
            }
        } else if (path.size() == 3 && path.get(0).equals("user") && path.get(2).equals("posts")) {
            return new Intent(context, UserPostsActivity.class)
                    .putExtra("id", path.get(1))
                    .putExtra("name", uri.getQueryParameter("name"));
        }
        return null;
    }
}
