package com.services;

import java.io.UnsupportedEncodingException;

/**
 * A generic request interface that is responsible for executing a request,
 * and returning a TOut object.
 */
public interface IRequest<TOut>{

    /**
     * Executes the request.
     * @return Returns the object of data that was returned from the request.
     * @throws RequestException Thrown if the request is not successful.
     * @throws UnsupportedEncodingException Thrown if the request data cannot be encoded.
     */
    public TOut execute() throws RequestException, UnsupportedEncodingException;
}
