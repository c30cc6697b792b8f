/*
 * Holds the fields of one alert as private values with plain accessors; no method checks, converts
 * or copies what it stores, so a value reads back exactly as set. Position is a pair of doubles,
 * kind and status are three separate ints, and each of created and lastVerify has a raw string
 * beside a text string. extras is a raw, untyped HashMap, and tag refers to a Tag object that
 * stays shared with whoever passed it in.
 */
package com.dorvoria.socialalerts;

import java.util.HashMap;

/**
 * Plain holder for one alert. extras starts as an empty HashMap and security as "". Every other field
 * starts at the Java default: null, 0 or false.
 */
public class AlertData {

    private String created;
    private  String createdText;
    private String stopId;
    private String stopCode;
    private String imageUrl;
    private String operator;
    /**
     * Latitude and longitude take any double with no range check, so 0.0 is both a real coordinate
     * and the value before any set.
     */
    private double latitude;
    private double longitude;
    private String title;
    private String description;
    private int alertType;
    private int type;
    private int state;
    private String id;
    private String lastVerifyText;
    private String message;
    private String lastVerify;
    private boolean admin;
    private boolean verified;
    private boolean rejected;

    private Tag tag;

    /**
     * Starts empty rather than null, so getSecurity returns "" until it is set.
     */
    private String security = "";

    /**
     * Package-private, so classes in this package can read or replace the map directly, not only
     * through getExtras and setExtras.
     */
    HashMap extras = new HashMap();

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getLastVerify() {
        return lastVerify;
    }

    public void setLastVerify(String lastVerify) {
        this.lastVerify = lastVerify;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLastVerifyText() {
        return lastVerifyText;
    }

    public void setLastVerifyText(String lastVerifyText) {
        this.lastVerifyText = lastVerifyText;
    }

    public String getSecurity() {
        return security;
    }

    /**
     * A null argument replaces the empty-string start value, after which getSecurity returns null.
     */
    public void setSecurity(String security) {
        this.security = security;
    }

    /**
     * Returns the map itself rather than a copy, so entries a caller puts into it change this
     * alert.
     */
    public HashMap getExtras() {
        return extras;
    }

    /**
     * Replaces the whole map; passing null makes getExtras return null from then on.
     */
    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Tag getTag() {
        return tag;
    }

    /**
     * Keeps a reference to the given Tag, so later changes made to that object show through
     * getTag.
     */
    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the value stored by setImageUrl (the image URL of extra.url).
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setRejected(boolean rejected) {
        this.rejected = rejected;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the value stored by setTitle.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setCreatedText(String createdText) {
        this.createdText = createdText;
    }

    /**
     * Returns the value stored by setCreatedText.
     */
    public String getCreatedText() {
        return this.createdText;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
