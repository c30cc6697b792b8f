/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dorvoria.api;

class Placeholder {
}
