package com.services;

/**
 * A request exception wrapper.
 */
public class RequestException extends Exception {

    /**The HTTP status code for this exception**/
    private int code;
    private byte[] body;

    public RequestException(String message, Exception exception) {
        super(message, exception);
    }

    /**
     * Creates a new RequestException
     * @param message
     * @param code
     * @param exception
     */
    public RequestException(String message, int code, Exception exception,byte[] body) {
        super(message, exception);
        this.code = code;
        this.body=body;
    }

    /**
     * Gets the HTTP status code for the request.
     *
     * @return
     */
    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    @Override
    public String toString() {
        return super.toString() + " Http(" + getCode() + ")";
    }
}
