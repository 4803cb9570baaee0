/*
 * Declares an empty public class whose implicit constructor takes no arguments and sets no state.
 */
package org.apache.commons.io.input;

public class UnsynchronizedByteArrayInputStreamHelper0 {
}
