// Stands in for the ad-mediation SDK's ad configuration: the unit and ad string a load uses.
package adapi;

public interface AdConfig {
    String getAdString();

    String getAdUnitId();
}
