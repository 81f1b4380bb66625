package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
 * Base of the page beans of the VE.
 */
public class BaseVEPage implements Serializable
{
}
