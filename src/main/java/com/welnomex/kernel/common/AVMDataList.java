package com.welnomex.kernel.common;

import java.io.Serializable;

/**
 * The availability data of several JVMs.
 */
public class AVMDataList implements Serializable
{
}
