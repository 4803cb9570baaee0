/*
 * Declares an empty public class whose only member is Java's implicit public no-argument
 * constructor.
 */
package org.apache.commons.io.build;

public class AbstractOriginHelper0 {
}
