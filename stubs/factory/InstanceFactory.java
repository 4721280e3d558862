// Stands in for a dependency-injection factory.
package factory;

public interface InstanceFactory<T> {
    T get();
}
