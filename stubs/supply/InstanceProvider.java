// Stands in for a dependency-injection provider.
package supply;

public interface InstanceProvider<T> {
    T get();
}
