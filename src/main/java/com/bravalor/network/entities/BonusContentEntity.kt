/*
 * Pairs an id, default -1, with optional BonusContentAttributes.
 */
package com.bravalor.network.entities

class BonusContentEntity(val id: Int = -1, val attributes: BonusContentAttributes? = null)
