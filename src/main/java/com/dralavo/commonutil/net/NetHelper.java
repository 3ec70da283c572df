/*
 * An empty helper class in the net package, with no members.
 */
package com.dralavo.commonutil.net;

public class NetHelper {
}
