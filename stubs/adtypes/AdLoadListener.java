// Stands in for the ad-mediation SDK's load listener (network side).
package adtypes;

public interface AdLoadListener extends adapi.AdLoadListener {
}
