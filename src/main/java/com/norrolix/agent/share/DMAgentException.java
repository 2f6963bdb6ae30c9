/*
 * Unchecked exception that carries a DMAgentError. The constructors are private, so callers raise
 * it only through the static throwException overloads, which all end in the two-argument form.
 */
package com.norrolix.agent.share;

public class DMAgentException extends RuntimeException {

    private static final long serialVersionUID = 4159226311496944885L;
    
    private DMAgentError error;

    /**
     * The only path to a new instance is throwException, which always supplies an error.
     */
    private DMAgentException(String message) {
    	this(message, null, null);
    }

    private DMAgentException(String message, Throwable t) {
        this(message, t, null);
    }

    private DMAgentException( String message, Throwable t, DMAgentError error) {
        super(message, t);
        this.error = error;
    }

    public DMAgentError getError() {
        return error;
    }

    public void setError(DMAgentError error) {
        this.error = error;
    }

    /**
     * With no error given, the overloads fall back to E_INNER.
     */
    public static void throwException() {
        throwException(DMAgentError.E_INNER, null);
    }

    public static void throwException(Throwable t) {
        throwException(DMAgentError.E_INNER, t);
    }

    public static void throwException(DMAgentError error) {
        throwException(error, null);
    }

    public static void throwException(DMAgentError error, Throwable t) {
        // The message takes the form "[code] desc", for example "[-2003] invalid parameter"; a
        // null error throws NullPointerException here instead.
        throw new DMAgentException("[" + error.errCode + "] " + error.desc, t, error);
    }
}
