package com.welnomex.model;

import java.io.Serializable;

/** A method entry or exit of the method list of a request record, which the IMS trace skips. */
public class MethodRecord implements Serializable
{
}
