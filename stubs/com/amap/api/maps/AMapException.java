// Stand-in for the AMap SDK (com.amap.api): a map SDK failure with a message for the user.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
