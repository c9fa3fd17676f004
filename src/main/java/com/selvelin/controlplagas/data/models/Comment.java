package com.selvelin.controlplagas.data.models;

/**
 * A comment of an issue, stored under /issues/<id>/comments/<commentId>.
 */
public class Comment {

    public String commentId;
    public String userId;
    public String comment;
    // Seconds since the epoch.
    public long commentDate;

    public Comment() {
    }

    public long getCommentDate() {
        return commentDate;
    }
}
