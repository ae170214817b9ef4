/*
 * Exception carrying an int error code and a message object; the superclass message stays null.
 */
package com.abc.def.okhttp;

public class OkHttpException extends Exception {
    public int ecode;
    public Object emsg;

    public OkHttpException(int ecode, Object emsg) {
        this.ecode = ecode;
        this.emsg = emsg;
    }

    public Object getEmsg() {
        return emsg;
    }
}
