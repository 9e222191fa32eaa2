/*
 * Receives the JSON reply to a comment edit through Gson. Each field takes the key named in its
 * @SerializedName, and the values are only stored, never checked. Unlike Comment, this class does
 * not implement Parcelable. Gson decodes the nested UserSmall, the PostAttach items and
 * GlobalParam from nested objects and arrays under the same key rules.
 */
package ru.galnozo.yaplakal.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentEditResult {

    /**
     * code and status are two separate Integer fields read from distinct keys. Each is null when
     * its key is missing, so unboxing either to int without a check can throw.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("topic_id")
    @Expose
    private String topicId;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("edit_time")
    @Expose
    private String editTime;
    @SerializedName("user")
    @Expose
    private UserSmall user;
    /**
     * Null when the reply has no "attach" key, since Gson then leaves the initializer value in
     * place.
     */
    @SerializedName("attach")
    @Expose
    private List<PostAttach> attach = null;
    @SerializedName("global")
    @Expose
    private GlobalParam global;

    public List<PostAttach> getAttach() {
        return attach;
    }

    public void setAttach(List<PostAttach> attach) {
        this.attach = attach;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public GlobalParam getGlobal() {
        return global;
    }

    public void setGlobal(GlobalParam global) {
        this.global = global;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public UserSmall getUser() {
        return user;
    }

    public void setUser(UserSmall user) {
        this.user = user;
    }

}
