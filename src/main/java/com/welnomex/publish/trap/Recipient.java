package com.welnomex.publish.trap;

import java.io.Serializable;

/**
 * A recipient of the e-mail alert of a trap.
 */
public class Recipient implements Serializable
{
    private final String email;

    public Recipient(String email)
    {
        this.email = email;
    }
}
