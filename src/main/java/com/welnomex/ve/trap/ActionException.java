/*
 * Exception that carries a logical message key and a default message text, which callers read
 * through the two getters, since neither constructor passes a message to Exception.
 */
package com.welnomex.ve.trap;

public class ActionException extends java.lang.Exception
{
    private String mLogicalMessage;
    private String mDefaultMessage;


    /**
     * With one argument, the logical message also serves as the default message.
     */
    public ActionException(String aLogicalMessage) {
        mLogicalMessage = aLogicalMessage;
        mDefaultMessage = aLogicalMessage;
    }

    public ActionException(String aLogicalMessage, String aDefaultMessage) {
        mLogicalMessage = aLogicalMessage;
        mDefaultMessage = aDefaultMessage;
    }

    public String getLogicalMessage() {
        return mLogicalMessage;
    }

    public String getDefaultMessage() {
        return mDefaultMessage;
    }

}
