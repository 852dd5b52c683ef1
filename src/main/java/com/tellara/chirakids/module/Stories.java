/*
 * Holds one story's fields as strings, with getters and setters and no checks. StoriesAdapter
 * reads story_image to load the cover and pass it on, story_id as the cover's transition name and
 * as an extra, and story_name as an extra.
 */
package com.tellara.chirakids.module;

public class Stories {
    /**
     * Every field is a String, including the counts, sort order and date, so callers must parse
     * them before doing arithmetic or comparing them as numbers; e.g. "10" sorts before "9" as
     * text.
     */
    String story_id,
            story_image,
            sort_order, state, added_date, lang, story_name, number_of_pages, number_of_qustions;

    /**
     * Leaves every field null until the setters are called.
     */
    public Stories(){}

    /**
     * Arguments follow the field order; all are Strings, so swapping two of them still compiles.
     */
    public Stories(String story_id, String story_image,
                   String sort_order, String state, String added_date, String lang, String story_name, String number_of_pages, String number_of_qustions) {
        this.story_id = story_id;
        this.story_image = story_image;
        this.sort_order = sort_order;
        this.state = state;
        this.added_date = added_date;
        this.lang = lang;
        this.story_name = story_name;
        this.number_of_pages = number_of_pages;
        this.number_of_qustions = number_of_qustions;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getStory_image() {
        return story_image;
    }

    public void setStory_image(String story_image) {
        this.story_image = story_image;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getStory_name() {
        return story_name;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public String getNumber_of_pages() {
        return number_of_pages;
    }

    public void setNumber_of_pages(String number_of_pages) {
        this.number_of_pages = number_of_pages;
    }

    public String getNumber_of_qustions() {
        return number_of_qustions;
    }

    public void setNumber_of_qustions(String number_of_qustions) {
        this.number_of_qustions = number_of_qustions;
    }


}
