/*
 * Declares the Retrofit endpoints of the site's server, as paths relative to the base URL of the
 * Retrofit instance that implements this interface. Most values travel as query parameters, even
 * on POST, PUT and DELETE, and the multipart methods add request body or file parts. Results are
 * model classes, raw JsonElement, String, Map or Void, decoded by the converters installed on that
 * instance. Several paths are shared: overloads or different methods send different query keys to
 * the same endpoint.
 */
package ru.galnozo.yaplakal.interfaces;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.galnozo.yaplakal.models.CategoryResult;
import ru.galnozo.yaplakal.models.CommentEditResult;
import ru.galnozo.yaplakal.models.CommentResult;
import ru.galnozo.yaplakal.models.DialogResult;
import ru.galnozo.yaplakal.models.FeedResult;
import ru.galnozo.yaplakal.models.InfoResult;
import ru.galnozo.yaplakal.models.RecoverPassResult;
import ru.galnozo.yaplakal.models.SettingsResult;
import ru.galnozo.yaplakal.models.TopicResult;
import ru.galnozo.yaplakal.models.UpdatePhotoResult;
import ru.galnozo.yaplakal.models.UsersResult;
import ru.galnozo.yaplakal.models.VoiteResult;

public interface Api {

    //__________________________________ Login __________________________________

    @GET("prefs")
    Call<JsonElement> getSettings();

    /**
     * Same path as ping; this one also sends the push token and the platform.
     */
    @GET("action/ping")
    Call<RecoverPassResult> updateToken(@Query("token") String token, @Query("platform") String platform);

    /**
     * Name and password are sent as query strings of a GET.
     */
    @GET("action/login")
    Call<FeedResult> authUser(@Query("name") String name, @Query("password") String password);

    /**
     * agree is sent as an integer query value.
     */
    @GET("action/register")
    Call<RecoverPassResult> registerUser(@Query("name") String name, @Query("password") String password, @Query("email") String email, @Query("agree") int agree);

    @GET("action/recover_pass")
    Call<RecoverPassResult> recoverPass(@Query("name") String login);

    @GET("help/rules")
    Call<InfoResult> loadRules();

    @GET("help/about")
    Call<InfoResult> loadInfo();

    @GET("action/report_bug")
    Call<String> report(@Query("email") String email, @Query("message") String message);

    @GET("action/ping")
    Call<RecoverPassResult> ping();

    //__________________________________ Home __________________________________

    @GET("feed/active")
    Call<FeedResult> loadFeedActive(@Query("offset") String offset);

    @GET("feed/new")
    Call<FeedResult> loadFeedNew(@Query("offset") String offset);

    /**
     * Retrofit leaves out query parameters whose value is null, so callers can pass null for
     * period, sort or cat to omit them.
     */
    @GET("feed/top")
    Call<FeedResult> loadFeedTop(@Query("offset") String offset, @Query("period") Integer period, @Query("sort") String filter, @Query("cat") String category);

    @GET("feed/favs")
    Call<FeedResult> loadFeedFav(@Query("offset") String offset);

    @GET("feed/archive")
    Call<FeedResult> loadFeedArchive(@Query("date") String date, @Query("offset") String offset);

    @GET("feed/user")
    Call<FeedResult> loadFeedUser(@Query("id") String id, @Query("offset") String offset);

    @GET("action/search")
    Call<FeedResult> loadSearch(@Query("q") String search, @Query("offset") String offset);

    @GET("feed/search")
    Call<FeedResult> loadSearchPage(@Query("id") String id, @Query("offset") String offset);

    @GET("feed/cat")
    Call<FeedResult> loadCurrentCategory(@Query("id") String id, @Query("cat") String cat, @Query("offset") String offset);

    //__________________________________ Categorys __________________________________

    @GET("cats")
    Call<CategoryResult> loadCategorys();

    /**
     * The static query "access=post" is part of the relative URL itself.
     */
    @GET("cats/?access=post")
    Call<CategoryResult> getCatsForPost();

    //__________________________________ Topic __________________________________

    @GET("topics/{topic}")
    Call<TopicResult> loadTopic(@Path("topic") String topic);

    /**
     * Same path as the one-argument loadTopic, with an added "post" query carrying a comment id.
     */
    @GET("topics/{topic}")
    Call<TopicResult> loadTopic(@Path("topic") String topic, @Query("post") String commentId);

    @GET("get_post/{id}")
    Call<JsonElement> getCommentWithoutTags(@Path("id") String commentId);

    /**
     * All paging values are strings, so null offset, limit or load values are left out of the URL.
     */
    @GET("comments/{topic}")
    Call<CommentResult> loadComment(@Path("topic") String topic, @Query("offset") String offset, @Query("limit") String limit, @Query("load") String load);

    @DELETE("action/update_attach")
    Call<String> deleteAttach(@Query("id") String commentId);

    /**
     * PUT on action/favs adds the topic to favourites, and DELETE on the same path removes it.
     */
    @PUT("action/favs")
    Call<RecoverPassResult> addFav(@Query("topic") String topic);

    @DELETE("action/favs")
    Call<RecoverPassResult> removeFav(@Query("topic") String topic);

    /**
     * The trailing slash stays part of the request path.
     */
    @DELETE("action/delete_comment/")
    Call<JsonElement> deleteComment(@Query("topic") String topicId, @Query("id") String commentId);

    @POST("action/comment")
    Call<String> sendComment(@Query("topic") String topic, @Query("post") String text, @Query("reply") String replyToComment);

    @Multipart
    @POST("action/comment")
    Call<String> sendComment(@Query("topic") String topic, @Query("post") String text, @Query("reply") String replyToComment, @Part MultipartBody.Part file);

