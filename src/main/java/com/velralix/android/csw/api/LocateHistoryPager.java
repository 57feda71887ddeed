/*
 * Pages location history in pages of 20, caching one record per page. requestFirstPage() resets
 * the state and sends the first query, and init() records the total and the first page's record.
 * requestNextPage() reports an already cached page or queries the next one from the current page's
 * lastID. addRecord() stores that reply.
 */
package com.velralix.android.csw.api;

import android.os.Handler;

import com.velralix.android.csw.comm.CommManager;
import com.velralix.android.csw.comm.types.LoacteHisRec;

public class LocateHistoryPager {

    private int nextPage;
    private int currentPage;
    private LoacteHisRec[] records;
    private int totalCount;
    private long userId;

    public LocateHistoryPager(long userId) {
        this.userId = userId;
    }

    public int getPageCount() {
        // Rounds up: a total of 45 gives 2, plus 1 for the remainder, so 3 pages.
        int pageCount = totalCount / 20;
        if (totalCount % 20 > 0) pageCount += 1;
        return pageCount;
    }

    public int requestNextPage(Handler handle) {
        if (totalCount == 0) return -3;
        int pageCount = getPageCount();
        // -3 means there are no records or no page after the current one.
        if (currentPage >= pageCount) return -3;
        if (records[currentPage] != null) {
            // records is 0-based, so this checks page currentPage+1. For example, a cached page 3
            // returns 0xFF03, and the page number keeps only its low 8 bits.
            return (currentPage + 1 & 0xFF) | 0xFF00;//已缓存：返回带 0xFF00 标记的页号
        }

        //设置下一页
        nextPage = currentPage + 1;
        int aimCount = 20;
        if (nextPage == pageCount) {
            int lastPage = totalCount % 20;
            // For example, with 45 records the last page asks for 5 instead of 20.
            if (lastPage > 0) aimCount = lastPage;
        }

        return CommManager.queryLocateHistoryNext(handle,
                userId, (byte) 0, (byte) aimCount, records[currentPage - 1].lastID);
    }

    public int requestFirstPage(Handler handle, String start, String end) {
        totalCount = 0;
        records = null;
        currentPage = 0;
        nextPage = 1;
        return CommManager.queryLocateHistory(handle, userId, (byte) 20, start, end);
    }

    public LoacteHisRec selectPage(int aimPage) {
        if (aimPage < 1) return null;
        if (aimPage > getPageCount()) return null;
        currentPage = aimPage;
        return records[currentPage - 1];
    }

    public void init(int total, LoacteHisRec rec) {
        totalCount = total;
        // A total of 0 leaves records null; requestNextPage() then returns -3 before indexing it.
        if (totalCount > 0) {
            rec.sum = totalCount;
            records = new LoacteHisRec[getPageCount()];
            records[0] = rec;
            currentPage = 1;
        }
    }

    public void addRecord(LoacteHisRec rec) {
        rec.sum = totalCount;
        // nextPage was set by the last requestNextPage(), and that page becomes current.
        records[nextPage - 1] = rec;
        currentPage = nextPage;
    }

}
