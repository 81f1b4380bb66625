/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welnomex.ve.version;

class VeVersionClosure
{
}
