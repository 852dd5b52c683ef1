/*
 * Holds one page of a story as strings: its id, image, number, story id, language, track and text.
 * StoryPagesAdapter shows content as the page text and page_image as the picture.
 */
package com.tellara.chirakids.module;

public class StoriesText {
    /**
     * page_number is a String, so ordering pages by it as text would put "10" before "2".
     */
    String story_pages_id,
            page_image,
            page_number, story_id, lang, track, content;

    /**
     * Leaves every field null until set.
     */
    public StoriesText(){
    }
    /**
     * Parameters follow the field order, with content last.
     */
    public StoriesText(String story_pages_id, String page_image,
                       String page_number, String story_id, String lang, String track, String content) {
        this.story_pages_id = story_pages_id;
        this.page_image = page_image;
        this.page_number = page_number;
        this.story_id = story_id;
        this.lang = lang;
        this.track = track;
        this.content = content;

    }
    public String getStory_pages_id() {
        return story_pages_id;
    }

    public void setStory_pages_id(String story_pages_id) {
        this.story_pages_id = story_pages_id;
    }

    public String getPage_image() {
        return page_image;
    }

    public void setPage_image(String page_image) {
        this.page_image = page_image;
    }

    public String getPage_number() {
        return page_number;
    }

    public void setPage_number(String page_number) {
        this.page_number = page_number;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
