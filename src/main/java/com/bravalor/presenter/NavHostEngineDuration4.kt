/*
 * Returns the constant 300 for every Int argument it receives.
 */
package com.bravalor.presenter

object NavHostEngineDuration4 : (Int) -> Int {
    override fun invoke(it: Int): Int {
        return 300
    }
}
