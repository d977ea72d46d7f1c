/*
 * Holds a story head, its diaries and a like flag. Writing one to the cache serializes the whole
 * graph, so StoryInfo.Story, DiaryEntity and its Video all implement Serializable.
 */
package com.norriza.yiqimei.entity.story;

import java.io.Serializable;
import java.util.List;

/**
 * A story with its diaries. Serializable, because it is cached to a file.
 */
public class StoryInfo implements Serializable {

    /**
     * No serialVersionUID is declared here or in the nested types, so the JVM computes one from
     * each class's fields. Changing any field makes a file cached before the change fail to load
     * with InvalidClassException.
     */
    private Story story;
    /**
     * diaries is null until set, so check it before iterating.
     */
    private List<DiaryEntity> diaries;
    /**
     * This is a boolean, unlike the int liked of DiaryEntity, so the story flag and a diary flag
     * are tested differently.
     */
    private boolean liked;

    public Story getStory() {
        return story;
    }

    public void setStory(Story story) {
        this.story = story;
    }

    public List<DiaryEntity> getDiaries() {
        return diaries;
    }

    public void setDiaries(List<DiaryEntity> diaries) {
        this.diaries = diaries;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * The story head; operation_time in seconds.
     */
    public static class Story implements Serializable {

        private String id;
        private String title;
        private String text;
        private String user_id;
        /**
         * To get milliseconds, multiply by 1000L; 60 s becomes 60,000 ms.
         */
        private long operation_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public long getOperation_time() {
            return operation_time;
        }

        public void setOperation_time(long operation_time) {
            this.operation_time = operation_time;
        }
    }
}
