package com.bravoria.blackwidow.exception;

/**
 * Thrown when an entry is added under an id that is already in use.
 */
public class EntryExistsException extends Exception {
    public EntryExistsException() {
        super();
    }

    public EntryExistsException(String msg) {
        super(msg);
    }
}
