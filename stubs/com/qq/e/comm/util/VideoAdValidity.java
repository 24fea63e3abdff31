// Stand-in for the GDT SDK's reward video validity (com.qq.e.comm.util.VideoAdValidity).
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("ad is valid"),
    SHOWED("ad was already shown"),
    OVERDUE("ad has expired"),
    NONE_CACHE("ad is not cached");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
