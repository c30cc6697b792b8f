package com.dorvoria.socialalerts;

import java.util.HashMap;

/**
 * Plain holder for one alert. extras starts as an empty HashMap and text as "". Every other field
 * starts at the Java default: null, 0 or false.
 */
public class AlertData {

    private String url;
    private  String key;
    private String street;
    private String zip;
    private String date;
    private String address;
    private double latitude;
    private double longitude;
    private String phone;
    private String email;
    private int priority;
    private int type;
    private int state;
    private String name;
    private String body;
    private String message;
    private String subject;
    private boolean active;
    private boolean read;
    private boolean notify;

    private Tag tag;

    /**
     * Starts empty rather than null, so getText returns "" until it is set.
     */
    private String text = "";

    HashMap extras = new HashMap();

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the map itself, so a caller's changes show up in this object.
     */
    public HashMap getExtras() {
        return extras;
    }

    /**
     * Keeps the given map as it is; passing null leaves extras null and getExtras returns null.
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

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setZip(String zip) {
        this.date = zip;
    }

    /**
     * Returns the value stored by setZip (the image URL of extra.url).
     */
    public String getZip() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zip = zipCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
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
     * Returns the value stored by setPhone.
     */
    public String getPhoneNumber() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the value stored by setKey.
     */
    public String getKeyValue() {
        return this.key;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
