/*
 * Carries one browsing event record: tab, event type, lab id, user id, two ids, server and client
 * timestamps, a duration, a Property and an extra payload. A bean can only be made through
 * Builder.build(), because the constructor is private and copies every builder field at once.
 * After that, the public setters can overwrite single fields. Fields the builder never set keep
 * Java defaults: null for references and 0 for longs.
 */
package com.yy.bivideowallpaper.entity;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.ArrayList;

public class BrowserBean {


    public long getClientTimestampS() {
        return clientTimestampS;
    }

    public long getDuration() {
        return duration;
    }

    public String getEid() {
        return eid;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getExt() {
        return ext;
    }

    public String getId() {
        return id;
    }

    public String getLabId() {
        return labId;
    }

    public Property getProperty() {
        return property;
    }

    public long getServerTimestampS() {
        return serverTimestampS;
    }

    public String getTabId() {
        return tabId;
    }

    public long getUid() {
        return uid;
    }

    private String tabId;
    private String eventType;
    private String labId;
    private long uid;
    private String id;
    private String eid;
    /**
     * Neither timestamp is converted; whatever unit the caller passes in is stored and returned as
     * is.
     */
    private long serverTimestampS;
    private long clientTimestampS;
    private long duration;
    private Property property;
    private Object ext;

    /**
     * There is no setDuration; this is the setter that pairs with getDuration() and writes the
     * same duration field.
     */
    public void setBrowserTime(long duration) {
        this.duration = duration;
    }

    public void setClientTimestampS(long clientTimestampS) {
        this.clientTimestampS = clientTimestampS;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Accepts only an ArrayList<String>, while the field and Builder.ext() take any Object, so
     * getExt() can return other types when the value came through the builder.
     */
    public void setExt(ArrayList<String> ext) {
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabId(String labId) {
        this.labId = labId;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setServerTimestampS(long serverTimestampS) {
        this.serverTimestampS = serverTimestampS;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Copies each builder field once, so later Builder calls do not change this bean, though
     * property and ext still point at the same objects the builder held.
     */
    private BrowserBean(Builder builder) {
        tabId = builder.tabId;
        eventType = builder.eventType;
        labId = builder.labId;
        uid = builder.uid;
        id = builder.id;
        eid = builder.eid;
        serverTimestampS = builder.serverTimestampS;
        clientTimestampS = builder.clientTimestampS;
        duration = builder.duration;
        property = builder.property;
        ext = builder.ext;
    }

    /**
     * Each setter stores its value and returns this, so calls chain, e.g. new
     * Builder().uid(42).eventType("view").build(). build() can be called more than once, and each
     * call yields a new BrowserBean from the current values.
     */
    public static final class Builder {
        private String tabId;
        private String eventType;
        private String labId;
        private long uid;
        private String id;
        private String eid;
        private long serverTimestampS;
        private long clientTimestampS;
        private long duration;
        private Property property;
        private Object ext;

        public Builder() {
        }

        public BrowserBean build() {
            return new BrowserBean(this);
        }

        public Builder clientTimestampS(long val) {
            clientTimestampS = val;
            return this;
        }

        /**
         * Writes the same value that BrowserBean.setBrowserTime() can later replace.
         */
        public Builder duration(long val) {
            duration = val;
            return this;
        }

        public Builder eid(String val) {
            eid = val;
            return this;
        }

        public Builder eventType(String val) {
            eventType = val;
            return this;
        }

        public Builder ext(Object val) {
            ext = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder labId(String val) {
            labId = val;
            return this;
        }

        public Builder property(Property val) {
            property = val;
            return this;
        }

        public Builder serverTimestampS(long val) {
            serverTimestampS = val;
            return this;
        }

        public Builder tabId(String val) {
            tabId = val;
            return this;
        }

        public Builder uid(long val) {
            uid = val;
            return this;
        }
    }
}
