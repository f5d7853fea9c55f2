/*
 * Declares an empty interface, so implementing types share a common type without gaining any
 * members.
 */
package com.nj.wellsign.features.consume

interface OrderListEffect {
}
