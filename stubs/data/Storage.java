// Stands in for an injected service type (Storage); used as a type only.
package data;

public interface Storage {
}
