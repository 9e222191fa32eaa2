/*
 * Wraps a topic, a comment, an attachment or no payload into one item whose dataType tells which
 * payload is set. Each constructor fills at most one field and picks the type, leaving the other
 * payloads null.
 */
package ru.galnozo.yaplakal.models;

public class TopicData {

    public static final int TYPE_ATTACH_PHOTO = 1;
    public static final int TYPE_ATTACH_VIDEO = 2;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_COMMENT_HEADER = 3;
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_ADVERT = 5;
    public static final int TYPE_LOAD_MORE = 6;
    public static final int TYPE_EMPTY = 7;
    public static final int TYPE_LOAD_FIRST_COMMENT = 8;

    private Comment comment;
    private PostAttach attach;
    private Topic topic;
    private int dataType;

    public TopicData(Comment comment) {
        this.comment = comment;
        // A comment with an advert is typed 5 (TYPE_ADVERT), otherwise 4 (TYPE_COMMENT).
        dataType = comment.getAdvert() != null ? TYPE_ADVERT : TYPE_COMMENT;
    }

    public TopicData(Topic topic) {
        this.topic = topic;
        dataType = TYPE_TOPIC;
    }

    public TopicData(PostAttach attach) {
        this.attach = attach;

        if (attach.getAdvert() != null) {
            dataType = TYPE_ADVERT;
        } else {
            // getType must be non-null here. A type such as "image/png" contains "image" and gives
            // 1, and any other type gives 2.
            dataType = attach.getType().contains("image") ? TYPE_ATTACH_PHOTO : TYPE_ATTACH_VIDEO;
        }

    }

    /**
     * Stores the given type with no payload, so all three payload getters then return null.
     */
    public TopicData(int dataType) {
        this.dataType = dataType;
    }

    public PostAttach getAttach() {
        return attach;
    }

    public Comment getComment() {
        return comment;
    }

    public int getDataType() {
        return dataType;
    }

    public Topic getTopic() {
        return topic;
    }

}
