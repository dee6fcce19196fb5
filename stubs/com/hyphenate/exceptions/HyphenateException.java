package com.hyphenate.exceptions;

/**
 * Stand-in for the chat service's checked error.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
