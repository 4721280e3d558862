// Stands in for the ad-mediation SDK's load listener (adapter side).
package model;

public interface AdLoadedListener extends adapi.AdLoadListener {
}