    @GET("action/send_mail_code")
    Call<String> sendEmailCodeAgain();

    @GET("action/send_sms_code")
    Call<String> sendPhoneCodeAgain(@Query("mobile_num") String phone);

    @POST("action/complain")
    Call<Void> sendReport(@Query("id") String commentId);

    /**
     * Title, text and category go as separate form parts, followed by any number of file parts.
     */
    @Multipart
    @POST("action/post")
    Call<TopicResult> savePost(@Part("title") RequestBody title, @Part("post") RequestBody description, @Part("cat") RequestBody category, @Part List<MultipartBody.Part> file);

    @Multipart
    @POST("action/post")
    Call<TopicResult> savePost(@Part("title") RequestBody title, @Part("post") RequestBody description, @Part("cat") RequestBody category);

    @POST("action/edit_post")
    Call<TopicResult> updatePost(@Query("id") String id, @Query("title") String title, @Query("post") String description, @Query("cat") String category);

    /**
     * Text fields stay in the query string; only the files travel as parts.
     */
    @Multipart
    @POST("action/edit_post")
    Call<TopicResult> updatePost(@Query("id") String id, @Query("title") String title, @Query("post") String description, @Query("cat") String category, @Part List<MultipartBody.Part> file);

    @Multipart
    @POST("action/edit_post")
    Call<CommentEditResult> updateComment(@Query("id") String id, @Query("post") String description, @Part MultipartBody.Part file);

    /**
     * Same path as updatePost, but the result is read as CommentEditResult.
     */
    @POST("action/edit_post")
    Call<CommentEditResult> updateComment(@Query("id") String id, @Query("post") String description);

    //__________________________________ SideMenu __________________________________

    @GET("users")
    Call<UsersResult> loadUsers(@Query("offset") String offset);

    /**
     * With a search query the result is decoded into a raw Map instead of UsersResult.
     */
    @GET("users")
    Call<Map<String, Object>> loadUsers(@Query("q") String search, @Query("offset") String offset);

    @GET("comments/user")
    Call<CommentResult> loadUserComment(@Query("id") String id, @Query("sort") String sort, @Query("offset") String offset);

    @GET("action/logout")
    Call<FeedResult> logout();

    //__________________________________ Profile __________________________________

    @GET("profiles/{id}")
    Call<SettingsResult> profile(@Path("id") String userId);

    @GET("settings")
    Call<SettingsResult> settings();

    //__________________________________ Account __________________________________

    @GET("action/update_settings")
    Call<RecoverPassResult> changeEmail(@Query("email") String email);

    @GET("action/confirm_email")
    Call<SettingsResult> comfirmEmail(@Query("id") String userId, @Query("key") String code);

    @GET("action/confirm_mobile")
    Call<SettingsResult> comfirmPhone(@Query("id") String userId, @Query("key") String code);

    /**
     * Same path as sendPhoneCodeAgain, but the result is typed as RecoverPassResult.
     */
    @GET("action/send_sms_code")
    Call<RecoverPassResult> changePhone(@Query("mobile_num") String phone);

    @GET("action/update_settings")
    Call<RecoverPassResult> changePassword(@Query("old_pass") String oldPassword, @Query("password") String newPassword);

    @GET("action/update_settings")
    Call<SettingsResult> updateProfile(@Query("sex") String sex, @Query("birthday") String birthday, @Query("place") String place, @Query("status") String status, @Query("time_zone") String timeZone);

    /**
     * The part name closes the name quote and adds a fileName attribute, so the
     * Content-Disposition header that Retrofit builds carries a file name for the avatar body.
     */
    @Multipart
    @POST("action/update_avatar")
    Call<UpdatePhotoResult> uploadAvatar(@Part("avatar_file\"; fileName=\"avatar_file\" ") RequestBody file);

    @DELETE("action/update_avatar")
    Call<Void> deleteAvatar();

    @Multipart
    @POST("action/update_photo")
    Call<UpdatePhotoResult> uploadPhoto(@Part("photo_file\"; fileName=\"photo_file\" ") RequestBody file);

    @DELETE("action/update_photo")
    Call<Void> deletePhoto();

    @GET("action/change_pass")
    Call<FeedResult> changePass(@Query("id") String id, @Query("key") String key, @Query("password") String password);

    /**
     * Either flag may be null to leave that setting out of the request.
     */
    @POST("action/update_prefs")
    Call<JsonElement> updateSettings(@Query("remember_post_offset") Integer remember_post_offset, @Query("hide_viewed_topics") Integer hide_viewed_topics);

    //__________________________________ Votite __________________________________

    @GET("action/rank")
    Call<VoiteResult> voite(@Query("post") String postId, @Query("value") String value);

    //__________________________________ Chat __________________________________

    @GET("mail")
    Call<DialogResult> loadMail(@Query("offset") String offset);

    /**
     * action/mail/ handles sending with POST. With DELETE it removes a whole dialog when only user
     * is given, or one message when id is given as well.
     */
    @POST("action/mail/")
    Call<String> sendMessage(@Query("user") String dialogId, @Query("message") String message);

    @DELETE("action/mail/")
    Call<Void> deleteDialog(@Query("user") String dialogId);

    @DELETE("action/mail/")
    Call<Void> deleteMessage(@Query("user") String dialogId, @Query("id") String messageId);

    /**
     * The reply is returned as a raw String and is not mapped to a model.
     */
    @GET("mail/{id}")
    Call<String> loadMails(@Path("id") String dialogId, @Query("offset") String offset);

    @Multipart
    @POST("action/mail/")
    Call<String> sendMessageWithPhoto(@Query("user") String dialogId, @Query("message") String message, @Part MultipartBody.Part file);


}
