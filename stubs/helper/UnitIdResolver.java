// Stands in for the ad-mediation SDK's unit id resolver: the query for a unit id.
package helper;

import com.google.android.gms.ads.query.QueryInfo;

import adquery.QueryInfoProvider;

public class UnitIdResolver {
    public QueryInfoProvider resolve(String unitId) {
        return () -> new QueryInfo(unitId);
    }
}
