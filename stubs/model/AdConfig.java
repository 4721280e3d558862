// Stands in for the ad-mediation SDK's ad configuration (adapter side), keyed by its unit id.
package model;

public interface AdConfig extends adapi.AdConfig {
    String getUnitId();
}
