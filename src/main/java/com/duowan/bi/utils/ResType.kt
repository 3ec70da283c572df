/*
 * Three categories a resource can fall into: picture, video or other.
 */
package com.duowan.bi.utils

enum class ResType {
    PICTURE,
    VIDEO,
    OTHER
}
