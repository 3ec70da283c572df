/*
 * An empty public model class, with no fields or methods.
 */
package com.dralavo.commonutil.model;

public class ModelA {
}
