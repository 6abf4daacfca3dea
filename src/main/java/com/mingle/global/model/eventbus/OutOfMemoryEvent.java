package com.mingle.global.model.eventbus;

/**
 * Posted when drawing a screen ran out of memory.
 */
public class OutOfMemoryEvent {
}
