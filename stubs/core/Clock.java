// Stands in for an injected service type (Clock); used as a type only.
package core;

public interface Clock {
}
