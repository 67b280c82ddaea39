package com.solvalio.viewer.common;

/**
 * Owner of a destination list (the outline or page entry the list was opened from).
 */
public interface DestinationHost {
}
