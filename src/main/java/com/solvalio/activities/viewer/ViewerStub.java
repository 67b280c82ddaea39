/*
 * Empty public final class with no fields or methods.
 */
package com.solvalio.activities.viewer;

public final class ViewerStub {
}
