/*
 * Abstract checked exception whose package-private constructor keeps subclasses inside this
 * package.
 */
package unnamed;

public abstract class ParseFailure extends Exception {
   ParseFailure() {}
}
