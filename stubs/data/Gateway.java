// Stands in for an injected service type (Gateway); used as a type only.
package data;

public interface Gateway {
}
