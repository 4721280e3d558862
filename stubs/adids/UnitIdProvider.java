// Stands in for the ad-mediation SDK's unit id source: the query for a placement id.
package adids;

import com.google.android.gms.ads.query.QueryInfo;

import adquery.QueryInfoProvider;

public class UnitIdProvider {
    public QueryInfoProvider getUnitId(String placementId) {
        return () -> new QueryInfo(placementId);
    }
}
