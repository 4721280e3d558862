// Stands in for an injected service type (Logger); used as a type only.
package logging;

public interface Logger {
}
