package com.dumadu.iab.util;

/** Stand-in for the Play billing service's result: response 0 is a success. */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
