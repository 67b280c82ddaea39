/*
 * Auto-scroll zone of a drag; NONE means no scroller is posted.
 */
package com.solvalio.thumbnail;

enum ScrollState
{
	NONE,
	SLOW_UP,
	SLOW_DOWN,
	FAST_UP,
	FAST_DOWN
}
