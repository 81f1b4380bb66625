package com.welnomex.model;

import java.io.Serializable;

/** A nested request of the method list of a request record, which the IMS trace skips. */
public class RequestLevelRecord implements Serializable
{
}
