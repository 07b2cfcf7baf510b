/*
 * Pairs a billing response code with a message built from IabHelper.getResponseDesc; a code of
 * zero counts as success and any other code as failure.
 */
package com.belvarex.Billing;

/**
 * Represents the result of an in-app billing operation.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null or whitespace-only message is replaced outright by the code's description instead
        // of being extended with it.
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + StringDecryptor.decrypt("") + IabHelper.getResponseDesc(response) + StringDecryptor.decrypt("");
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    @Override
    public String toString() { return StringDecryptor.decrypt("") + getMessage(); }
}
