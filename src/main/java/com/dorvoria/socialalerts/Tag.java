package com.dorvoria.socialalerts;

/**
 * A selectable tag. PreferencesStore.saveTagsNotifications keeps only selected tags and only their
 * name, so title, description, code and selected are not stored.
 */
public class Tag {
    private String title;
    private String description;
    private String name;
    private String code;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
