// Stands in for the ad-mediation SDK's ad helper, built on a unit id resolver.
package helper;

public class AdHelper {
    public final UnitIdResolver resolver;

    public AdHelper(UnitIdResolver resolver) {
        this.resolver = resolver;
    }
}
