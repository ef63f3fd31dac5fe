package com.gexin.rp.sdk.dto;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public class GtReq {
    public static class NotifyInfo {
        public enum Type {
            _intent
        }
    }
}
