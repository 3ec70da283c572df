/*
 * Defines a memberless class here, holding no state and offering no behavior.
 */
package kotlin.time.q

class a_2
