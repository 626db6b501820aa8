package com.bravoria.blackwidow.exception;

/**
 * Thrown when a named entry (an agent, an engine, a test) is not known.
 */
public class NotFoundException extends Exception {
    public NotFoundException() {
        super();
    }

    public NotFoundException(String msg) {
        super(msg);
    }
}
