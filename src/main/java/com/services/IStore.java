package com.services;

/**
 * A generic store interface that is responsible for taking in an object of type "input",
 * storing and then returning a result.
 */
public interface IStore<TIn, TOut>{

    /**
     * Stores the object of "TIn" type.
     * @param input Object of "TIn" type.
     * @return Object of "TOut" type.
     */
    public TOut store(TIn input) throws StoreException;
}
