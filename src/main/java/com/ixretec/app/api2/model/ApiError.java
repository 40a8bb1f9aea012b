/*
 * Holds an error code with its plain and localized text, filled either by Gson from a JSON body or
 * copied from a BaseResponse.
 */
package com.ixretec.app.api2.model;

import com.google.gson.annotations.SerializedName;
import com.ixretec.app.api2.response.BaseResponse;

/**
 * Api error model
 */
public class ApiError {
    private int error;
    @SerializedName("error_text")
    private String errorText;
    @SerializedName("error_text_localized")
    private String errorTextLocalized;

    public ApiError() {
        // need for gson
    }

    /**
     * Copies the three error fields from the response, so a failed response can be passed on as a
     * standalone error value.
     */
    public ApiError(BaseResponse response) {
        this.error = response.getError();
        this.errorText = response.getErrorText();
        this.errorTextLocalized = response.getErrorTextLocalized();
    }

    public int getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getErrorTextLocalized() {
        return errorTextLocalized;
    }

    @Override
    public String toString() {
        return String.format("Error: %d (%s)", error, errorText);
    }
}
