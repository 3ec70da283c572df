/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalsaza.facedetection;

public class DetectionStub {
}
