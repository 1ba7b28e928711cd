package com.valberix.baselib.net.exceptions;

/**
 * The server answered, but refused the operation. The message is the server's own msg, shown to
 * the user as it is.
 */
public class OperationFailedException extends Exception {

    public OperationFailedException(String msg) {
        super(msg);
    }
}
