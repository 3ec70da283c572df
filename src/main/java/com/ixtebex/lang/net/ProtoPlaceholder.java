/*
 * Empty class with no fields or methods; it only declares a type.
 */
package com.ixtebex.lang.net;

public class ProtoPlaceholder {
}
