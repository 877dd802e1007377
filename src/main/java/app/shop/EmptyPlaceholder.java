/*
 * Class with no members or behavior.
 */
package app.shop;

public class EmptyPlaceholder {
}
