// Stands in for the ad-mediation SDK's id mapper, built on a unit id source.
package adids;

public class AdIdMapper {
    public final UnitIdProvider provider;

    public AdIdMapper(UnitIdProvider provider) {
        this.provider = provider;
    }
}
