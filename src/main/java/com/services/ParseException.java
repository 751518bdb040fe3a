package com.services;

/**
 * Thrown by an IParser that cannot read the reply.
 */
public class ParseException extends Exception {
}
