/*
 * Turns page-selection text into sets of page numbers and back. parsePageRange resolves the
 * keywords "current" and "all" itself and sends any other text to parseCustomRange, which the two
 * validators also use with different page ceilings. formatPageRange goes the other way, collapsing
 * a set into comma-joined runs. The object holds no state, so calls may come in any order.
 */
package com.nj.wellsign.features.reader

object PageRangeMapper {
    
    /**
     * 根据页面选择字符串映射到实际页码集合
     * @param pageRangeString 页面范围字符串
     * @param currentPage 当前页码
     * @param totalPages 总页数
     * @return 页码集合
     */
    fun parsePageRange(pageRangeString: String, currentPage: Int, totalPages: Int): Set<Int> {
        // Keywords match after trimming and lowercasing, so " ALL " selects 1..totalPages.
        // "current" returns currentPage unchecked, and "all" with totalPages 0 yields an empty
        // set.
        return when (pageRangeString.trim().lowercase()) {
            "current" -> setOf(currentPage)
            "all" -> (1..totalPages).toSet()
            else -> parseCustomRange(pageRangeString, totalPages)
        }
    }
    
    /**
     * 解析自定义范围字符串，如 "1-5" 或 "1,3,5" 或 "1-5,8,10-12"
     */
    private fun parseCustomRange(rangeString: String, totalPages: Int): Set<Int> {
        return try {
            val pages = mutableSetOf<Int>()
            
            // 按逗号（含全角逗号）或斜杠分割
            val parts = rangeString.split(Regex("[,，/]"))
            
            for (part in parts) {
                val trimmedPart = part.trim()
                if (trimmedPart.isEmpty()) continue
                
                // Any part with a hyphen is read as a range. "-3" splits into "" and "3", so start
                // is null and the part is dropped; "1-2-3" has three pieces and is dropped too.
                if (trimmedPart.contains("-")) {
                    // 范围，如 "1-5"
                    val rangeParts = trimmedPart.split("-")
                    if (rangeParts.size == 2) {
                        val start = rangeParts[0].trim().toIntOrNull()
                        val end = rangeParts[1].trim().toIntOrNull()
                        
                        // Reversed ranges such as "5-1" are skipped, not swapped.
                        if (start != null && end != null && start <= end) {
                            for (i in start..end) {
                                // Pages outside 0..totalPages are dropped quietly, and page 0 is
                                // kept. For example, "3-7" with totalPages 5 gives {3,4,5}.
                                if (i in 0..totalPages) {
                                    pages.add(i)
                                }
                            }
                        }
                    }
                } else {
                    // 单独页码，如 "1"
                    val pageNum = trimmedPart.toIntOrNull()
                    if (pageNum != null && pageNum in 0..totalPages) {
                        pages.add(pageNum)
                    }
                }
            }
            
            pages
        } catch (_: Exception) {
            emptySet()
        }
    }
    
    /**
     * 验证自定义范围字符串是否有效
     */
    fun isValidPageRange(pageRangeString: String, totalPages: Int): Boolean {
        return try {
            val pages = parseCustomRange(pageRangeString, totalPages)
            // Entries above totalPages were already filtered out, so the result is valid when at
            // least one entry survived. "0" alone passes.
            pages.isNotEmpty() && totalPages >= (pages.maxOrNull() ?: 0)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * 以用户输入范围校验页码，不依赖当前 UI 页码；所有页码须在 1..totalPages 内。
     */
    fun checkValidPageRange(pageRangeString: String, totalPages: Int): Boolean {
        return try {
            // The 999 ceiling keeps out-of-range entries, so the check below can reject the whole
            // input. For "2,8" with totalPages 5, 8 survives parsing and the result is false.
            val pages = parseCustomRange(pageRangeString, 999)
            pages.isNotEmpty() && totalPages >= (pages.maxOrNull() ?: 0) && pages.all { it in 1..totalPages }
        } catch (_: Exception) {
            false
        }
    }
    
    /**
     * 将页码集合转换为可读的字符串表示，如 "1-5,8,10-12"
     */
    fun formatPageRange(pages: Set<Int>): String {
        if (pages.isEmpty()) return ""
        
        val sortedPages = pages.sorted()
        val ranges = mutableListOf<String>()
        
        // Walks the sorted pages, growing the run start..end while they are consecutive and
        // flushing it at each gap. For example, {5,1,2,3} gives "1-3,5".
        var start = sortedPages[0]
        var end = start
        
        for (i in 1 until sortedPages.size) {
            val current = sortedPages[i]
            if (current == end + 1) {
                end = current
            } else {
                if (start == end) {
                    ranges.add(start.toString())
                } else {
                    ranges.add("$start-$end")
                }
                start = current
                end = current
            }
        }
        
        // 添加最后一个范围
        if (start == end) {
            ranges.add(start.toString())
        } else {
            ranges.add("$start-$end")
        }
        
        return ranges.joinToString(",")
    }
    
    /**
     * 过滤出所有偶数页码
     */
    fun filterEvenPages(pages: Set<Int>): Set<Int> {
        // Page 0 counts as even here.
        return pages.filter { it % 2 == 0 }.toSet()
    }
    
    /**
     * 过滤出所有奇数页码
     */
    fun filterOddPages(pages: Set<Int>): Set<Int> {
        return pages.filter { it % 2 == 1 }.toSet()
    }
}
