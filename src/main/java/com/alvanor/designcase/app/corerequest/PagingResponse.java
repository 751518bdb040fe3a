/*
 * Paging state of a reply; hasMorePage treats one page or fewer as none left, while page 2 of 3
 * gives true.
 */
package com.alvanor.designcase.app.corerequest;

public class PagingResponse {
    private int current_page;
    private int total_page;
    private int total_record;

    public int nextPage() {
        return this.current_page + 1;
    }
    public boolean hasMorePage() {
        if (this.total_page <= 1) return false;
        return this.current_page < this.total_page;
    }

}
