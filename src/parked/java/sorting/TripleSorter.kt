/*
 * Stores Ints in groups of three in a growable array and sorts the groups in place with quicksort.
 * Groups compare by first item, then second, and the third moves with its group. addTriple and
 * addQuad append, and pop removes one Int from the end. sort expects the size to be a multiple of
 * three.
 */
package sorting

import diagnostics.reportError

/**
 * 以三个Int为一组存放的栈，可按每组前两项比较排序
 * ```
 * A1. 要排序三项不需要各自交换，只能同步交换
 * B1. 排序算法选择了快排
 * ```
 */

internal class TripleSorter(capacity:Int) {
    private var size = 0
    private var data = IntArray(capacity)
    //左側 <= 右側
    private fun isLess(index1: Int, index2: Int): Boolean = with(data) {
        // Example: (2,5,x) against (2,3,y) ties on the first item and 5 <= 3 fails, so the first
        // group is not less.
        this[index1] < this[index2] || this[index1] == this[index2] && this[index1 + 1] <= this[index2 + 1]
    }

    //以右側為基準
    private fun partition(start: Int, end: Int, step: Int): Int {
        // This is a Lomuto partition over group start indexes, where i marks the last group known
        // to be <= the pivot group at end.
        var i = start - step
        var j = start
        while (j < end) {
            if (isLess(j, end)) {
                i += step
                swap(i, j)
            }
            j += step
        }
        i += step
        swap(i, end)
        return i
    }

    private fun quickSort(low: Int, high: Int, step: Int) {
        if (low < high) {
            val pivotLoc: Int = partition(low, high, step)
            quickSort(low, pivotLoc - step, step)
            quickSort(pivotLoc + step, high, step)
        }
    }

    private fun grow(arr: IntArray) : IntArray {
        // Doubles the capacity once and keeps the stored values.
        data = arr.copyOf(arr.size shl 1)
        return data
    }

    private fun swap(index1: Int, index2: Int) {
        data.swapElements(index1, index2)
        data.swapElements(index1 + 1, index2 + 1)
        data.swapElements(index1 + 2, index2 + 2)
    }

    fun get(index: Int): Int = data[index]

    fun getSize() = size

    fun hasItems(): Boolean = size != 0

    fun pop(): Int {
        size--
        return data[size]
    }

    fun addTriple(first: Int, second: Int, third: Int) {
        var arr = data
        val size = size
        val insertPoint = size + 3
        if(insertPoint >= arr.size) arr = grow(arr)
        arr[size] = first
        arr[size + 1] = second
        arr[size + 2] = third
        this.size = insertPoint
    }

    fun addQuad(first: Int, second: Int, third: Int,fourth: Int) {
        var arr = data
        val size = size
        val insertPoint = size + 4
        if(insertPoint >= arr.size) arr = grow(arr)
        arr[size] = first
        arr[size + 1] = second
        arr[size + 2] = third
        arr[size + 3] = fourth
        this.size = insertPoint
    }

    fun sort() {
        val size = size
        if (size % 3 != 0) "Array size not a multiple of 3".reportError()
        if (size <= 3) return
        // high is the start index of the last group, so a size of 9 sorts the groups at 0, 3 and
        // 6.
        quickSort(0, size - 3, 3)
    }
}
