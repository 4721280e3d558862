package app.work;

/**
 * The description of one piece of work that a WorkStarter starts.
 */
public class WorkSpec {
}
