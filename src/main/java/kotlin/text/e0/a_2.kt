/*
 * Declares a class with no members, only its implicit no-argument constructor.
 */
package kotlin.text.e0

class a_2
