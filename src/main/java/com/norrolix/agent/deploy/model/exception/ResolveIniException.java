/*
 * Checked exception carrying a message and, through the second constructor, the exception that
 * caused it.
 */
package com.norrolix.agent.deploy.model.exception;

public class ResolveIniException extends Exception{
    public ResolveIniException(String message){
        super(message);
    }

    public ResolveIniException(String message,Throwable cause){
        super(message, cause);
    }
}
