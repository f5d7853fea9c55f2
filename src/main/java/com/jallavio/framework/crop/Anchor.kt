/*
 * Eight anchors: corners 0–3 clockwise from top-left, then edges T, R, B, L as 4–7.
 */
package com.jallavio.framework.crop

/**
 * 锚点
 * 在 ImageView 上的表示：
 * | 0          1 |
 * |              |
 * |              |
 * | 3          2 |
 */
enum class Anchor(val position: Int) {
    LT(0),
    RT(1),
    RB(2),
    LB(3),
    T(4),
    R(5),
    B(6),
    L(7)
}
