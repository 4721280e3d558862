// Stands in for a result future type; used as a type only.
package future;

public interface ResultFuture<V> {
}
