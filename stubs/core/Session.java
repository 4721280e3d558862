// Stands in for an injected service type (Session); used as a type only.
package core;

public interface Session {
}
