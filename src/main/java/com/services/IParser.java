package com.services;

/**
 * A generic parser interface that is responsible for taking a TIn object,
 * parsing it, and transforming it into a TOut object.
 */
public interface IParser<TIn, TOut> {

    /**
     * Parses the object of type TIn
     *
     * @param data data to be parsed.
     */
    public TOut parse(TIn data) throws ParseException, java.text.ParseException;
}
