/*
 * Holds one notification record: its database id, title, description and date text.
 * NotificationDatabase stores the date as given and, when reading back, fills it with a formatted
 * GMT timestamp.
 */
package com.dorvoria.socialalerts;

public class NotificationItem {

    private int id;
    private String title;
    private String description;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
