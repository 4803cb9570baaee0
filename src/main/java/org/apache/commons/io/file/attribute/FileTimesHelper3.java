/*
 * Declares an empty public class in this package, with no fields or behavior.
 */
package org.apache.commons.io.file.attribute;

public class FileTimesHelper3 {
}
