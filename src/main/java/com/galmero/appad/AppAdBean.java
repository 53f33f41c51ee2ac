/*
 * Holds one advertisement entry as a plain mutable record: an action string, an expiry value,
 * extra text, an image URL and a local resource id, read and written through matching getters and
 * setters with no validation.
 */
package com.galmero.appad;

public class AppAdBean {

    private String action;

    private long expire;

    private String extra;

    private String imgUrl;

    private int resId;

    public AppAdBean() {
    }

    /**
     * Sets only the resource id; the other fields keep Java defaults, null strings and a zero
     * expiry.
     */
    public AppAdBean(int resId) {
        this.resId = resId;
    }

    public String getAction() {
        return action;
    }

    public long getExpire() {
        return expire;
    }

    public String getExtra() {
        return extra;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
