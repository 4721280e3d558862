// Stands in for the ad-mediation SDK's query source for one ad unit.
package adquery;

import com.google.android.gms.ads.query.QueryInfo;

public interface QueryInfoProvider {
    QueryInfo getQuery();
}
