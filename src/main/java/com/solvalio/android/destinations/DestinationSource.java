/*
 * Empty public interface that declares no methods.
 */
package com.solvalio.android.destinations;

public interface DestinationSource {
	
}
