package com.gexin.rp.sdk.base;

import java.util.Map;

/** STAND-IN for the Getui push SDK class of this name: only the members that AppPush calls. */
public interface IPushResult {
    Map<String, Object> getResponse();
}
