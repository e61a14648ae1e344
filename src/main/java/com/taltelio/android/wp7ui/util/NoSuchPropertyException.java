package com.taltelio.android.wp7ui.util;

/**
 * This exception is for when a property cannot be found on an object.
 */
public class NoSuchPropertyException extends RuntimeException {

    /**
     * Unchecked, so methods that throw it need not declare it.
     */
    public NoSuchPropertyException(String detailMessage) {
        super(detailMessage);
    }

}
