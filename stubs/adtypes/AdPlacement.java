// Stands in for the ad-mediation SDK's placement: an ad configuration with its own id.
package adtypes;

import adapi.AdConfig;

public interface AdPlacement extends AdConfig {
    String getId();
}
