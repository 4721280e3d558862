// Stands in for Google Mobile Ads' QueryInfo: the query signal an ad request is built on.
package com.google.android.gms.ads.query;

public class QueryInfo {
    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
