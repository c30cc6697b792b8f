package com.dorvoria.socialalerts;

/**
 * A selectable tag. PreferencesStore.saveTagsNotifications keeps only selected tags and only their
 * name, so imageUrl, userIds, code and selected are not stored.
 */
public class Tag {
    private String imageUrl;
    private String userIds;
    private String name;
    private String code;
    private boolean selected;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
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
