// Stand-in for the executor options of the library that app.threading was taken from (not served
// under these names); the default factory reads none.
package app.threading;

public final class ExecutorOptions {
}
