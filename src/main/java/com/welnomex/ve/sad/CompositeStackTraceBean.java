package com.welnomex.ve.sad;

import java.io.Serializable;

/** A stack trace of a composite request, of one of the servers it went through. */
public class CompositeStackTraceBean implements Serializable
{
}
