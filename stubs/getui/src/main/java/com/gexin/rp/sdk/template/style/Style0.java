package com.gexin.rp.sdk.template.style;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class Style0 {
    private String title;
    private String text;
    private boolean ring;
    private boolean vibrate;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
